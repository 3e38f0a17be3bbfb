/*
 * A sleep that close() can cut short. Both methods share one monitor: sleep waits on it, and close
 * sets the flag and wakes every waiter. Once closed, each later sleep returns at once, and a time
 * of zero or less never waits.
 */
package TimerPackage;

public class JavaTimer
{
	private final Object m_SyncObject = new Object();

	private boolean m_Closed;


// ********************************************************************* CONSTRUKTOREN

	public JavaTimer()
	{
		m_Closed = false;
	}

// ***************************************************************************************

	// sleeps p_Time_ms, or until close() is called
	public void sleep(long p_Time_ms)
	{
		long longEnd = System.currentTimeMillis() + p_Time_ms;

		synchronized (m_SyncObject)
		{
			long longRest = p_Time_ms;
			while ((m_Closed == false) && (longRest > 0))
			{
				try
				{
					m_SyncObject.wait(longRest);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();	// the caller may still see it
					return;
				}
				// The rest is taken from the fixed end time, so an early wake-up waits only the
				// time still left, not the whole span again.
				longRest = longEnd - System.currentTimeMillis();
			}
		}
	}

	public void close()
	{
		synchronized (m_SyncObject)
		{
			m_Closed = true;
			m_SyncObject.notifyAll();
		}
	}
}
