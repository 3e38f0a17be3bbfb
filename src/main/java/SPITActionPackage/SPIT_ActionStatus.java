/*
 * Holds the values a play writes for one object: whether the player runs, the frame inside the
 * object, the pre-position flag and an int value. Only the value setter and the report reader tell
 * whether anything changed.
 */
package SPITActionPackage;

import DorneTra.SPIT_Message;

// the play state of one object
public class SPIT_ActionStatus
{
	private boolean		m_PlayerIsRunning = false;
	private long		m_PlayFrameInside = 0;
	private int			m_PlayValue = 0;			// ppm
	private boolean		m_PlayPrePosition = false;


	public boolean getPlayerIsRunning() { return m_PlayerIsRunning; }
	public long getPlayFrameInside() { return m_PlayFrameInside; }
	public int getPlayValue() { return m_PlayValue; }
	public boolean getPlayPrePosition() { return m_PlayPrePosition; }

	public void setPlayerIsRunning(boolean p_PlayerIsRunning)
	{
		m_PlayerIsRunning = p_PlayerIsRunning;
	}

	public void setPlayFrameInside(long p_PlayFrameInside)
	{
		m_PlayFrameInside = p_PlayFrameInside;
	}

	public void setPlayPrePosition(boolean p_PlayPrePosition)
	{
		m_PlayPrePosition = p_PlayPrePosition;
	}

	// returns whether the value changed
	public boolean setPlayValue(int p_PlayValue)
	{
		// An equal value leaves the status alone and returns false.
		if (m_PlayValue == p_PlayValue)
		{
			return false;
		}

		m_PlayValue = p_PlayValue;
		return true;
	}

	// takes frame and value from the report; returns whether anything changed
	public boolean readReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
	{
		if (p_ReportPlayStatus == null)
		{
			return false;
		}

		// The frame is compared before it is overwritten, because afterwards the old frame is
		// lost.
		boolean boolChanged = (m_PlayFrameInside != p_ReportPlayStatus.getFrameInsideObject());
		m_PlayFrameInside = p_ReportPlayStatus.getFrameInsideObject();

		// The non-short-circuit | makes setPlayValue always run. For example, the same frame with
		// the value going from 5 to 7 returns true, and a new value is stored even when only the
		// frame changed.
		return setPlayValue(p_ReportPlayStatus.getValue()) | boolChanged;
	}
}
