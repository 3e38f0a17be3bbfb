/*
 * Runs a daemon thread that sleeps one interval per pass on its own JavaTimer and counts each pass
 * as unanswered until eventWatchdogAnswer resets the count. After each counted pass it sends a
 * watchdog message to the client. All fields are guarded by m_SyncObject. A loop keeps running
 * only while m_Thread still refers to its own thread, so stopWatchdog or a later restart ends an
 * old loop at its next wake.
 */
package DorneTra;

import TimerPackage.JavaTimer;

// sends a Watchdog every interval; past s_MAX_MISSED unanswered ones the client's watchdogMissed() is called once
public class SPIT_Watchdog
{
	public static int				s_INTERVAL_MS = 1000;
	public static int				s_MAX_MISSED = 5;

	private SPIT_ClientInterface	m_SPIT_ClientInterface;
	private Thread					m_Thread;
	private JavaTimer				m_JavaTimer;
	private int						m_MissedCount;

	private final Object			m_SyncObject = new Object();


// ********************************************************************* CONSTRUKTOREN

	public SPIT_Watchdog(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		m_SPIT_ClientInterface = p_SPIT_ClientInterface;
		m_Thread = null;
		m_JavaTimer = null;
		m_MissedCount = 0;
	}

// ***************************************************************************************

	public void startWatchdog()
	{
		synchronized (m_SyncObject)
		{
			if (m_Thread != null)
			{
				return;
			}

			JavaTimer o_JavaTimer = new JavaTimer();
			m_MissedCount = 0;
			m_JavaTimer = o_JavaTimer;
			// The lambda binds each thread to the timer made for it, so an old thread never sleeps
			// on a newer timer.
			m_Thread = new Thread(() -> runWatchdog(o_JavaTimer), "SPIT_Watchdog");
			m_Thread.setDaemon(true);
			m_Thread.start();
		}
	}

	// may be called from the watchdog's own thread too
	public void stopWatchdog()
	{
		synchronized (m_SyncObject)
		{
			if (m_JavaTimer != null)
			{
				m_JavaTimer.close();
			}
			m_JavaTimer = null;
			m_Thread = null;
		}
	}

	public void eventWatchdogAnswer()
	{
		synchronized (m_SyncObject)
		{
			m_MissedCount = 0;
		}
	}

	private void runWatchdog(JavaTimer p_JavaTimer)
	{
		Thread o_Thread = Thread.currentThread();

		while (true)
		{
			p_JavaTimer.sleep(s_INTERVAL_MS);

			synchronized (m_SyncObject)
			{
				// A stopped or restarted watchdog has moved m_Thread elsewhere, so the old loop
				// leaves here without sending and without calling watchdogMissed.
				if (m_Thread != o_Thread)
				{
					return;
				}

				m_MissedCount++;
				// With s_MAX_MISSED at 5, passes one to five send a watchdog and the sixth pass
				// without an answer breaks out, which leads to a single watchdogMissed call.
				if (m_MissedCount > s_MAX_MISSED)
				{
					m_JavaTimer = null;
					m_Thread = null;
					break;
				}
			}

			// This call is made outside the lock, so a slow send does not hold up
			// eventWatchdogAnswer or stopWatchdog.
			m_SPIT_ClientInterface.sendSPIT_Message(SPIT_Message.createWatchdog());
		}

		p_JavaTimer.close();
		m_SPIT_ClientInterface.watchdogMissed();
	}
}
