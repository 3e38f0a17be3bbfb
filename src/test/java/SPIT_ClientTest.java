/*
 * Tests SPIT_Client without a server process. Numbered messages go straight into
 * checkParseSPIT_Message, and a ConnectAnswer is parsed directly to start the watchdog. A plain
 * UDP socket plays the server and captures what the client sends. Events records server project
 * names in parse order and the disconnect flags.
 */
import BelvoVel.SPIT_Client;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_ClientListener;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_Watchdog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// without a SPIT server: the messages sent, the watchdog's rule and the order of numbered messages
class SPIT_ClientTest
{
	// records the server project of each eventServer_SPITProject, and the disconnects
	static class Events implements SPIT_ClientListener
	{
		final List<String> m_ServerProjects = new ArrayList<>();
		/**
		 * A blocking queue, so a test can wait for a disconnect that comes from another thread.
		 */
		final LinkedBlockingQueue<Boolean> m_Disconnects = new LinkedBlockingQueue<>();

		public void eventConnected(SPIT_ClientInterface p_Client) { }
		public void eventDisconnected(SPIT_ClientInterface p_Client, boolean p_ConnectionLost) { m_Disconnects.add(p_ConnectionLost); }
		public void eventServer_SPITProject(SPIT_ClientInterface p_Client) { m_ServerProjects.add(p_Client.getServerProjectName()); }
		public void eventServer_SPITProject_Closed(SPIT_ClientInterface p_Client) { }
		public void eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_Client) { }
		public void eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_Client) { }
	}

	/**
	 * The project name carries the message number, so the listener's list shows the order the
	 * messages were parsed in.
	 */
	private static SPIT_Message projectReport(int p_MessageNumber)
	{
		SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITProject("project", "P" + p_MessageNumber, 25);
		o_SPIT_Message.getHeader().setMessageNumber((byte) p_MessageNumber);
		return o_SPIT_Message;
	}

	@Test
	void overtakenMessagesAreParsedInOrder()
	{
		SPIT_Client o_SPIT_Client = new SPIT_Client("client");
		Events o_Events = new Events();
		o_SPIT_Client.addSPITClientListener(o_Events);

		assertTrue(o_SPIT_Client.checkParseSPIT_Message(projectReport(125)));
		assertTrue(o_SPIT_Client.checkParseSPIT_Message(projectReport(128)));
		// 126 is missing, so 128 and 127 are held instead of refused; only P125 is parsed so far.
		assertTrue(o_SPIT_Client.checkParseSPIT_Message(projectReport(127)));
		assertEquals(List.of("P125"), o_Events.m_ServerProjects);

		assertTrue(o_SPIT_Client.checkParseSPIT_Message(projectReport(126)));
		// Once 126 arrives, it and the held 127 and 128 are parsed in number order, and the last
		// number received is 128.
		assertEquals(List.of("P125", "P126", "P127", "P128"), o_Events.m_ServerProjects);
		assertEquals(128, o_SPIT_Client.getMessageNumberReceived());

		// the count goes on from 255 to 1
		o_SPIT_Client.setMessageNumberReceived(255);
		assertTrue(o_SPIT_Client.checkParseSPIT_Message(projectReport(1)));
		// 1 follows 255, so it is parsed at once and not held.
		assertEquals("P1", o_SPIT_Client.getServerProjectName());
		assertTrue(o_Events.m_Disconnects.isEmpty());
	}

	@Test
	void tooManyOvertakenMessagesDisconnect() throws Exception
	{
		// The limit is static, so it stays at 2 for any test run after this one in the same JVM.
		SPIT_Client.s_MAX_OVERTAKING_SPIT_MESSAGES = 2;
		SPIT_Client o_SPIT_Client = new SPIT_Client("client");
		Events o_Events = new Events();
		o_SPIT_Client.addSPITClientListener(o_Events);

		o_SPIT_Client.checkParseSPIT_Message(projectReport(10));
		assertTrue(o_SPIT_Client.checkParseSPIT_Message(projectReport(12)));
		assertTrue(o_SPIT_Client.checkParseSPIT_Message(projectReport(13)));
		// 11 is missing, so 12 and 13 are the two allowed held messages. 14 would be a third, so
		// it is refused and the client disconnects as a lost connection.
		assertFalse(o_SPIT_Client.checkParseSPIT_Message(projectReport(14)));

		assertEquals(Boolean.TRUE, o_Events.m_Disconnects.poll(5, TimeUnit.SECONDS));
		// None of the held messages were parsed before the disconnect.
		assertEquals(List.of("P10"), o_Events.m_ServerProjects);
	}

	@Test
	void anUnansweredWatchdogDisconnectsWithConnectionLost() throws Exception
	{
		// A 20 ms interval with 2 misses makes the unanswered watchdog act within a short wait.
		SPIT_Watchdog.s_INTERVAL_MS = 20;
		SPIT_Watchdog.s_MAX_MISSED = 2;
		SPIT_Client o_SPIT_Client = new SPIT_Client("client");
		Events o_Events = new Events();
		o_SPIT_Client.addSPITClientListener(o_Events);

		// the server's ConnectAnswer starts the watchdog; a second connection starts it again
		for (int intConnection = 0; intConnection < 2; intConnection++)
		{
			SPIT_Message.ConnectAnswer o_ConnectAnswer = (SPIT_Message.ConnectAnswer) SPIT_Message.createConnectAnswer(true, "server", "server", 40).getOPPart();
			// Nothing answers the watchdog, so each connection ends in one lost-connection
			// disconnect.
			assertTrue(o_SPIT_Client.parseConnectionAnswer(o_ConnectAnswer));
			assertTrue(o_SPIT_Client.isConnected());

			assertEquals(Boolean.TRUE, o_Events.m_Disconnects.poll(5, TimeUnit.SECONDS));
			assertFalse(o_SPIT_Client.isConnected());
		}
		// No third disconnect follows, so the watchdog of the first connection does not fire
		// again.
		assertNull(o_Events.m_Disconnects.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	void aDisconnectSendsEveryQueuedMessageFirst() throws Exception
	{
		// Port 0 takes a free port; this socket only receives what the client sends.
		try (DatagramSocket o_Server = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			o_Server.setSoTimeout(5000);
			SPIT_Client o_SPIT_Client = new SPIT_Client("client");
			assertTrue(o_SPIT_Client.connect(InetAddress.getLoopbackAddress(), o_Server.getLocalPort(), "127.0.0.1", 0, "login", "password"));
			// the client's own address and port, which its packets come from
			assertEquals("127.0.0.1", o_SPIT_Client.getIPAddress());
			int intClientPort = o_SPIT_Client.getPort();
			for (int intMessage = 0; intMessage < 50; intMessage++)
			{
				assertTrue(o_SPIT_Client.sendSPIT_Message(SPIT_Message.createRemoveSPITObject("object-" + intMessage)));
			}
			// 50 messages are still queued when the disconnect is asked for.
			o_SPIT_Client.disconnect(false);

			List<Integer> o_OPFlags = new ArrayList<>();
			DatagramPacket o_DatagramPacket = new DatagramPacket(new byte[512], 512);
			while (o_OPFlags.contains(SPIT_Message.Disconnect.OPFLAG) == false)
			{
				o_Server.receive(o_DatagramPacket);
				assertEquals(intClientPort, o_DatagramPacket.getPort());
				SPIT_Message o_SPIT_Message = SPIT_Message.createSPIT_Message(o_DatagramPacket.getData(), o_DatagramPacket.getLength());
				o_OPFlags.add(o_SPIT_Message.getOPFlag());
				// Numbers follow the send order from 1: the Connect is 1, the removes are 2 to 51,
				// and the Disconnect is 52.
				assertEquals(o_OPFlags.size(), o_SPIT_Message.getMessageNumber());
			}
			// 1 Connect + 50 removes + 1 Disconnect = 52 packets.
			assertEquals(52, o_OPFlags.size());
			assertEquals(SPIT_Message.Connect.OPFLAG, o_OPFlags.get(0));
		}
	}
}
