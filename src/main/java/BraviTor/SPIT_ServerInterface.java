/*
 * Declares a server contract: count client interfaces, send a message to one client, and
 * sendedReportProject.
 */
package BraviTor;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;

public interface SPIT_ServerInterface  {

    int getSPIT_ClientInterfaceCount();  

    boolean sendSPIT_Message(SPIT_Message pSPIT_Message, SPIT_ClientInterface pSPIT_ClientInterface);

    boolean sendedReportProject();
}
