/*
 * SPIT_ServerStandIn: a STAND-IN for the SPIT server, not the real one.
 *
 * The real SPIT server is a show-control program that commands other machines. This console program
 * only lets the library's clients run against something, on loopback: it answers Connect (refusing a
 * wrong login), Watchdog, RequestProjectTransfer and ReportSPITProject, reports its project, answers
 * every ReportSPITType / ReportSPITObject with the same report confirmed, applies a client's play of a
 * server-remote object, and keeps its clients in a SPITClientTableModel.
 *
 * Start:    java SPIT_ServerStandIn <port> <project name> [<login> <password>]   (port 0: any free one)
 * Commands: play <object ID> <value ppm>          play one of the clients' objects on the clients
 *           add <type ID> <object ID> <name>      add a server-remote type and object
 *           close                                 close the project
 *           clients                               list the clients (computer | client | project)
 *           quit                                  Disconnect to all clients, then end
 */

import BraviTor.SPIT_ServerInterface;

import DorlaNor.SPITRemote;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_Type_Interface;
import DorneTra.SPIT_Watchdog;

import NordaVia.SPITClientTableModel;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.UUID;

public class SPIT_ServerStandIn implements SPIT_ServerInterface
{
	public static final String	SERVERNAME = "SPIT_ServerStandIn";
	public static final String	PLAYERID = "standin-player";

	private DatagramSocket			m_DatagramSocket;
	private String					m_ID;
	private String					m_ProjectID;
	private String					m_ProjectName;
	private String					m_LoginName;
	private String					m_LoginPassword;
	private boolean					m_SendedReportProject;
	private SPITClientTableModel	m_SPITClientTableModel;


	public static void main(String[] args) throws Exception
	{
		if (args.length < 2)
		{
			System.out.println("usage: SPIT_ServerStandIn <port> <project name> [<login> <password>]");
			return;
		}

		SPIT_ServerStandIn o_Server = new SPIT_ServerStandIn(Integer.parseInt(args[0]), args[1],
				(args.length > 2) ? args[2] : null, (args.length > 3) ? args[3] : "");
		o_Server.readCommands(new BufferedReader(new InputStreamReader(System.in)));
		System.exit(0);
	}

	public SPIT_ServerStandIn(int p_Port, String p_ProjectName, String p_LoginName, String p_LoginPassword) throws Exception
	{
		m_ID = UUID.randomUUID().toString();
		m_ProjectID = UUID.randomUUID().toString();
		m_ProjectName = p_ProjectName;
		m_LoginName = p_LoginName;
		m_LoginPassword = p_LoginPassword;
		m_SendedReportProject = false;
		m_SPITClientTableModel = new SPITClientTableModel();

		m_DatagramSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), p_Port));
		SPITRemote.setSPIT_ServerInterface(this);

		Thread o_Thread = new Thread(this::receive, "SPIT_ServerStandIn receive");
		o_Thread.setDaemon(true);
		o_Thread.start();

		print("listening on " + m_DatagramSocket.getLocalAddress().getHostAddress() + " port " + m_DatagramSocket.getLocalPort());
	}

	private static synchronized void print(String p_Text)
	{
		System.out.println("stand-in: " + p_Text);
	}

// ***************************************************************************************

	private void readCommands(BufferedReader p_BufferedReader) throws Exception
	{
		String stringLine;
		while ((stringLine = p_BufferedReader.readLine()) != null)
		{
			String[] stringWords = stringLine.trim().split("\\s+");

			switch (stringWords[0])
			{
				case "play":
					play(stringWords[1], Integer.parseInt(stringWords[2]));
					break;

				case "add":
					SPIT_Type_Interface o_SPIT_Type_Interface = SPITRemote.createServerRemoteSPIT_Type(stringWords[1], SERVERNAME, stringWords[3], false);
					SPITRemote.addRemoteSPIT_Type(o_SPIT_Type_Interface);
					SPITRemote.addRemoteSPIT_Object(SPITRemote.createServerRemoteSPIT_Object(o_SPIT_Type_Interface, stringWords[2], stringWords[3], SPIT_Message.VALUEUSE_INRANGE));
					print("added remote type " + stringWords[1] + " object " + stringWords[2]);
					break;

				case "close":
					SPITRemote.parseCloseSPITProject_Server();
					sendSPIT_Message(SPIT_Message.createCloseSPITProject(m_ProjectID), null);
					print("project closed");
					break;

				case "clients":
					for (int intRow = 0; intRow < m_SPITClientTableModel.getRowCount(); intRow++)
					{
						print("client " + m_SPITClientTableModel.getValueAt(intRow, SPITClientTableModel.COLUMNINDEX_CLIENTCMPUTERNAME) + " | "
								+ m_SPITClientTableModel.getValueAt(intRow, SPITClientTableModel.COLUMNINDEX_CLIENTNAME) + " | "
								+ m_SPITClientTableModel.getValueAt(intRow, SPITClientTableModel.COLUMNINDEX_CLIENTPROJECTNAME));
					}
					print("clients: " + m_SPITClientTableModel.size());
					break;

				case "quit":
					sendSPIT_Message(SPIT_Message.createDisconnect(), null);
					print("quit");
					return;

				default:
					print("unknown command: " + stringLine);
					break;
			}
		}
	}

	// a discrete player plays the object once with the value
	private void play(String p_ObjectID, int p_Value)
	{
		sendSPIT_Message(SPIT_Message.createPlaySPITStart(PLAYERID, SERVERNAME, SPIT_Message.PLAYERTYPE_DISCRETE, true, 0L), null);
		sendSPIT_Message(SPIT_Message.createPlaySPITObject(PLAYERID, p_ObjectID, 0L, false, p_Value, SPIT_Message.VALUEFLAG_DIRECT), null);
		sendSPIT_Message(SPIT_Message.createPlaySPITEnd(PLAYERID), null);
		print("played " + p_ObjectID + " value " + p_Value);
	}

// ***************************************************************************************

	private void receive()
	{
		byte[] o_Bytes = new byte[512];
		DatagramPacket o_DatagramPacket = new DatagramPacket(o_Bytes, o_Bytes.length);

		while (m_DatagramSocket.isClosed() == false)
		{
			try
			{
				m_DatagramSocket.receive(o_DatagramPacket);
			}
			catch (Exception e)
			{
				return;
			}

			SPIT_Message o_SPIT_Message = SPIT_Message.createSPIT_Message(o_DatagramPacket.getData(), o_DatagramPacket.getLength());
			if (o_SPIT_Message == null)
			{
				print("received a message that is not a SPIT_Message");
				continue;
			}

			String stringClientID = o_SPIT_Message.getHeader().getClientID();
			SPIT_ClientInterface o_SPIT_ClientInterface = m_SPITClientTableModel.getSPIT_ClientInterface(stringClientID);

			if (o_SPIT_Message.getOPPart() instanceof SPIT_Message.Connect)
			{
				connect(new StandInClient(stringClientID, o_DatagramPacket.getAddress(), o_DatagramPacket.getPort(),
						(SPIT_Message.Connect) o_SPIT_Message.getOPPart()));
			}
			else if (o_SPIT_ClientInterface != null)
			{
				o_SPIT_ClientInterface.checkParseSPIT_Message(o_SPIT_Message);
			}
		}
	}

	private void connect(StandInClient p_StandInClient)
	{
		SPIT_Message.Connect o_Connect = p_StandInClient.m_Connect;

		boolean boolLoginOK = (m_LoginName == null)
				|| (m_LoginName.equals(o_Connect.getLoginName()) && m_LoginPassword.equals(o_Connect.getLoginPassword()));

		p_StandInClient.sendSPIT_Message(SPIT_Message.createConnectAnswer(boolLoginOK, SERVERNAME, SERVERNAME, 40));
		if (boolLoginOK == false)
		{
			print("refused login " + o_Connect.getLoginName() + " of " + o_Connect.getClientName());
			return;
		}

		SPIT_ClientInterface o_OldClient = m_SPITClientTableModel.getSPIT_ClientInterface(p_StandInClient.getID());
		if (o_OldClient != null)
		{
			o_OldClient.close();
		}

		m_SPITClientTableModel.addSPIT_ClientInterface(p_StandInClient);
		p_StandInClient.startWatchdog();
		print("connected " + o_Connect.getClientComputerName() + " | " + o_Connect.getClientName());

		p_StandInClient.sendSPIT_Message(SPIT_Message.createReportSPITProject(m_ProjectID, m_ProjectName, 1000));
		m_SendedReportProject = true;
	}

	private boolean parseSPIT_Message(StandInClient p_Client, SPIT_Message p_SPIT_Message)
	{
		SPIT_Message.OPPart o_OPPart = p_SPIT_Message.getOPPart();
		p_Client.m_SPIT_Watchdog.eventWatchdogAnswer();

		if (o_OPPart instanceof SPIT_Message.Disconnect)
		{
			p_Client.close();
			print("disconnect " + p_Client.getName());
		}
		else if (o_OPPart instanceof SPIT_Message.Watchdog)
		{
			p_Client.sendSPIT_Message(SPIT_Message.createWatchdogAnswer());
		}
		else if (o_OPPart instanceof SPIT_Message.ReportSPITProject)
		{
			SPIT_Message.ReportSPITProject o_ReportSPITProject = (SPIT_Message.ReportSPITProject) o_OPPart;
			p_Client.setClientProjectID(o_ReportSPITProject.getProjectID());
			p_Client.setClientProjectName(o_ReportSPITProject.getProjectName());
			print("project of " + p_Client.getName() + ": " + o_ReportSPITProject.getProjectName());
			p_Client.sendSPIT_Message(SPIT_Message.createRequestProjectTransfer());
		}
		else if (o_OPPart instanceof SPIT_Message.CloseSPITProject)
		{
			print("project closed by " + p_Client.getName());
			p_Client.setClientProjectName("");
		}
		else if (o_OPPart instanceof SPIT_Message.RequestProjectTransfer)
		{
			transferProject(p_Client);
		}
		else if (o_OPPart instanceof SPIT_Message.StartProjectTransfer)
		{
			print("transfer start from " + p_Client.getName());
		}
		else if (o_OPPart instanceof SPIT_Message.EndProjectTransfer)
		{
			print("transfer end from " + p_Client.getName());
		}
		else if (o_OPPart instanceof SPIT_Message.ReportSPITType)
		{
			SPIT_Message.ReportSPITType o_ReportSPITType = (SPIT_Message.ReportSPITType) o_OPPart;
			print("type " + o_ReportSPITType.getID() + " " + o_ReportSPITType.getName());
			o_ReportSPITType.setConfirmed(true);
			p_Client.sendSPIT_Message(p_SPIT_Message);
		}
		else if (o_OPPart instanceof SPIT_Message.ReportSPITObject)
		{
			SPIT_Message.ReportSPITObject o_ReportSPITObject = (SPIT_Message.ReportSPITObject) o_OPPart;
			print("object " + o_ReportSPITObject.getID() + " " + o_ReportSPITObject.getName() + " of type " + o_ReportSPITObject.getSPITTypeID());
			o_ReportSPITObject.setConfirmed(true);
			p_Client.sendSPIT_Message(p_SPIT_Message);
		}
		else if (o_OPPart instanceof SPIT_Message.RemoveSPITType)
		{
			print("removed type " + ((SPIT_Message.RemoveSPITType) o_OPPart).getID());
		}
		else if (o_OPPart instanceof SPIT_Message.RemoveSPITObject)
		{
			print("removed object " + ((SPIT_Message.RemoveSPITObject) o_OPPart).getID());
		}
		else if (o_OPPart instanceof SPIT_Message.PlaySPITObject)
		{
			playRemote((SPIT_Message.PlaySPITObject) o_OPPart);
		}
		return true;
	}

	// Start, the server-remote types and objects, End
	private void transferProject(StandInClient p_Client)
	{
		p_Client.sendSPIT_Message(SPIT_Message.createStartProjectTransfer());
		for (int intType = 0; intType < SPITRemote.getRemoteSPIT_TypeCount(); intType++)
		{
			p_Client.sendSPIT_Message(SPIT_Message.createReportSPITType(SPITRemote.getRemoteSPIT_Type(intType)));
		}
		for (int intObject = 0; intObject < SPITRemote.getRemoteSPIT_ObjectCount(); intObject++)
		{
			p_Client.sendSPIT_Message(SPIT_Message.createReportSPITObject(SPITRemote.getRemoteSPIT_Object(intObject)));
		}
		p_Client.sendSPIT_Message(SPIT_Message.createEndProjectTransfer());
	}

	// a client plays a server-remote object: its value is set by the flag and reported to every client
	private void playRemote(SPIT_Message.PlaySPITObject p_PlaySPITObject)
	{
		SPIT_Object_Interface o_SPIT_Object_Interface = SPITRemote.getRemoteSPIT_Object(p_PlaySPITObject.getID());
		if (o_SPIT_Object_Interface == null)
		{
			print("remote play of unknown object " + p_PlaySPITObject.getID());
			return;
		}

		int intValue = p_PlaySPITObject.getValue();
		int intOldValue = o_SPIT_Object_Interface.getSPIT_ActionStatus().getPlayValue();
		if (p_PlaySPITObject.getValueFlag() == SPIT_Message.VALUEFLAG_INCREASE)
		{
			intValue = intOldValue + intValue;
		}
		else if (p_PlaySPITObject.getValueFlag() == SPIT_Message.VALUEFLAG_DECREASE)
		{
			intValue = intOldValue - intValue;
		}

		o_SPIT_Object_Interface.setPlayValue(intValue);
		print("remote play " + p_PlaySPITObject.getID() + " value " + intValue);
	}

// ***************************************************************************************
// SPIT_ServerInterface

	@Override
	public int getSPIT_ClientInterfaceCount()
	{
		return m_SPITClientTableModel.size();
	}

	// to one client, or to all of them when p_SPIT_ClientInterface is null
	@Override
	public boolean sendSPIT_Message(SPIT_Message p_SPIT_Message, SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		if (p_SPIT_ClientInterface != null)
		{
			return p_SPIT_ClientInterface.sendSPIT_Message(p_SPIT_Message);
		}

		boolean boolSended = true;
		ArrayList<SPIT_ClientInterface> o_SPIT_ClientInterfaces = m_SPITClientTableModel.getArrayList();
		for (int intClient = 0; intClient < o_SPIT_ClientInterfaces.size(); intClient++)
		{
			boolSended &= o_SPIT_ClientInterfaces.get(intClient).sendSPIT_Message(p_SPIT_Message);
		}
		return boolSended;
	}

	@Override
	public boolean sendedReportProject()
	{
		return m_SendedReportProject;
	}

// ***************************************************************************************

	// one connected client, with its own numbered messages
	private class StandInClient implements SPIT_ClientInterface
	{
		private String				m_ClientID;
		private InetAddress			m_InetAddress;
		private int					m_Port;
		private SPIT_Message.Connect	m_Connect;
		private String				m_ClientProjectID = "";
		private String				m_ClientProjectName = "";
		private int					m_MessageNumberSend = 1;
		private int					m_MessageNumberReceived = -1;
		private SPIT_Watchdog		m_SPIT_Watchdog = new SPIT_Watchdog(this);
		private SinglePropertyChangeSupport	m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);

		StandInClient(String p_ClientID, InetAddress p_InetAddress, int p_Port, SPIT_Message.Connect p_Connect)
		{
			m_ClientID = p_ClientID;
			m_InetAddress = p_InetAddress;
			m_Port = p_Port;
			m_Connect = p_Connect;
		}

		public InetAddress getInetAddress() { return m_InetAddress; }
		public String getIPAddress() { return m_InetAddress.getHostAddress(); }
		public int getPort() { return m_Port; }
		public String getClientComputerName() { return m_Connect.getClientComputerName(); }
		public String getClientProjectID() { return m_ClientProjectID; }
		public String getClientProjectName() { return m_ClientProjectName; }
		public String getID() { return m_ClientID; }
		public String getName() { return m_Connect.getClientName(); }
		public boolean isConnected() { return m_SPITClientTableModel.contains(m_ClientID); }

		public void setClientProjectID(String p_ClientProjectID)
		{
			m_ClientProjectID = p_ClientProjectID;
		}

		public void setClientProjectName(String p_ClientProjectName)
		{
			String stringOldName = m_ClientProjectName;
			m_ClientProjectName = p_ClientProjectName;
			m_SinglePropertyChangeSupport.firePropertyChange("clientprojectname", stringOldName, p_ClientProjectName);
		}

		public void close()
		{
			stopWatchdog();
			m_SPITClientTableModel.removeSPIT_ClientInterface(this);
		}

		public boolean checkParseSPIT_Message(final SPIT_Message p_Message)
		{
			setMessageNumberReceived(p_Message.getMessageNumber());
			return parseSPIT_Message(this, p_Message);
		}

		public void setMessageNumberReceived(final int p_MessageNumberReceived) { m_MessageNumberReceived = p_MessageNumberReceived; }
		public void resetMessageNumberReceived() { m_MessageNumberReceived = -1; }
		public int getMessageNumberReceived() { return m_MessageNumberReceived; }
		public void setMessageNumberSend(final int p_MessageNumberSend) { m_MessageNumberSend = p_MessageNumberSend; }
		public int getMessageNumberSend() { return m_MessageNumberSend; }

		public synchronized boolean sendSPIT_Message(SPIT_Message p_SPIT_Message)
		{
			if (p_SPIT_Message == null)
			{
				return false;
			}

			p_SPIT_Message.getHeader().setServerID(m_ID);
			p_SPIT_Message.getHeader().setClientID(m_ClientID);
			p_SPIT_Message.getHeader().setMessageNumber((byte) m_MessageNumberSend);
			m_MessageNumberSend = (m_MessageNumberSend >= 255) ? 1 : m_MessageNumberSend + 1;

			try
			{
				m_DatagramSocket.send(new DatagramPacket(p_SPIT_Message.getMessageBytes(), p_SPIT_Message.getMessageBytesCount(), m_InetAddress, m_Port));
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		public boolean sendSPIT_Message_ForAllClients(SPIT_Message p_Message_ForAllClients)
		{
			return SPIT_ServerStandIn.this.sendSPIT_Message(p_Message_ForAllClients, null);
		}

		public void startWatchdog() { m_SPIT_Watchdog.startWatchdog(); }
		public void stopWatchdog() { m_SPIT_Watchdog.stopWatchdog(); }

		public void watchdogMissed()
		{
			print("watchdog missed, lost " + getName());
			close();
		}

		public void addPropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener)
		{
			m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
		}

		public void removePropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener)
		{
			m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
		}

		public String getServerIP() { return m_DatagramSocket.getLocalAddress().getHostAddress(); }
		public int getServerPort() { return m_DatagramSocket.getLocalPort(); }
		public String getServerComputerName() { return SERVERNAME; }
		public String getServerName() { return SERVERNAME; }
		public void setServerProjectName(String p_ServerProjectName) { m_ProjectName = p_ServerProjectName; }
		public String getServerProjectName() { return m_ProjectName; }
		public int getServerStepTime() { return 40; }
		public int getServerFramesPerSecond() { return 1000; }
	}
}
