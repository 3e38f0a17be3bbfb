/*
 * Declares callbacks for types being added, changed or removed, plus three for remote types;
 * SPIT_Type calls them on a snapshot of its listener list.
 */
package BelvoVel;

import DorneTra.SPIT_Type_Interface;

public interface SPIT_Type_Listener
{
   public void eventSPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type_Interface);
   public void eventSPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type_Interface);
   public void eventSPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type_Interface);

   public void eventRemoteSPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type_Interface);
   public void eventRemoteSPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type_Interface);
   public void eventRemoteSPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type_Interface);
}
