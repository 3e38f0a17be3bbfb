/*
 * Callbacks a client's listener receives. Two report the connection being made and ended; the
 * ending one flags whether it was lost. The other four report the server's project being
 * announced, being closed, and a project transfer starting and ending.
 */
package DorneTra;

public interface SPIT_ClientListener
{
	public void				eventConnected(SPIT_ClientInterface p_SPIT_ClientInterface);
	public void				eventDisconnected(SPIT_ClientInterface p_SPIT_ClientInterface, boolean p_ConnectionLost);

	public void				eventServer_SPITProject(SPIT_ClientInterface p_SPIT_ClientInterface);
	public void				eventServer_SPITProject_Closed(SPIT_ClientInterface p_SPIT_ClientInterface);
	public void				eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_SPIT_ClientInterface);
	public void				eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_SPIT_ClientInterface);
}
