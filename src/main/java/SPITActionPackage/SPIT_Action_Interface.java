package SPITActionPackage;

import DorneTra.SPIT_Object_Interface;

// the action a client app assigns to a SPIT_Object; the server's play calls it
public interface SPIT_Action_Interface
{
	public void playStarted(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject);

	public void play(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject);

	public void playEnd(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject);
}
