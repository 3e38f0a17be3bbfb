/*
 * Holds the eight parameters of one type. Each setter turns a null string into an empty one and
 * returns whether the value changed. copyFromDescription and readReportSPITType run all setters
 * and combine their results. checkEqualsReportSPITType tests a report against a scratch copy,
 * which SPIT_Type uses to decide confirmation during a project transfer.
 */
package DorneTra;

// the parameters of one SPIT_Type, as a ReportSPITType carries them
public class SPIT_TypeDescription
{
	/**
	 * Strings start empty and setters replace null with empty, so getters never return null.
	 */
	private String			m_ID = "";
	private boolean			m_Fixed = false;
	private boolean			m_ServerRemote = false;
	private boolean			m_ServerProjectIndepended = false;
	private String			m_GroupName = "";
	private String			m_Name = "";
	private long			m_Delay = 0;
	private long			m_Duration = 0;

// ***************************************************************************************
// the setters return whether the value changed

	public boolean setID(String p_ID)
	{
		// Null becomes empty so equals cannot throw; setting the same ID twice returns true, then
		// false.
		if (p_ID == null) { p_ID = ""; }
		if (m_ID.equals(p_ID) == true) { return false; }
		m_ID = p_ID;
		return true;
	}

	public boolean setFixed(boolean p_Fixed)
	{
		if (m_Fixed == p_Fixed) { return false; }
		m_Fixed = p_Fixed;
		return true;
	}

	public boolean setServerRemote(boolean p_ServerRemote)
	{
		if (m_ServerRemote == p_ServerRemote) { return false; }
		m_ServerRemote = p_ServerRemote;
		return true;
	}

	public boolean setServerProjectIndepended(boolean p_ServerProjectIndepended)
	{
		if (m_ServerProjectIndepended == p_ServerProjectIndepended) { return false; }
		m_ServerProjectIndepended = p_ServerProjectIndepended;
		return true;
	}

	public boolean setGroupName(String p_GroupName)
	{
		if (p_GroupName == null) { p_GroupName = ""; }
		if (m_GroupName.equals(p_GroupName) == true) { return false; }
		m_GroupName = p_GroupName;
		return true;
	}

	public boolean setName(String p_Name)
	{
		if (p_Name == null) { p_Name = ""; }
		if (m_Name.equals(p_Name) == true) { return false; }
		m_Name = p_Name;
		return true;
	}

	public boolean setDelay(long p_Delay)
	{
		if (m_Delay == p_Delay) { return false; }
		m_Delay = p_Delay;
		return true;
	}

	public boolean setDuration(long p_Duration)
	{
		if (m_Duration == p_Duration) { return false; }
		m_Duration = p_Duration;
		return true;
	}

	public String getID() { return m_ID; }
	public boolean getFixed() { return m_Fixed; }
	public boolean getServerRemote() { return m_ServerRemote; }
	public boolean getServerProjectIndepended() { return m_ServerProjectIndepended; }
	public String getGroupName() { return m_GroupName; }
	public String getName() { return m_Name; }
	public long getDelay() { return m_Delay; }
	public long getDuration() { return m_Duration; }

// ***************************************************************************************

	// returns whether anything changed
	public boolean copyFromDescription(SPIT_TypeDescription p_Description)
	{
		if (p_Description == null)
		{
			return false;
		}

		// The |= operator runs all eight setters even after one reports a change, so every field
		// is copied.
		boolean boolChanged = false;
		boolChanged |= setID(p_Description.getID());
		boolChanged |= setFixed(p_Description.getFixed());
		boolChanged |= setServerRemote(p_Description.getServerRemote());
		boolChanged |= setServerProjectIndepended(p_Description.getServerProjectIndepended());
		boolChanged |= setGroupName(p_Description.getGroupName());
		boolChanged |= setName(p_Description.getName());
		boolChanged |= setDelay(p_Description.getDelay());
		boolChanged |= setDuration(p_Description.getDuration());
		return boolChanged;
	}

	// returns whether anything changed
	public boolean readReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType)
	{
		if (p_ReportSPITType == null)
		{
			return false;
		}

		// SPIT_Type.readReportSPITType fires "paramchanged" only when this returns true.
		boolean boolChanged = false;
		boolChanged |= setID(p_ReportSPITType.getID());
		boolChanged |= setFixed(p_ReportSPITType.getFixed());
		boolChanged |= setServerRemote(p_ReportSPITType.getServerRemote());
		boolChanged |= setServerProjectIndepended(p_ReportSPITType.getServerProjectIndepended());
		boolChanged |= setGroupName(p_ReportSPITType.getGroupName());
		boolChanged |= setName(p_ReportSPITType.getName());
		boolChanged |= setDelay(p_ReportSPITType.getDelay());
		boolChanged |= setDuration(p_ReportSPITType.getDuration());
		return boolChanged;
	}

	// equal when reading the report into a copy changes nothing
	public boolean checkEqualsReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType)
	{
		if (p_ReportSPITType == null)
		{
			return false;
		}

		// The scratch copy keeps this description unchanged; no change means every field equals
		// the report, and a null report counts as not equal.
		SPIT_TypeDescription o_SPIT_TypeDescription = new SPIT_TypeDescription();
		o_SPIT_TypeDescription.copyFromDescription(this);
		return (o_SPIT_TypeDescription.readReportSPITType(p_ReportSPITType) == false);
	}
}
