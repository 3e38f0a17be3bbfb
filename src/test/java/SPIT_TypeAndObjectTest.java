/*
 * Exercises the client-side registries of types and objects, which the tests reach only through
 * static calls on SPIT_Type and SPIT_Object. Each test instance registers itself as listener of
 * both, so every add, change and remove it causes lands as a short string in m_Events, and the
 * tests assert the exact order of those strings. Further tests feed the registries reports built
 * from their own objects, with and without a transfer running. Others write objects through Java
 * serialization to check that reading one back puts it into the model.
 */
import BelvoVel.SPIT_Client;
import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Object_Listener;
import BelvoVel.SPIT_Type;
import BelvoVel.SPIT_Type_Listener;

import DorneTra.SPIT_Message;
import DorneTra.SPIT_ObjectDescription;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_TypeDescription;
import DorneTra.SPIT_Type_Interface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// the client's types and objects, and saving and loading objects
class SPIT_TypeAndObjectTest implements SPIT_Type_Listener, SPIT_Object_Listener
{
	/**
	 * Filled by the listener methods below in call order; a test clears it before the part whose
	 * events it checks.
	 */
	private final List<String> m_Events = new ArrayList<>();

	/**
	 * Each event names the item by getName() at the moment of the call, so after setName("Spot 1")
	 * the change reads "object changed Spot 1"; remote events carry their own prefix, and none
	 * appears in the lists the tests assert.
	 */
	public void eventSPIT_Type_Added(SPIT_Type_Interface p_Type) { m_Events.add("type added " + p_Type.getName()); }
	public void eventSPIT_Type_Changed(SPIT_Type_Interface p_Type) { m_Events.add("type changed " + p_Type.getName()); }
	public void eventSPIT_Type_Removed(SPIT_Type_Interface p_Type) { m_Events.add("type removed " + p_Type.getName()); }
	public void eventRemoteSPIT_Type_Added(SPIT_Type_Interface p_Type) { m_Events.add("remote type added " + p_Type.getName()); }
	public void eventRemoteSPIT_Type_Changed(SPIT_Type_Interface p_Type) { m_Events.add("remote type changed " + p_Type.getName()); }
	public void eventRemoteSPIT_Type_Removed(SPIT_Type_Interface p_Type) { m_Events.add("remote type removed " + p_Type.getName()); }
	public void eventSPIT_Object_Added(SPIT_Object_Interface p_Object) { m_Events.add("object added " + p_Object.getName()); }
	public void eventSPIT_Object_Changed(SPIT_Object_Interface p_Object) { m_Events.add("object changed " + p_Object.getName()); }
	public void eventSPIT_Object_Removed(SPIT_Object_Interface p_Object) { m_Events.add("object removed " + p_Object.getName()); }
	public void eventRemoteSPIT_Object_Added(SPIT_Object_Interface p_Object) { m_Events.add("remote object added " + p_Object.getName()); }
	public void eventRemoteSPIT_Object_Changed(SPIT_Object_Interface p_Object) { m_Events.add("remote object changed " + p_Object.getName()); }
	public void eventRemoteSPIT_Object_Removed(SPIT_Object_Interface p_Object) { m_Events.add("remote object removed " + p_Object.getName()); }

	private SPIT_Client m_SPIT_Client;

	@BeforeEach
	void setUp()
	{
		// The registries are static, and the counts asserted at the ends of the tests assume that
		// no type or object is left over from an earlier test when the new client is made.
		SPIT_Client.closeProject_Client("");
		m_SPIT_Client = new SPIT_Client("client");
		// Registered anew in each test, since JUnit by default makes a new instance of the class
		// for every test method.
		SPIT_Type.addSPIT_Type_Listener(this);
		SPIT_Object.addSPIT_Object_Listener(this);
	}

	/**
	 * The description's ID is "type-" plus the name, e.g. "type-Light"; the first test shows that
	 * a type that is not fixed ends up with a different ID once it is added.
	 */
	static SPIT_Type newType(String p_Name, boolean p_Fixed)
	{
		SPIT_TypeDescription o_SPIT_TypeDescription = new SPIT_TypeDescription();
		o_SPIT_TypeDescription.setFixed(p_Fixed);
		o_SPIT_TypeDescription.setID("type-" + p_Name);
		o_SPIT_TypeDescription.setName(p_Name);
		return new SPIT_Type(o_SPIT_TypeDescription);
	}

	/**
	 * The object points at its type through the type's getID() at this moment, so for a type that
	 * is not fixed it must be built after the type was added, when that ID has changed; track 3 is
	 * checked again after the round trip through serialization.
	 */
	static SPIT_Object newObject(SPIT_Type_Interface p_SPIT_Type_Interface, String p_Name, boolean p_Fixed)
	{
		SPIT_ObjectDescription o_SPIT_ObjectDescription = new SPIT_ObjectDescription();
		o_SPIT_ObjectDescription.setFixed(p_Fixed);
		o_SPIT_ObjectDescription.setID("object-" + p_Name);
		o_SPIT_ObjectDescription.setSPITTypeID(p_SPIT_Type_Interface.getID());
		o_SPIT_ObjectDescription.setName(p_Name);
		o_SPIT_ObjectDescription.setTrack(3);
		return new SPIT_Object(o_SPIT_ObjectDescription);
	}

	@Test
	void typesAndObjectsAreAddedChangedAndRemovedAndARemovedTypeTakesItsObjects()
	{
		SPIT_Type o_Type = newType("Light", false);
		assertTrue(SPIT_Type.addSPIT_Type(o_Type, m_SPIT_Client));
		assertNotEquals("type-Light", o_Type.getID());	// a type that is not fixed gets an ID of its own
		SPIT_Object o_Object1 = newObject(o_Type, "Spot", false);
		SPIT_Object o_Object2 = newObject(o_Type, "Wash", false);
		assertTrue(SPIT_Object.addSPIT_Object(o_Object1, m_SPIT_Client));
		assertTrue(SPIT_Object.addSPIT_Object(o_Object2, m_SPIT_Client));
		// An object whose type was never added is refused, and since no "object added Lost"
		// appears below, a refusal fires no event.
		assertFalse(SPIT_Object.addSPIT_Object(newObject(newType("Unknown", true), "Lost", true), m_SPIT_Client));

		// The second call with the same name adds no event: the list below holds one change only.
		o_Object1.setName("Spot 1");
		o_Object1.setName("Spot 1");
		assertEquals(List.of("type added Light", "object added Spot", "object added Wash", "object changed Spot 1"), m_Events);
		assertSame(o_Object1, SPIT_Object.getSPIT_Object(o_Object1.getID()));

		m_Events.clear();
		assertTrue(SPIT_Object.removeSPIT_Object(o_Object2, m_SPIT_Client));
		// Removing the same object a second time gives false.
		assertFalse(SPIT_Object.removeSPIT_Object(o_Object2, m_SPIT_Client));
		// Removing the type fires its own event first and then removes the object still of that
		// type; Wash, already gone, is not removed again, and both registries end empty.
		assertTrue(SPIT_Type.removeSPIT_Type(o_Type, m_SPIT_Client));
		assertEquals(List.of("object removed Wash", "type removed Light", "object removed Spot 1"), m_Events);
		assertEquals(0, SPIT_Type.getSPIT_TypeCount());
		assertEquals(0, SPIT_Object.getSPIT_ObjectCount());
	}

	@Test
	void aReportDuringATransferConfirmsAnEqualObjectAndUnconfirmsADifferentOne()
	{
		SPIT_Type o_Type = newType("Sound", true);
		SPIT_Type.addSPIT_Type(o_Type, m_SPIT_Client);
		SPIT_Object o_Object = newObject(o_Type, "Track", false);
		SPIT_Object.addSPIT_Object(o_Object, m_SPIT_Client);
		// A freshly added local object is not confirmed until a matching report about it is
		// parsed.
		assertFalse(o_Object.getConfirmed());

		// The report is made from the object itself, so it matches it field for field; true as the
		// last argument parses it as part of a transfer.
		SPIT_Message.ReportSPITObject o_Report = (SPIT_Message.ReportSPITObject) SPIT_Message.createReportSPITObject(o_Object).getOPPart();
		assertTrue(SPIT_Object.parseReportSPITObject(o_Report, m_SPIT_Client, true));
		assertTrue(o_Object.getConfirmed());

		// With one field different, the report during a transfer only clears the confirmation and
		// leaves the local name as it was.
		o_Report.setName("Other");
		SPIT_Object.parseReportSPITObject(o_Report, m_SPIT_Client, true);
		assertFalse(o_Object.getConfirmed());
		assertEquals("Track", o_Object.getName());

		// outside a transfer the server's report is taken over
		SPIT_Object.parseReportSPITObject(o_Report, m_SPIT_Client, false);
		assertTrue(o_Object.getConfirmed());
		assertEquals("Other", o_Object.getName());

		// and a report of an unknown object adds it, confirmed
		o_Report.setID("object-new");
		SPIT_Object.parseReportSPITObject(o_Report, m_SPIT_Client, false);
		assertTrue(SPIT_Object.getSPIT_Object("object-new").getConfirmed());

		// Types follow the same rule: a differing report during a transfer unconfirms, and outside
		// one it is taken over and confirms.
		SPIT_Message.ReportSPITType o_TypeReport = (SPIT_Message.ReportSPITType) SPIT_Message.createReportSPITType(o_Type).getOPPart();
		o_TypeReport.setName("Other");
		SPIT_Type.parseReportSPITType(o_TypeReport, m_SPIT_Client, true);
		assertFalse(o_Type.getConfirmed());
		SPIT_Type.parseReportSPITType(o_TypeReport, m_SPIT_Client, false);
		assertTrue(o_Type.getConfirmed());
		assertEquals("Other", o_Type.getName());
	}

	@Test
	void objectsAreWrittenAndReadBackIntoTheModel() throws Exception
	{
		SPIT_Type o_Type = newType("Video", true);
		SPIT_Type.addSPIT_Type(o_Type, m_SPIT_Client);
		SPIT_Object o_Object = newObject(o_Type, "Clip", true);
		SPIT_Object.addSPIT_Object(o_Object, m_SPIT_Client);
		// Its type is never added, so this object exists only as a Java object outside the model.
		SPIT_Object o_Orphan = newObject(newType("Gone", true), "Orphan", true);

		ByteArrayOutputStream o_Bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream o_Out = new ObjectOutputStream(o_Bytes))
		{
			o_Out.writeObject(o_Object);
			o_Out.writeObject(o_Orphan);
		}
		// Removing with a null client still takes the object out, as the next assertion shows.
		SPIT_Object.removeSPIT_Object(o_Object, null);
		assertNull(SPIT_Object.getSPIT_Object("object-Clip"));

		try (ObjectInputStream o_In = new ObjectInputStream(new ByteArrayInputStream(o_Bytes.toByteArray())))
		{
			// Reading back creates a new instance and registers it under the written ID, so the
			// lookup finds the read object and not the removed one.
			SPIT_Object o_Read = (SPIT_Object) o_In.readObject();
			assertNotSame(o_Object, o_Read);
			assertSame(o_Read, SPIT_Object.getSPIT_Object("object-Clip"));
			// The read object equals a report made from the original, so every reported field
			// survived the round trip.
			assertTrue(o_Read.checkEqualsReportSPITObject((SPIT_Message.ReportSPITObject) SPIT_Message.createReportSPITObject(o_Object).getOPPart()));
			assertEquals(3, o_Read.getTrack());

			// an object whose type is not there stays out of the model
			o_In.readObject();
			assertNull(SPIT_Object.getSPIT_Object("object-Orphan"));
		}
		// Only the read Clip remains: the orphan was never taken in and the original was removed.
		assertEquals(1, SPIT_Object.getSPIT_ObjectCount());
	}
}
