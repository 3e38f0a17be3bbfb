/*
 * States what an object offers: getters for the same parameters an object description holds, plus
 * a confirmed flag and report reading like a type's. It also gives access to its action handler,
 * action object and action status, takes play values and play status reports, offers the three
 * play steps and close. Extending PropertyChangeListener lets an implementation be passed to a
 * type's addPropertyChangeListener.
 */
package DorneTra;

import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;

import java.beans.PropertyChangeListener;

public interface SPIT_Object_Interface extends PropertyChangeListener
{
	public String			getID();
	public boolean			getFixed();
	public boolean			getServerRemote();
	public String			getName();
	public String			getSPITTypeID();
	public String			getServerParams();
	public long				getFrameStart();
	public long				getFrameLength();
	public long				getFrameFadeInLength();
	public long				getFrameFadeOutLength();
	public int				getValueFactor();
	public byte				getValueUse();
	public int				getTrack();
	public String			getRemark();
	public long				getDelay();
	public long				getDuration();

	public boolean			getConfirmed();
	public void				setConfirmed(boolean p_Confirmed);
	public boolean			readReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject);
	public boolean			checkEqualsReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject);

	public SPIT_Action_Interface	getSPIT_Action_Interface();
	public Object			getSPIT_Action_Object();
	public boolean			getActionAssigned();
	public SPIT_ActionStatus	getSPIT_ActionStatus();
	public void				setPlayValue(int p_PlayValue);
	public boolean			readReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus);
	public void				playStarted();
	public void				playAction();
	public void				playEnd();

	public void				close();
}
