/*
 * Declares what a type exposes: its ID, group and name, delay and duration, three flags, and a
 * confirmed flag that can be set. It can also be filled from or compared with a
 * SPIT_Message.ReportSPITType, can take property-change listeners, and has close().
 */
package DorneTra;

import java.beans.PropertyChangeListener;

public interface SPIT_Type_Interface
{
	public String			getID();
	public boolean			getFixed();
	public boolean			getServerRemote();
	public boolean			getServerProjectIndepended();
	public String			getGroupName();
	public String			getName();
	public long				getDelay();
	public long				getDuration();

	public boolean			getConfirmed();
	public void				setConfirmed(boolean p_Confirmed);
	public boolean			readReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType);
	public boolean			checkEqualsReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType);

	public void				addPropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener);
	public void				removePropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener);

	public void				close();
}
