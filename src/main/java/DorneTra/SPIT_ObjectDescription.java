/*
 * Holds the sixteen parameters of one object. Each setter turns a null string into an empty one
 * and returns whether the value changed. copyFromDescription and readReportSPITObject run every
 * setter and combine those results. checkEqualsReportSPITObject compares through a scratch copy so
 * this description stays untouched. writeExternal and readExternal stream the fields in one fixed
 * order that both must share.
 */
package DorneTra;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

// the parameters of one SPIT_Object, as a ReportSPITObject carries them
public class SPIT_ObjectDescription
{
	public static int		s_InstanceCount = 0;

	/**
	 * Strings start empty and their setters turn null into empty, so no getter here returns null.
	 */
	private String			m_ID = "";
	private boolean			m_Fixed = false;
	private boolean			m_ServerRemote = false;
	private String			m_Name = "";
	private String			m_SPITTypeID = "";
	private String			m_ServerParams = "";
	private long			m_FrameStart = 0;
	private long			m_FrameLength = 0;
	private long			m_FrameFadeInLength = 0;
	private long			m_FrameFadeOutLength = 0;
	private int				m_ValueFactor = 0;
	private byte			m_ValueUse = 0;
	private int				m_Track = 0;
	private String			m_Remark = "";
	private long			m_Delay = 0;
	private long			m_Duration = 0;

// ***************************************************************************************
// the setters return whether the value changed

	public boolean setID(String p_ID)
	{
		// Making null empty keeps equals from throwing; calling setID("a") twice returns true,
		// then false.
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

	public boolean setName(String p_Name)
	{
		if (p_Name == null) { p_Name = ""; }
		if (m_Name.equals(p_Name) == true) { return false; }
		m_Name = p_Name;
		return true;
	}

	public boolean setSPITTypeID(String p_SPITTypeID)
	{
		if (p_SPITTypeID == null) { p_SPITTypeID = ""; }
		if (m_SPITTypeID.equals(p_SPITTypeID) == true) { return false; }
		m_SPITTypeID = p_SPITTypeID;
		return true;
	}

	public boolean setServerParams(String p_ServerParams)
	{
		if (p_ServerParams == null) { p_ServerParams = ""; }
		if (m_ServerParams.equals(p_ServerParams) == true) { return false; }
		m_ServerParams = p_ServerParams;
		return true;
	}

	public boolean setFrameStart(long p_FrameStart)
	{
		if (m_FrameStart == p_FrameStart) { return false; }
		m_FrameStart = p_FrameStart;
		return true;
	}

	public boolean setFrameLength(long p_FrameLength)
	{
		if (m_FrameLength == p_FrameLength) { return false; }
		m_FrameLength = p_FrameLength;
		return true;
	}

	public boolean setFrameFadeInLength(long p_FrameFadeInLength)
	{
		if (m_FrameFadeInLength == p_FrameFadeInLength) { return false; }
		m_FrameFadeInLength = p_FrameFadeInLength;
		return true;
	}

	public boolean setFrameFadeOutLength(long p_FrameFadeOutLength)
	{
		if (m_FrameFadeOutLength == p_FrameFadeOutLength) { return false; }
		m_FrameFadeOutLength = p_FrameFadeOutLength;
		return true;
	}

	public boolean setValueFactor(int p_ValueFactor)
	{
		if (m_ValueFactor == p_ValueFactor) { return false; }
		m_ValueFactor = p_ValueFactor;
		return true;
	}

	/**
	 * Bytes compare by value, so 5 then 5 returns true, then false.
	 */
	public boolean setValueUse(byte p_ValueUse)
	{
		if (m_ValueUse == p_ValueUse) { return false; }
		m_ValueUse = p_ValueUse;
		return true;
	}

	public boolean setTrack(int p_Track)
	{
		if (m_Track == p_Track) { return false; }
		m_Track = p_Track;
		return true;
	}

	public boolean setRemark(String p_Remark)
	{
		if (p_Remark == null) { p_Remark = ""; }
		if (m_Remark.equals(p_Remark) == true) { return false; }
		m_Remark = p_Remark;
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
	public String getName() { return m_Name; }
	public String getSPITTypeID() { return m_SPITTypeID; }
	public String getServerParams() { return m_ServerParams; }
	public long getFrameStart() { return m_FrameStart; }
	public long getFrameLength() { return m_FrameLength; }
	public long getFrameFadeInLength() { return m_FrameFadeInLength; }
	public long getFrameFadeOutLength() { return m_FrameFadeOutLength; }
	public int getValueFactor() { return m_ValueFactor; }
	public byte getValueUse() { return m_ValueUse; }
	public int getTrack() { return m_Track; }
	public String getRemark() { return m_Remark; }
	public long getDelay() { return m_Delay; }
	public long getDuration() { return m_Duration; }

// ***************************************************************************************

	// returns whether anything changed
	public boolean copyFromDescription(SPIT_ObjectDescription p_Description)
	{
		if (p_Description == null)
		{
			return false;
		}

		boolean boolChanged = false;
		// The |= operator makes every setter run; with || copying would stop at the first field
		// that changed. If only the name differs, setName alone yields true and the result is
		// true.
		boolChanged |= setID(p_Description.getID());
		boolChanged |= setFixed(p_Description.getFixed());
		boolChanged |= setServerRemote(p_Description.getServerRemote());
		boolChanged |= setName(p_Description.getName());
		boolChanged |= setSPITTypeID(p_Description.getSPITTypeID());
		boolChanged |= setServerParams(p_Description.getServerParams());
		boolChanged |= setFrameStart(p_Description.getFrameStart());
		boolChanged |= setFrameLength(p_Description.getFrameLength());
		boolChanged |= setFrameFadeInLength(p_Description.getFrameFadeInLength());
		boolChanged |= setFrameFadeOutLength(p_Description.getFrameFadeOutLength());
		boolChanged |= setValueFactor(p_Description.getValueFactor());
		boolChanged |= setValueUse(p_Description.getValueUse());
		boolChanged |= setTrack(p_Description.getTrack());
		boolChanged |= setRemark(p_Description.getRemark());
		boolChanged |= setDelay(p_Description.getDelay());
		boolChanged |= setDuration(p_Description.getDuration());
		return boolChanged;
	}

	// returns whether anything changed
	public boolean readReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject)
	{
		if (p_ReportSPITObject == null)
		{
			return false;
		}

		boolean boolChanged = false;
		// Takes the report's fields in the same order copyFromDescription uses, overwriting all
		// sixteen.
		boolChanged |= setID(p_ReportSPITObject.getID());
		boolChanged |= setFixed(p_ReportSPITObject.getFixed());
		boolChanged |= setServerRemote(p_ReportSPITObject.getServerRemote());
		boolChanged |= setName(p_ReportSPITObject.getName());
		boolChanged |= setSPITTypeID(p_ReportSPITObject.getSPITTypeID());
		boolChanged |= setServerParams(p_ReportSPITObject.getServerParams());
		boolChanged |= setFrameStart(p_ReportSPITObject.getFrameStart());
		boolChanged |= setFrameLength(p_ReportSPITObject.getFrameLength());
		boolChanged |= setFrameFadeInLength(p_ReportSPITObject.getFrameFadeInLength());
		boolChanged |= setFrameFadeOutLength(p_ReportSPITObject.getFrameFadeOutLength());
		boolChanged |= setValueFactor(p_ReportSPITObject.getValueFactor());
		boolChanged |= setValueUse(p_ReportSPITObject.getValueUse());
		boolChanged |= setTrack(p_ReportSPITObject.getTrack());
		boolChanged |= setRemark(p_ReportSPITObject.getRemark());
		boolChanged |= setDelay(p_ReportSPITObject.getDelay());
		boolChanged |= setDuration(p_ReportSPITObject.getDuration());
		return boolChanged;
	}

	// equal when reading the report into a copy changes nothing
	public boolean checkEqualsReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject)
	{
		if (p_ReportSPITObject == null)
		{
			return false;
		}

		// Reading into a copy leaves this description unchanged; the copy reports no change
		// exactly when every field already matches. A null report counts as not equal.
		SPIT_ObjectDescription o_SPIT_ObjectDescription = new SPIT_ObjectDescription();
		o_SPIT_ObjectDescription.copyFromDescription(this);
		return (o_SPIT_ObjectDescription.readReportSPITObject(p_ReportSPITObject) == false);
	}

// ***************************************************************************************

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields carry no tags, so readExternal must read them in this same order and type.
		// writeUTF throws UTFDataFormatException for a string longer than 65535 encoded bytes.
		out.writeUTF(m_ID);
		out.writeBoolean(m_Fixed);
		out.writeBoolean(m_ServerRemote);
		out.writeUTF(m_Name);
		out.writeUTF(m_SPITTypeID);
		out.writeUTF(m_ServerParams);
		out.writeLong(m_FrameStart);
		out.writeLong(m_FrameLength);
		out.writeLong(m_FrameFadeInLength);
		out.writeLong(m_FrameFadeOutLength);
		out.writeInt(m_ValueFactor);
		out.writeByte(m_ValueUse);
		out.writeInt(m_Track);
		out.writeUTF(m_Remark);
		out.writeLong(m_Delay);
		out.writeLong(m_Duration);
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		// Going through the setters keeps the null-to-empty rule; their change results are
		// discarded. A stream that ends early throws EOFException, leaving the fields read so far
		// set.
		setID(in.readUTF());
		setFixed(in.readBoolean());
		setServerRemote(in.readBoolean());
		setName(in.readUTF());
		setSPITTypeID(in.readUTF());
		setServerParams(in.readUTF());
		setFrameStart(in.readLong());
		setFrameLength(in.readLong());
		setFrameFadeInLength(in.readLong());
		setFrameFadeOutLength(in.readLong());
		setValueFactor(in.readInt());
		setValueUse(in.readByte());
		setTrack(in.readInt());
		setRemark(in.readUTF());
		setDelay(in.readLong());
		setDuration(in.readLong());
	}
}
