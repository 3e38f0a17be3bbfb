/*
 * Runs a server program in a separate JVM for tests and talks to it through its console. A reader
 * thread copies each output line into m_Lines, waitFor scans those lines in order under the same
 * lock and consumes each match, and command writes a line to the program's input. connect points a
 * SPIT_Client at the port the first constructor read from the "listening on" line, and
 * ClientEvents queues the client's listener events so expect can check them in order. Every wait
 * ends in a test failure after TIMEOUT_MS.
 */
import BelvoVel.SPIT_Client;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_ClientListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

// the SPIT server stand-in of stubs/ (or the example) in its own process, and a client's listener events
class StandInProcess implements AutoCloseable
{
	/**
	 * Ten seconds, shared by waitFor, await and ClientEvents.expect.
	 */
	static final long TIMEOUT_MS = 10000;

	private final Process m_Process;
	private final PrintWriter m_Commands;
	private final List<String> m_Lines = new ArrayList<>();
	private final String m_Prefix;
	/**
	 * Index of the first line waitFor has not scanned yet; lines before it, matched or not, are
	 * never looked at again.
	 */
	private int m_ReadLine = 0;
	/**
	 * Set only by the varargs constructor; the other constructor leaves it 0.
	 */
	int m_Port;

	// the stand-in on a free port
	StandInProcess(String... p_Args) throws Exception
	{
		// Port 0 goes first; the arguments are joined, trimmed and split on single spaces, so no
		// arguments gives just "0", and an argument that holds a space becomes two.
		this("SPIT_ServerStandIn", "stand-in: ", List.of(("0 " + String.join(" ", p_Args)).trim().split(" ")));
		m_Port = Integer.parseInt(waitFor("listening on 127.0.0.1 port (\\d+)").group(1));
	}

	StandInProcess(String p_MainClass, String p_Prefix, List<String> p_Args) throws Exception
	{
		// The same java executable and classpath as the running test JVM, so the test classes and
		// the library are found.
		List<String> o_Command = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), p_MainClass));
		o_Command.addAll(p_Args);
		m_Prefix = p_Prefix;
		// Error output is merged into the lines, so a stack trace shows up in waitFor's failure
		// message.
		m_Process = new ProcessBuilder(o_Command).redirectErrorStream(true).start();
		// Autoflush, so each command reaches the process at once.
		m_Commands = new PrintWriter(m_Process.getOutputStream(), true);

		// Ends when the process's output closes; notifyAll wakes a waiting waitFor for each new
		// line, and the daemon flag keeps this thread from holding the test JVM open.
		Thread o_Thread = new Thread(() ->
		{
			try (BufferedReader o_Reader = new BufferedReader(new InputStreamReader(m_Process.getInputStream())))
			{
				String stringLine;
				while ((stringLine = o_Reader.readLine()) != null)
				{
					synchronized (m_Lines)
					{
						m_Lines.add(stringLine);
						m_Lines.notifyAll();
					}
				}
			}
			catch (Exception e)
			{
			}
		});
		o_Thread.setDaemon(true);
		o_Thread.start();
	}

	// the next line, after the ones already waited for, that matches
	Matcher waitFor(String p_Regex) throws InterruptedException
	{
		// The prefix is prepended and matches() needs the whole line to fit, so a pattern cannot
		// hit text in the middle of an unrelated line.
		Pattern o_Pattern = Pattern.compile(m_Prefix + p_Regex);
		long longEnd = System.currentTimeMillis() + TIMEOUT_MS;
		synchronized (m_Lines)
		{
			while (System.currentTimeMillis() < longEnd)
			{
				for (; m_ReadLine < m_Lines.size(); m_ReadLine++)
				{
					Matcher o_Matcher = o_Pattern.matcher(m_Lines.get(m_ReadLine));
					if (o_Matcher.matches())
					{
						// The return skips the loop's increment, so this step keeps the matched
						// line from being matched again.
						m_ReadLine++;
						return o_Matcher;
					}
				}
				// Releases the lock so the reader thread can add lines, and wakes at least every
				// 100 ms to check the deadline.
				m_Lines.wait(100);
			}
			fail(m_Prefix + "did not print '" + p_Regex + "', it printed " + m_Lines);
			// Not reached, since fail throws.
			return null;
		}
	}

	void command(String p_Command)
	{
		m_Commands.println(p_Command);
	}

	SPIT_Client connect(SPIT_Client p_SPIT_Client, ClientEvents p_ClientEvents, String p_LoginName, String p_LoginPassword) throws Exception
	{
		SPIT_Client o_SPIT_Client = (p_SPIT_Client != null) ? p_SPIT_Client : new SPIT_Client("test client");
		// The listener is added before connecting so that events fired during the connect are
		// recorded.
		o_SPIT_Client.addSPITClientListener(p_ClientEvents);
		// Needs m_Port to have been set by the varargs constructor.
		assertTrue(o_SPIT_Client.connect(InetAddress.getLoopbackAddress(), m_Port, "127.0.0.1", 0, p_LoginName, p_LoginPassword));
		return o_SPIT_Client;
	}

	void endInput()
	{
		// Ends the program's input; the server's command loop stops at end of input, after which
		// its main exits.
		m_Commands.close();
	}

	@Override
	public void close()
	{
		m_Process.destroy();
	}

	/**
	 * Polls every 10 ms and fails with "timed out" once TIMEOUT_MS has passed.
	 */
	static void await(BooleanSupplier p_Condition) throws InterruptedException
	{
		long longEnd = System.currentTimeMillis() + TIMEOUT_MS;
		while (p_Condition.getAsBoolean() == false)
		{
			assertTrue(System.currentTimeMillis() < longEnd, "timed out");
			Thread.sleep(10);
		}
	}

	// records the SPIT_ClientListener events in order
	static class ClientEvents implements SPIT_ClientListener
	{
		/**
		 * A blocking queue lets expect wait for events that arrive later, each for up to
		 * TIMEOUT_MS.
		 */
		private final LinkedBlockingQueue<String> m_Events = new LinkedBlockingQueue<>();

		public void eventConnected(SPIT_ClientInterface p_Client) { m_Events.add("connected"); }
		public void eventDisconnected(SPIT_ClientInterface p_Client, boolean p_ConnectionLost) { m_Events.add("disconnected, connection lost " + p_ConnectionLost); }
		public void eventServer_SPITProject(SPIT_ClientInterface p_Client) { m_Events.add("server project " + p_Client.getServerProjectName()); }
		public void eventServer_SPITProject_Closed(SPIT_ClientInterface p_Client) { m_Events.add("server project closed"); }
		public void eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_Client) { m_Events.add("transfer start"); }
		public void eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_Client) { m_Events.add("transfer end"); }

		/**
		 * Each expected event must be the next one queued; if none comes in time, poll gives null
		 * and the assertion fails.
		 */
		void expect(String... p_Events) throws InterruptedException
		{
			for (String stringEvent : p_Events)
			{
				assertEquals(stringEvent, m_Events.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS));
			}
		}

		/**
		 * Lets a test check that no event beyond the expected ones arrived.
		 */
		boolean isEmpty()
		{
			return m_Events.isEmpty();
		}
	}
}
