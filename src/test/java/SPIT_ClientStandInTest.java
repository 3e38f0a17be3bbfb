import BelvoVel.SPIT_Client;
import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import DorneTra.SPIT_Watchdog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// a SPIT_Client against the stand-in of stubs/
class SPIT_ClientStandInTest
{
	@BeforeAll
	static void setUp()
	{
		// With these values the 1000 ms sleep below is twice the interval times the missed count.
		SPIT_Watchdog.s_INTERVAL_MS = 100;
		SPIT_Watchdog.s_MAX_MISSED = 5;
	}

	@Test
	void aClientConnectsWithALoginAndCloses() throws Exception
	{
		try (StandInProcess o_StandIn = new StandInProcess("Show", "admin", "secret"))
		{
			StandInProcess.ClientEvents o_Refused = new StandInProcess.ClientEvents();
			SPIT_Client o_RefusedClient = o_StandIn.connect(null, o_Refused, "admin", "wrong");
			o_StandIn.waitFor("refused login admin of test client");
			o_Refused.expect("disconnected, connection lost false");
			assertFalse(o_RefusedClient.isConnected());

			StandInProcess.ClientEvents o_Events = new StandInProcess.ClientEvents();
			SPIT_Client o_SPIT_Client = new SPIT_Client("test client");
			SPIT_Client.eventLoadedProject_Client("project-1", "Client project");
			o_StandIn.connect(o_SPIT_Client, o_Events, "admin", "secret");
			o_Events.expect("connected", "server project Show");
			assertTrue(o_SPIT_Client.isConnected());
			o_StandIn.waitFor("project of test client: Client project");

			o_StandIn.command("clients");
			// The backslashes escape the bars, since waitFor's text is matched as a regular
			// expression.
			o_StandIn.waitFor("client " + o_SPIT_Client.getClientComputerName() + " \\| test client \\| Client project");
			o_StandIn.waitFor("clients: 1");

			o_SPIT_Client.close();
			o_StandIn.waitFor("disconnect test client");
			// expect checks events in arrival order, so the project transfer's start and end must
			// come before the disconnect.
			o_Events.expect("transfer start", "transfer end", "disconnected, connection lost false");
			assertFalse(o_SPIT_Client.isConnected());
		}
	}

	@Test
	void theWatchdogIsAnsweredUntilTheServerStops() throws Exception
	{
		StandInProcess.ClientEvents o_Events = new StandInProcess.ClientEvents();
		SPIT_Client o_SPIT_Client;
		try (StandInProcess o_StandIn = new StandInProcess("Show"))
		{
			o_SPIT_Client = o_StandIn.connect(null, o_Events, "", "");
			o_Events.expect("connected", "server project Show", "transfer start", "transfer end");

			// several times what the watchdog waits for an answer
			Thread.sleep(1000);
			assertTrue(o_SPIT_Client.isConnected());
			assertTrue(o_Events.isEmpty());
		}
		o_Events.expect("disconnected, connection lost true");
		assertFalse(o_SPIT_Client.isConnected());
	}

	@Test
	void projectsTypesAndObjectsAreTransferredAndClosed() throws Exception
	{
		try (StandInProcess o_StandIn = new StandInProcess("Show"))
		{
			StandInProcess.ClientEvents o_Events = new StandInProcess.ClientEvents();
			SPIT_Client o_SPIT_Client = new SPIT_Client("test client");
			SPIT_Type o_Type = SPIT_TypeAndObjectTest.newType("Light", true);
			SPIT_Type.addSPIT_Type(o_Type, o_SPIT_Client);
			SPIT_Object o_Object = SPIT_TypeAndObjectTest.newObject(o_Type, "Spot", true);
			SPIT_Object.addSPIT_Object(o_Object, o_SPIT_Client);
			SPIT_Client.eventLoadedProject_Client("project-1", "Client project");

			o_StandIn.connect(o_SPIT_Client, o_Events, "", "");
			o_Events.expect("connected", "server project Show", "transfer start", "transfer end");
			assertEquals("Show", o_SPIT_Client.getServerProjectName());
			o_StandIn.waitFor("project of test client: Client project");
			o_StandIn.waitFor("transfer start from test client");
			o_StandIn.waitFor("type type-Light Light");
			o_StandIn.waitFor("object object-Spot Spot of type type-Light");
			o_StandIn.waitFor("transfer end from test client");
			// Confirmation arrives from the server after the transfer, so it is polled for.
			StandInProcess.await(() -> o_Type.getConfirmed() && o_Object.getConfirmed());

			SPIT_Client.closeProject_Client("project-1");
			o_StandIn.waitFor("project closed by test client");
			// Closing the client project removes its objects and types from the static registries.
			assertEquals(0, SPIT_Object.getSPIT_ObjectCount());
			assertEquals(0, SPIT_Type.getSPIT_TypeCount());

			o_StandIn.command("close");
			o_Events.expect("server project closed");
			// The server project name is empty once the server closes its project.
			assertEquals("", o_SPIT_Client.getServerProjectName());

			o_StandIn.command("quit");
			// quit makes an orderly disconnect, so connectionLost is false.
			o_Events.expect("disconnected, connection lost false");
			assertFalse(o_SPIT_Client.isConnected());
		}
	}

	@Test
	void objectsAddedRenamedAndRemovedAfterConnectingAreReported() throws Exception
	{
		try (StandInProcess o_StandIn = new StandInProcess("Show"))
		{
			StandInProcess.ClientEvents o_Events = new StandInProcess.ClientEvents();
			SPIT_Client o_SPIT_Client = o_StandIn.connect(null, o_Events, "", "");
			o_Events.expect("connected", "server project Show", "transfer start", "transfer end");
			o_StandIn.waitFor("transfer end from test client");

			SPIT_Type o_Type = SPIT_TypeAndObjectTest.newType("Sound", false);
			SPIT_Type.addSPIT_Type(o_Type, o_SPIT_Client);
			// These IDs are read back from the type and object instead of being spelled out as in
			// the test above.
			o_StandIn.waitFor("type " + o_Type.getID() + " Sound");
			SPIT_Object o_Object = SPIT_TypeAndObjectTest.newObject(o_Type, "Track", false);
			SPIT_Object.addSPIT_Object(o_Object, o_SPIT_Client);
			o_StandIn.waitFor("object " + o_Object.getID() + " Track of type " + o_Type.getID());
			StandInProcess.await(() -> o_Object.getConfirmed());

			o_Object.setName("Track 2");
			// Renaming a confirmed object sends its report again under the same ID.
			o_StandIn.waitFor("object " + o_Object.getID() + " Track 2 of type " + o_Type.getID());

			SPIT_Object.removeSPIT_Object(o_Object, o_SPIT_Client);
			o_StandIn.waitFor("removed object " + o_Object.getID());
			SPIT_Type.removeSPIT_Type(o_Type, o_SPIT_Client);
			o_StandIn.waitFor("removed type " + o_Type.getID());

			o_SPIT_Client.close();
			o_StandIn.waitFor("disconnect test client");
		}
	}
}
