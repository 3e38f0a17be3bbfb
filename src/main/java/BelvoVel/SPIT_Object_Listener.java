/*
 * Declares callbacks for objects that are added, changed or removed, with a second set of three
 * for remote objects, each given the affected object through its interface.
 */
package BelvoVel;

import DorneTra.SPIT_Object_Interface;

public interface SPIT_Object_Listener
{
   public void eventSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface);
   public void eventSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface);
   public void eventSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface);

   public void eventRemoteSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface);
   public void eventRemoteSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface);
   public void eventRemoteSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface);
}
