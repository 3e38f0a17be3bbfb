import BelvoVel.SPIT_Client;
import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import DorneTra.SPIT_Object_Interface;

import DorlaNor.SPITRemote;

import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// play, and server-remote objects, through SPIT_Client and SPITRemote against the stand-in
class SPIT_PlayStandInTest implements SPIT_Action_Interface
{
	/**
	 * A copy-on-write list, so the test can poll it while the callbacks append to it.
	 */
	private final List<String> m_Calls = new CopyOnWriteArrayList<>();

	public void playStarted(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_ActionObject) { m_Calls.add("started " + p_ActionObject + " " + p_Status.getPlayValue()); }
	public void play(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_ActionObject) { m_Calls.add("play " + p_ActionObject + " " + p_Status.getPlayValue()); }
	public void playEnd(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_ActionObject) { m_Calls.add("end " + p_ActionObject + " " + p_Status.getPlayValue()); }

	@Test
	void theServersPlayCallsTheObjectsAction() throws Exception
	{
		try (StandInProcess o_StandIn = new StandInProcess("Show"))
		{
			StandInProcess.ClientEvents o_Events = new StandInProcess.ClientEvents();
			SPIT_Client o_SPIT_Client = new SPIT_Client("test client");
			SPIT_Type o_Type = SPIT_TypeAndObjectTest.newType("Light", true);
			SPIT_Type.addSPIT_Type(o_Type, o_SPIT_Client);
			SPIT_Object o_Object = SPIT_TypeAndObjectTest.newObject(o_Type, "Spot", true);
			o_Object.setSPIT_Action_Interface(this, "action");
			SPIT_Object.addSPIT_Object(o_Object, o_SPIT_Client);

			o_StandIn.connect(o_SPIT_Client, o_Events, "", "");
			o_StandIn.waitFor("object object-Spot Spot of type type-Light");

			// The unknown object gives no calls; only object-Spot's three calls appear below.
			o_StandIn.command("play object-unknown 250000");
			o_StandIn.command("play object-Spot 500000");
			StandInProcess.await(() -> m_Calls.size() >= 3);
			assertEquals(List.of("started action 500000", "play action 500000", "end action 500000"), m_Calls);
			assertEquals(500000, o_Object.getSPIT_ActionStatus().getPlayValue());

			o_SPIT_Client.close();
		}
	}

	@Test
	void serverRemoteObjectsReachTheClientWhichPlaysThemBack() throws Exception
	{
		try (StandInProcess o_StandIn = new StandInProcess("Show"))
		{
			StandInProcess.ClientEvents o_Events = new StandInProcess.ClientEvents();
			SPIT_Client o_SPIT_Client = o_StandIn.connect(null, o_Events, "", "");
			o_Events.expect("connected", "server project Show", "transfer start", "transfer end");

			o_StandIn.command("add type-remote object-remote Dimmer");
			StandInProcess.await(() -> SPITRemote.getRemoteSPIT_Object("object-remote") != null);
			assertEquals("Dimmer", SPITRemote.getRemoteSPIT_Type("type-remote").getName());
			SPIT_Object_Interface o_Remote = SPITRemote.getRemoteSPIT_Object("object-remote");
			assertTrue(o_Remote.getServerRemote());
			// The remote object is not counted among the client's own objects.
			assertEquals(0, SPIT_Object.getSPIT_ObjectCount());

			// 400000 is set as the value directly.
			assertTrue(SPITRemote.playClientRemoteSPIT_Object(o_SPIT_Client, o_Remote, 400000));
			StandInProcess.await(() -> o_Remote.getSPIT_ActionStatus().getPlayValue() == 400000);
			// true increases it: 400000 + 150000 = 550000.
			assertTrue(SPITRemote.playClientRemoteSPIT_Object(o_SPIT_Client, o_Remote, 150000, true));
			StandInProcess.await(() -> o_Remote.getSPIT_ActionStatus().getPlayValue() == 550000);
			// false decreases it: 550000 - 50000 = 500000.
			assertTrue(SPITRemote.playClientRemoteSPIT_Object(o_SPIT_Client, o_Remote, 50000, false));
			StandInProcess.await(() -> o_Remote.getSPIT_ActionStatus().getPlayValue() == 500000);
			assertTrue(SPITRemote.playClientRemoteSPIT_Object(o_SPIT_Client, o_Remote));
			StandInProcess.await(() -> o_Remote.getSPIT_ActionStatus().getPlayValue() == 0);
			o_StandIn.waitFor("remote play object-remote value 0");

			o_StandIn.command("close");
			o_Events.expect("server project closed");
			// Closing the server project removes the remote types and objects, so both counts are
			// polled until they reach zero.
			StandInProcess.await(() -> SPITRemote.getRemoteSPIT_TypeCount() == 0 && SPITRemote.getRemoteSPIT_ObjectCount() == 0);

			o_SPIT_Client.close();
		}
	}
}
