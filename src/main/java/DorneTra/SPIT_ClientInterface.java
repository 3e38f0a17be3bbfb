/*
 * Declares what a connected client endpoint must offer: its network address, identity and project
 * details, counters for received and sent message numbers, sending a message to this client or to
 * all clients, watchdog start, stop and miss handling, property-change listener registration, and
 * read access to the server's address, name, project, step time and frames per second.
 */
package DorneTra;

import java.beans.PropertyChangeListener;
import java.net.InetAddress;

public interface SPIT_ClientInterface
{		
	public InetAddress		getInetAddress();
	public String			getIPAddress();
	public int				getPort();
	
	public String			getClientComputerName();
	public void				setClientProjectID(String p_ClientProjectID);
	public String			getClientProjectID();
	public void				setClientProjectName(String p_ClientProjectName);
	public String			getClientProjectName();
	
	public String			getID();
	public String			getName();
	public boolean			isConnected();
	public void				close();
	
	public boolean			checkParseSPIT_Message(final SPIT_Message p_Message);	
	public void				setMessageNumberReceived(final int p_MessageNumberReceived);
	public void				resetMessageNumberReceived();
	public int				getMessageNumberReceived();
	public void				setMessageNumberSend(final int p_MessageNumberSend);
	public int				getMessageNumberSend();
	
	public boolean			sendSPIT_Message(SPIT_Message message);
	public boolean 			sendSPIT_Message_ForAllClients(SPIT_Message p_Message_ForAllClients);
	 
	public void 			startWatchdog();
	public void 			stopWatchdog();
	public void 			watchdogMissed();
	
	/**
	 * SPITClientTableModel registers itself here for each client it adds and unregisters on
	 * removal or clear, so its rows refresh when a client fires a property event.
	 */
	public void				addPropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener);
	
	public void				removePropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener);

	public String getServerIP();
	public int getServerPort(); 	
	public String getServerComputerName();
	public String getServerName();
	
	public void				setServerProjectName(String p_ServerProjectName);
	public String			getServerProjectName();
	/**
	 * Server timing values are returned as plain ints, with no unit given by this interface.
	 */
	public int 				getServerStepTime();
	
	public int getServerFramesPerSecond();			
}
