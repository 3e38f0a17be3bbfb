/*
 * Client end of a message connection to a server, which keeps this side's identity, the server's
 * details and the local project name, and trades typed SPIT_Message objects with the server.
 * Outgoing messages get the client and server IDs and a sequence number from 1 to 255 stamped on
 * them. Incoming messages pass through checkParseSPIT_Message, which puts them back in sequence
 * order and then hands them to parseSPIT_Message. That method picks a parse handler by the
 * message's OPPart class; most handlers signal activity to the SPIT_Watchdog and pass the work on
 * to SPIT_Type, SPIT_Object, SPITRemote or SPIT_ActionPlayer. Connection and server-project events
 * reach registered listeners. The static s_SelfReference lets the static event methods reach the
 * most recently built instance.
 */
package BelvoVel;

import SPITActionPackage.SPIT_ActionPlayer;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_ClientListener;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_Type_Interface;
import DorneTra.SPIT_Watchdog;

import NordaVia.SPIT_ObjectModel;
import NordaVia.SPIT_TypeModel;

import DorlaNor.SPITRemote;

import SwingModelPackage.SinglePropertyChangeSupport;

import TimerPackage.JavaTimer;

import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.UUID;

public class SPIT_Client
        implements SPIT_ClientInterface

{
  public static final int SEND_WAITTIME_NORMAL = 1;
  public static final int SEND_WAITTIME_MUCHMESSAGES = 5;

  /**
   * Sequence number stamped onto the next outgoing message. It stays in 1..255, starts at 1, and
   * moves on only after a send succeeds, going from 255 back to 1.
   */
  private int m_MessageNumber_Send;

  /**
   * Last in-order sequence number accepted from the server. A value of -1 means there is no
   * baseline yet, so checkParseSPIT_Message takes the next numbered message whatever its number
   * and counts on from it.
   */
  private int m_MessageNumber_Received;

  /**
   * Lock held by sendSPIT_Message so that reading the send number, sending, and advancing the
   * counter happen as one step. Without it, two threads could stamp the same number on different
   * messages.
   */
  private final Object m_SyncMessageNumber = new Object();

  private String m_ID;

  private String m_ClientComputerName;

  private String m_Name;

  private String m_ServerID;

  private String m_ServerComputerName;

  private String m_ServerName;

  private String m_ServerProjectID;

  private String m_ServerProjectName;

  private int m_ServerStepTime;

  private int m_ServerFramesPerSecond;

  private boolean m_Connected;

  /**
   * Set by the first call to close. From then on checkParseSPIT_Message drops every incoming
   * message and further calls to close return at once.
   */
  private boolean m_Closed;

  private String m_ProjectID;

  private String m_ProjectName;

  private boolean m_IsLoadingProject;

  /**
   * True between a StartProjectTransfer and an EndProjectTransfer from the server, and cleared
   * again by disconnect. It is passed to SPIT_Type and SPIT_Object when they parse reported types
   * and objects.
   */
  private boolean m_TransferringProject;

  /**
   * Messages that arrived ahead of the expected sequence number. They are kept in ascending order
   * of number and parsed once the missing numbers have arrived. When the list already holds
   * s_MAX_OVERTAKING_SPIT_MESSAGES entries, one more causes a disconnect.
   */
  private ArrayList<SPIT_Message> m_OvertakingSPIT_Messages;

  private SPIT_ClientSocket m_SPIT_ClientSocket;

  private SPIT_Watchdog m_SPIT_Watchdog;

  private JavaTimer m_JavaTimer;

  /**
   * Listeners for connection and server-project events. The list is guarded by m_SyncListener, and
   * each notify method loops over a copy, so a listener may add or remove listeners during its
   * callback without disturbing the loop.
   */
  private ArrayList<SPIT_ClientListener> m_SPITClientListeners;

  private final Object m_SyncListener = new Object();

  /**
   * Most recently constructed client, or null before the first constructor runs. sendMessage,
   * eventLoadProjectStart_Client, eventLoadProjectEnd_Client and eventLoadedProject_Client all
   * reach the instance only through this field.
   */
  public static SPIT_Client s_SelfReference;

  private static SinglePropertyChangeSupport s_SinglePropertyChangeSupport =
          new SinglePropertyChangeSupport(SPIT_Client.class);

  public static SinglePropertyChangeSupport getPropertyChangeSupport()
  {
    return s_SinglePropertyChangeSupport;
  }

  public static boolean s_IsLoadingProject = false;

  /**
   * Registers this client as s_SelfReference and then resets its state. The name is assigned after
   * initMembers because initMembers overwrites m_Name with the class name. The socket is created
   * last and is given this client.
   */
  public SPIT_Client(String p_ClientName)
  {
    s_SelfReference = this;
    initMembers();
    m_Name = p_ClientName;

    m_SPIT_ClientSocket = new SPIT_ClientSocket(this);
  }

  /**
   * Puts the fields into the disconnected state: a new random UUID as ID, send number 1, received
   * number -1 (no baseline), empty project and server strings, step time -1, and a fresh listener
   * list, watchdog, overtaking list and timer. If the local host name cannot be looked up, the
   * computer name becomes "" instead of an exception escaping.
   */
  private void initMembers()
  {
    m_Closed = false;
    m_ID = UUID.randomUUID().toString();

    m_MessageNumber_Send = 1;
    m_MessageNumber_Received = -1;

    m_ProjectID = "";
    m_ProjectName = "";

    m_IsLoadingProject = false;

    m_ServerID = "";
    m_Name = this.getClass().getSimpleName();
    try
    {
      m_ClientComputerName = InetAddress.getLocalHost().getHostName();
    }
    catch (Exception e) { m_ClientComputerName = ""; }
    m_ServerComputerName = "";
    m_ServerName = "";
    m_ServerProjectID = "";
    m_ServerProjectName = "";
    m_ServerStepTime = -1;

    m_Connected = false;

    m_SPITClientListeners = new ArrayList<SPIT_ClientListener>();

    m_SPIT_Watchdog = new SPIT_Watchdog(this);

    m_OvertakingSPIT_Messages = new ArrayList<SPIT_Message>();
    m_JavaTimer = new JavaTimer();
  }

  /**
   * Runs at most once. It first closes the current project through eventCloseProject_Client, which
   * sends the close message while the socket is still open, and only then disconnects with
   * connectionLost set to false.
   */
  public void close()
  {
    if (m_Closed) return;
    m_Closed = true;

    eventCloseProject_Client(m_ProjectID);

    disconnect(false);
  }

  /**
   * The return value comes from the socket alone. m_Connected becomes true only later, when
   * parseConnectionAnswer receives an accepted ConnectAnswer.
   */
  public boolean connect(InetAddress p_ServerInetAddress, int p_ServerPort,
          String p_ClientIP, int p_ClientPort,
          String p_LoginName, String p_LoginPassword)
  {
    return m_SPIT_ClientSocket.connect(p_ServerInetAddress, p_ServerPort,
            p_ClientIP, p_ClientPort,
            p_LoginName, p_LoginPassword);
  }

  /**
   * Steps in order: mark the client as disconnected, stop the watchdog, reset confirmation state
   * in SPIT_Type, SPIT_Object and SPITRemote, close the socket, notify listeners with the lost
   * flag, and clear the transfer flag. Returns the socket's result, or false when there is no
   * socket; in that case nothing else happens.
   */
  public boolean disconnect(boolean p_ConnectionLost)
  {
    if (m_SPIT_ClientSocket == null) return false;
    m_Connected = false;
    m_SPIT_Watchdog.stopWatchdog();
    SPIT_Type.unconfirmeAll();
    SPIT_Object.unconfirmeAll();
    SPITRemote.unconfirmeAll();
    boolean boolDisconnected = m_SPIT_ClientSocket.disconnect();
    notifyDisconnected(p_ConnectionLost);

    m_TransferringProject = false;

    return boolDisconnected;
  }

  public boolean isConnected()
  {
    return m_Connected;
  }

  public String getID()
  {
    return m_ID;
  }

  public String getServerIP()
  {
    // The socket field is read once into a local, so the null check and the call below use the
    // same reference. The other socket getters follow the same pattern and return "", 0 or null
    // when there is no socket.
    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    if (o_SPIT_ClientSocket == null) return "";
    return o_SPIT_ClientSocket.getServerHostAddress();
  }

  public int getServerPort()
  {
    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    if (o_SPIT_ClientSocket == null) return 0;
    return o_SPIT_ClientSocket.getServerPort();
  }

  public String getServerID()
  {
    return m_ServerID;
  }

  public String getServerComputerName()
  {
    return m_ServerComputerName;
  }

  public void setServerProjectName(String p_ServerProjectName)
  {
    // Null is stored as "", so getServerProjectName never returns null through this setter.
    if (p_ServerProjectName == null) { p_ServerProjectName = ""; }
    m_ServerProjectName = p_ServerProjectName;
  }

  public String getServerProjectName()
  {
    return m_ServerProjectName;
  }

  public String getClientComputerName()
  {
    return m_ClientComputerName;
  }

  public void setName(String p_ClientName)
  {
    // Null falls back to the simple class name, the same default initMembers uses.
    if (p_ClientName == null) { p_ClientName = this.getClass().getSimpleName(); }
    m_Name = p_ClientName;
  }

  public String getName()
  {
    return m_Name;
  }

  public String getServerName()
  {
    return m_ServerName;
  }

  public int getServerStepTime()
  {
    return m_ServerStepTime;
  }

  public int getServerFramesPerSecond()
  {
    return m_ServerFramesPerSecond;
  }

  public InetAddress getInetAddress()
  {
    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    if (o_SPIT_ClientSocket == null) return null;
    return o_SPIT_ClientSocket.getInetAddress();
  }

  public String getIPAddress()
  {
    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    if (o_SPIT_ClientSocket == null) return "";
    return o_SPIT_ClientSocket.getIPAddress();
  }

  public int getPort()
  {
    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    if (o_SPIT_ClientSocket == null) return 0;
    return o_SPIT_ClientSocket.getPort();
  }

  public SPIT_ClientSocket getSPIT_ClientSocket()
  {
    return m_SPIT_ClientSocket;
  }

  /**
   * Null becomes "". Unlike setClientProjectName, this only stores the value and sends nothing to
   * the server.
   */
  public void setClientProjectID(String p_ProjectID)
  {
    if (p_ProjectID == null) p_ProjectID = "";
    if (m_ProjectID.equals(p_ProjectID)) return;
    m_ProjectID = p_ProjectID;
  }

  public String getClientProjectID()
  {
    return m_ProjectID;
  }

  /**
   * Does nothing when the name is unchanged. Otherwise it stores the name and reports the current
   * m_ProjectID, the new name and the server's frames per second to the server, so the project ID
   * should be set first, as eventLoadedProject_Client does.
   */
  public void setClientProjectName(String p_ProjectName)
  {
    if (p_ProjectName == null) p_ProjectName = "";
    if (m_ProjectName.equals(p_ProjectName)) { return; }
    m_ProjectName = p_ProjectName;

    // Projektname an den Server übertragen
    SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITProject(m_ProjectID,
            p_ProjectName,
            m_ServerFramesPerSecond);
    sendSPIT_Message(o_SPIT_Message);
  }

  public String getClientProjectName()
  {
    return m_ProjectName;
  }

  public void setIsLoadingProject(boolean p_IsLoadingProject)
  {
    m_IsLoadingProject = p_IsLoadingProject;
  }

  public boolean getIsLoadingProject()
  {
    return m_IsLoadingProject;
  }

  public int getMessageNumberSend()
  {
    return m_MessageNumber_Send;
  }

  /**
   * 0 is ignored and keeps the current value. 1..255 are stored as given, and any other value,
   * such as 256 or -3, resets the counter to 1.
   */
  public void setMessageNumberSend(int p_MessageNumber)
  {
    if (p_MessageNumber == 0) return;
    if ((p_MessageNumber <= 255) && (p_MessageNumber >= 1))
    {
      m_MessageNumber_Send = p_MessageNumber;
    }
    else
    {
      m_MessageNumber_Send = 1;
    }
  }

  /**
   * Drops the baseline and every queued out-of-order message, so the next numbered message starts
   * a new count.
   */
  public void resetMessageNumberReceived()
  {
    m_MessageNumber_Received = -1;
    m_OvertakingSPIT_Messages.clear();
  }

  public int getMessageNumberReceived()
  {
    return m_MessageNumber_Received;
  }

  /**
   * Same range rule as setMessageNumberSend: 0 is ignored, 1..255 are kept, and any other value
   * becomes 1.
   */
  public void setMessageNumberReceived(int p_MessageNumber)
  {
    if (p_MessageNumber == 0) return;
    if ((p_MessageNumber <= 255) && (p_MessageNumber >= 1))
    {
      m_MessageNumber_Received = p_MessageNumber;
    }
    else
    {
      m_MessageNumber_Received = 1;
    }
  }

  public boolean sendSPIT_Message_ForAllClients(SPIT_Message p_SPIT_Message)
  {
    return true;
  }

  /**
   * Returns false for a null message or when there is no socket. Under m_SyncMessageNumber it
   * stamps the client ID, server ID and current send number (cast to byte) onto the header and
   * sends. The number advances only if the send succeeds, so a failed send leaves the same number
   * for the next message; after 255 is sent the next number is 1. The message is then passed to
   * SPIT_Message.addEmpty whatever the result.
   */
  @Override
  public boolean sendSPIT_Message(SPIT_Message p_SPIT_Message)
  {
    if (p_SPIT_Message == null) return false;
    SPIT_ClientSocket o_SPIT_ClientSocket = getSPIT_ClientSocket();
    if (o_SPIT_ClientSocket == null) return false;
    boolean boolSended;
    synchronized (m_SyncMessageNumber)
    {
      p_SPIT_Message.getHeader().setClientID(this.getID());
      p_SPIT_Message.getHeader().setServerID(this.getServerID());
      p_SPIT_Message.getHeader().setMessageNumber((byte) m_MessageNumber_Send);
      boolSended = o_SPIT_ClientSocket.sendSPIT_Message(p_SPIT_Message);
      if (boolSended)
      {
        if (m_MessageNumber_Send == 255)
        {
          m_MessageNumber_Send = 1;
        }
        else
        {
          m_MessageNumber_Send++;
        }
      }
    }
    SPIT_Message.addEmpty(p_SPIT_Message);
    return boolSended;
  }

  /**
   * Static entry point that only forwards to eventCloseProject_Client.
   */
  public static void closeProject_Client(String p_ProjectID)
  {
    eventCloseProject_Client(p_ProjectID);
  }
  /**
   * Returns false for a null message, a closed client, or a header or OPPart that is missing.
   * Otherwise the result is that of parsing, or true when a message is queued to wait for earlier
   * numbers.
   */
  public boolean checkParseSPIT_Message(SPIT_Message p_SPIT_Message)
  {
    if (p_SPIT_Message == null) return false;
    if (m_Closed) return false;
    SPIT_Message.Header o_Header = p_SPIT_Message.getHeader();
    SPIT_Message.OPPart o_OPPart = p_SPIT_Message.getOPPart();
    if ((o_Header == null) || (o_OPPart == null))
    {
      System.out.println("                SPIT_Client parseSPIT_Message Header or OPPart wrong");
      return false;
    }

    // SPIT_Messages auf Richtigkeit
    // und überholte Nachrichten prüfen
    int intActualMessageNumber = p_SPIT_Message.getMessageNumber();
    // Number 0 is parsed at once, outside the sequence: it is neither checked nor recorded as
    // received.
    if (intActualMessageNumber == 0)
    {
      return parseSPIT_Message(p_SPIT_Message); // kein Fehler
    }

    // No baseline yet, for example right after construction or resetMessageNumberReceived.
    // Whatever number arrives is accepted and becomes the start of the count.
    if (m_MessageNumber_Received < 0)
    {
      // Zählung zurücksetzen
      setMessageNumberReceived(intActualMessageNumber);
      return parseSPIT_Message(p_SPIT_Message);
    }


    // The expected number is one past the last accepted number, wrapping 255 to 1; for example,
    // after 255 the expected number is 1.
    int intNextMessageNumber = m_MessageNumber_Received + 1;
    if ((intNextMessageNumber > 255) || (intNextMessageNumber < 1))
    {
      intNextMessageNumber = 1;
    }

    // SPIT_Messageverarbeitung
    if (intActualMessageNumber == intNextMessageNumber)
    {
      // ist die richtige Nachricht
      boolean boolParsed = true;
      // The counter is advanced before parsing, so a message whose parse fails still counts as
      // received; the failure only shows in the return value.
      setMessageNumberReceived(intActualMessageNumber);
      // eingehende Nachricht parsen
      if (!parseSPIT_Message(p_SPIT_Message))
      {
        boolParsed = false;
      }

      // gespeicherte Nachrichten nach erhöhen parsen
      SPIT_Message o_OvertakingSPIT_Message;
      if (m_OvertakingSPIT_Messages.size() > 0)
      {
        System.out.println("                        SPIT_Client checkParseSPIT_Message PARSESPIT_MESSAGE MISSING: "
                + intActualMessageNumber);
      }
      // Parses queued messages while the head of the list carries the next expected number.
      // Example: last accepted is 4, the list holds 6 and 8, and 5 arrives. 5 is parsed, then 6 is
      // parsed and removed, and the loop stops at 8 because 7 is now expected.
      while (m_OvertakingSPIT_Messages.size() > 0)
      {
        // aktuelle Messagenumber vor dem Parsen aktualisieren

        intNextMessageNumber = m_MessageNumber_Received + 1;
        if ((intNextMessageNumber > 255) || (intNextMessageNumber < 1))
        {
          intNextMessageNumber = 1;
        }
        o_OvertakingSPIT_Message = m_OvertakingSPIT_Messages.get(0);
        int intOvertakingMessageNumber = o_OvertakingSPIT_Message.getMessageNumber();
        // A gap remains, so this message and the ones after it stay queued.
        if (intOvertakingMessageNumber != intNextMessageNumber) break;

        // Nachricht parsen
        System.out.println("                        SPIT_Client checkParseSPIT_Message SPIT_Message parse overtaking message"
                + intOvertakingMessageNumber
                + "     OPFlag: "
                + o_OvertakingSPIT_Message.getOPFlag());
        setMessageNumberReceived(intOvertakingMessageNumber);
        if (!parseSPIT_Message(o_OvertakingSPIT_Message))
        {
          boolParsed = false;
        }

        // Löschen
        m_OvertakingSPIT_Messages.remove(0);
      }
      return boolParsed;
    }
    else
    {
      // Nachricht wurde überholt -> speichern
      System.out.println("                SPIT_Client Server: "
              + m_ServerComputerName
              + " checkParseSPIT_Message SPIT_Message "
              + intActualMessageNumber
              + " has overtaken "
              + intNextMessageNumber);
      // The message came in out of order and is queued. If the list was already at its limit, the
      // message is still inserted, but the connection is dropped as lost and false is returned.
      if (addOvertakingSPIT_Message(p_SPIT_Message)) return true;
      disconnect(true);
      return false;
    }
  }


  /**
   * Limit on queued out-of-order messages; reaching it drops the connection. It is public and
   * static, so it applies to every client.
   */
  public static int s_MAX_OVERTAKING_SPIT_MESSAGES = 10;

  /**
   * A null message is ignored and reported as success. The message goes before the first entry
   * with a higher number, which keeps the list ascending; an equal number goes after the existing
   * one. Example: list 6, 9 plus 8 gives 6, 8, 9. Returns false when the list already held the
   * limit before the insert.
   */
  private boolean addOvertakingSPIT_Message(SPIT_Message p_SPIT_Message)
  {
    if (p_SPIT_Message == null) return true;

    boolean boolAdded = true;

    // Größe prüfen
    if (m_OvertakingSPIT_Messages.size() >= s_MAX_OVERTAKING_SPIT_MESSAGES)
    {
      boolAdded = false;
      System.out.println("                SPIT_Client --------------------------------------------- SPITMessage overtaking more than "
              + s_MAX_OVERTAKING_SPIT_MESSAGES
              + " messages");
    }

    // Einsortieren
    int intMessageNumber = p_SPIT_Message.getMessageNumber();
    SPIT_Message o_OvertakingSPIT_Message;
    int intOvertakingMessageNumber;
    for (int intMessage = 0; intMessage < m_OvertakingSPIT_Messages.size(); intMessage++)
    {
      o_OvertakingSPIT_Message = m_OvertakingSPIT_Messages.get(intMessage);
      intOvertakingMessageNumber = o_OvertakingSPIT_Message.getMessageNumber();
      if (intMessageNumber < intOvertakingMessageNumber)
      {
        m_OvertakingSPIT_Messages.add(intMessage, p_SPIT_Message);
        return boolAdded;
      }
    }
    m_OvertakingSPIT_Messages.add(p_SPIT_Message);
    return boolAdded;
  }

  /**
   * Chooses a handler by the runtime class of the OPPart. An OPPart of none of the listed classes
   * is not handled and gives false. After dispatch the message is passed to SPIT_Message.addEmpty,
   * also when the handler returned false.
   */
  private boolean parseSPIT_Message(SPIT_Message p_SPIT_Message)
  {
    if (p_SPIT_Message == null) return false;

    // initialisieren
    SPIT_Message.Header o_Header = p_SPIT_Message.getHeader();
    SPIT_Message.OPPart o_OPPart = p_SPIT_Message.getOPPart();
    if ((o_Header == null) || (o_OPPart == null))
    {
      System.out.println("                SPIT_Client parseSPIT_Message Header or OPPart wrong");
      return false;
    }

    boolean boolParsed = false;
    if (o_OPPart instanceof SPIT_Message.ConnectAnswer)
    {
      boolParsed = parseConnectionAnswer((SPIT_Message.ConnectAnswer) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.Disconnect)
    {
      boolParsed = parseDisconnect((SPIT_Message.Disconnect) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.Watchdog)
    {
      boolParsed = parseWatchdog((SPIT_Message.Watchdog) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.WatchdogAnswer)
    {
      boolParsed = parseWatchdogAnswer((SPIT_Message.WatchdogAnswer) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.ReportSPITProject)
    {
      boolParsed = parseReportSPITProject_Server((SPIT_Message.ReportSPITProject) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.CloseSPITProject)
    {
      boolParsed = parseCloseSPITProject((SPIT_Message.CloseSPITProject) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.RequestProjectTransfer)
    {
      boolParsed = parseRequestProjectTransfer((SPIT_Message.RequestProjectTransfer) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.StartProjectTransfer)
    {
      boolParsed = parseStartProjectTransfer((SPIT_Message.StartProjectTransfer) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.EndProjectTransfer)
    {
      boolParsed = parseEndProjectTransfer((SPIT_Message.EndProjectTransfer) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.ReportSPITType)
    {
      boolParsed = parseReportSPITType((SPIT_Message.ReportSPITType) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.RemoveSPITType)
    {
      boolParsed = parseRemoveSPITType((SPIT_Message.RemoveSPITType) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.ReportSPITObject)
    {
      boolParsed = parseReportSPITObject((SPIT_Message.ReportSPITObject) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.RemoveSPITObject)
    {
      boolParsed = parseRemoveSPITObject((SPIT_Message.RemoveSPITObject) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.PlaySPITStart)
    {
      boolParsed = parsePlaySPITStart((SPIT_Message.PlaySPITStart) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.PlaySPITObject)
    {
      boolParsed = parsePlaySPITObject((SPIT_Message.PlaySPITObject) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.PlaySPITEnd)
    {
      boolParsed = parsePlaySPITEnd((SPIT_Message.PlaySPITEnd) o_OPPart);
    }
    else if (o_OPPart instanceof SPIT_Message.ReportPlayStatus)
    {
      boolParsed = parseReportPlayStatus((SPIT_Message.ReportPlayStatus) o_OPPart);
    }

    SPIT_Message.addEmpty(p_SPIT_Message);

    return boolParsed;
  }

  /**
   * Static send that goes through s_SelfReference. It returns false when there is no instance or
   * while a project is loading, so messages created during a load are not sent.
   */
  public static boolean sendMessage(SPIT_Message p_SPIT_Message)
  {
    if (p_SPIT_Message == null) return false;
    SPIT_Client o_SPIT_Client = s_SelfReference;
    if (o_SPIT_Client == null) return false;
    if (o_SPIT_Client.getIsLoadingProject()) return false;
    return o_SPIT_Client.sendSPIT_Message(p_SPIT_Message);
  }

  /**
   * A refused answer disconnects without marking the loss as a dropped connection. An accepted
   * answer stores the server ID taken from the header, plus the server name, computer name and
   * step time. It then marks the client connected, starts the watchdog, tells the socket, and
   * notifies listeners, so listeners already see isConnected as true.
   */
  public boolean parseConnectionAnswer(SPIT_Message.ConnectAnswer p_ConnectAnswer)
  {
    if (p_ConnectAnswer == null) return false;
    if (!p_ConnectAnswer.getConnected())
    {
      m_Connected = false;
      disconnect(false);
      return false;
    }

    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    SPIT_Message.Header o_Header = p_ConnectAnswer.getHeader();
    m_ServerID = o_Header.getServerID();
    m_ServerComputerName = p_ConnectAnswer.getServerComputerName();
    m_ServerName = p_ConnectAnswer.getServerName();
    m_ServerStepTime = p_ConnectAnswer.getStepTime();
    m_Connected = true;
    startWatchdog();

    if (o_SPIT_ClientSocket != null)
    {
      o_SPIT_ClientSocket.connected();
    }
    notifyConnected();
    return true;
  }

  /**
   * disconnect already resets confirmations for types and objects. The calls here run again after
   * listeners have been notified.
   */
  public boolean parseDisconnect(SPIT_Message.Disconnect p_Disconnect)
  {
    if (p_Disconnect == null) return false;
    disconnect(false);
    SPIT_Type.unconfirmeAll();
    SPIT_Object.unconfirmeAll();
    return true;
  }

  /**
   * A check from the server: it counts as activity for the local watchdog and is answered at once
   * with a WatchdogAnswer.
   */
  public boolean parseWatchdog(SPIT_Message.Watchdog p_Watchdog)
  {
    if (p_Watchdog == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }

    SPIT_Message o_SPIT_Message = SPIT_Message.createWatchdogAnswer();
    sendSPIT_Message(o_SPIT_Message);
    return true;
  }

  public boolean parseWatchdogAnswer(SPIT_Message.WatchdogAnswer p_WatchdogAnswer)
  {
    if (p_WatchdogAnswer == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    return true;
  }

  public void startWatchdog()
  {
    if (m_SPIT_Watchdog != null)
    {
      m_SPIT_Watchdog.startWatchdog();
    }
  }

  public void stopWatchdog()
  {
    if (m_SPIT_Watchdog != null)
    {
      m_SPIT_Watchdog.stopWatchdog();
    }
  }

  /**
   * A missed watchdog is handled as a lost connection, so listeners receive connectionLost set to
   * true.
   */
  public void watchdogMissed()
  {
    System.out.println("SPIT_Client " + getClientComputerName() + "Watchdog missed -> disconnect");
    disconnect(true);
  }

  /**
   * Stores the server's project ID, name and frames per second, and copies the frame rate into the
   * static FRAMESPERSECOND of SPIT_TypeModel and SPIT_ObjectModel. It lets SPIT_Type and
   * SPIT_Object react and notifies listeners. It then asks the server for a project transfer and
   * reports this client's own project using the server's frame rate.
   */
  public boolean parseReportSPITProject_Server(SPIT_Message.ReportSPITProject p_ReportSPITProject)
  {
    if (p_ReportSPITProject == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    m_ServerProjectID = p_ReportSPITProject.getProjectID();
    m_ServerProjectName = p_ReportSPITProject.getProjectName();
    m_ServerFramesPerSecond = p_ReportSPITProject.getFramesPerSecond();
    SPIT_TypeModel.FRAMESPERSECOND = m_ServerFramesPerSecond;
    SPIT_ObjectModel.FRAMESPERSECOND = m_ServerFramesPerSecond;

    SPIT_Type.parseReportSPITProject();
    SPIT_Object.parseReportSPITProject();

    notifyServerProject();

    // Neuen Projektnamen schicken
    SPIT_Message o_SPIT_Message = SPIT_Message.createRequestProjectTransfer();
    sendSPIT_Message(o_SPIT_Message);
    o_SPIT_Message = SPIT_Message.createReportSPITProject(m_ProjectID, m_ProjectName, m_ServerFramesPerSecond);
    sendSPIT_Message(o_SPIT_Message);
    return true;
  }

  /**
   * Closes objects before types, clears the stored server project, removes all action players, and
   * then notifies listeners.
   */
  public boolean parseCloseSPITProject(SPIT_Message.CloseSPITProject p_CloseSPITProject)
  {
    if (p_CloseSPITProject == null) return false;
    SPIT_Object.parseCloseSPITProject_Server();
    SPIT_Type.parseCloseSPITProject_Server();
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    m_ServerProjectID = "";
    m_ServerProjectName = "";
    SPIT_ActionPlayer.clearSPIT_ActionPlayers();
    notifyServerProject_Closed();
    return true;
  }

  /**
   * Answers the server's request by sending the whole local project: StartProjectTransfer, one
   * ReportSPITType per non-null type, one ReportSPITObject per object, and then
   * EndProjectTransfer. Any failed send stops the transfer and returns false, so
   * EndProjectTransfer is not sent. The watchdog is told of activity after each send, and
   * sleepSend pauses between items.
   */
  private boolean parseRequestProjectTransfer(SPIT_Message.RequestProjectTransfer p_RequestProjectTransfer)
  {
    if (p_RequestProjectTransfer == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    SPIT_Message o_SPIT_Message = SPIT_Message.createStartProjectTransfer();
    boolean boolSended = sendSPIT_Message(o_SPIT_Message);
    if (!boolSended) return false;
    o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }

    // alle SPITTypes senden
    int intCount = SPIT_Type.getSPIT_TypeCount();
    SPIT_Type_Interface o_SPIT_Type_Interface;
    for (int intType = 0; intType < intCount; intType++)
    {
      o_SPIT_Type_Interface = SPIT_Type.getSPIT_Type(intType);
      if (o_SPIT_Type_Interface == null) continue;
      o_SPIT_Message = SPIT_Message.createReportSPITType(o_SPIT_Type_Interface);
      boolSended = sendSPIT_Message(o_SPIT_Message);
      if (!boolSended) return false;
      o_SPIT_Watchdog = m_SPIT_Watchdog;
      if (o_SPIT_Watchdog != null)
      {
        o_SPIT_Watchdog.eventWatchdogAnswer();
      }
      sleepSend();
    }

    // alle SPITObjects senden
    intCount = SPIT_Object.getSPIT_ObjectCount();
    SPIT_Object_Interface o_SPIT_Object_Interface;
    for (int intObject = 0; intObject < intCount; intObject++)
    {
      o_SPIT_Object_Interface = SPIT_Object.getSPIT_Object(intObject);
      o_SPIT_Message = SPIT_Message.createReportSPITObject(o_SPIT_Object_Interface);
      boolSended = sendSPIT_Message(o_SPIT_Message);
      if (!boolSended) return false;
      o_SPIT_Watchdog = m_SPIT_Watchdog;
      if (o_SPIT_Watchdog != null)
      {
        o_SPIT_Watchdog.eventWatchdogAnswer();
      }
      sleepSend();
    }
    o_SPIT_Message = SPIT_Message.createEndProjectTransfer();
    boolSended = sendSPIT_Message(o_SPIT_Message);
    if (!boolSended) return false;
    return true;
  }

  /**
   * Blocks the calling thread for SPIT_ClientSocket.SEND_WAITTIME, using this client's timer.
   */
  public void sleepSend()
  {
    m_JavaTimer.sleep(SPIT_ClientSocket.SEND_WAITTIME);
  }

  /**
   * Sets the transfer flag, so the types and objects reported until EndProjectTransfer are parsed
   * with transferring set to true, and then notifies listeners.
   */
  private boolean parseStartProjectTransfer(SPIT_Message.StartProjectTransfer p_StartProjectTransfer)
  {
    if (p_StartProjectTransfer == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }

    m_TransferringProject = true;
    notifyServerProject_TransferStart();
    return true;
  }

  /**
   * Clears the transfer flag and notifies listeners before SPITRemote.clearUnconfirmed runs.
   */
  private boolean parseEndProjectTransfer(SPIT_Message.EndProjectTransfer p_EndProjectTransfer)
  {
    if (p_EndProjectTransfer == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    m_TransferringProject = false;
    notifyServerProject_TransferEnd();
    SPITRemote.clearUnconfirmed();
    return true;
  }

  private boolean parseReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType)
  {
    if (p_ReportSPITType == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    // Passes this client and the current transfer flag to SPIT_Type, which decides the result.
    return SPIT_Type.parseReportSPITType(p_ReportSPITType, this, m_TransferringProject);
  }

  private boolean parseRemoveSPITType(SPIT_Message.RemoveSPITType p_RemoveSPITType)
  {
    if (p_RemoveSPITType == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    // Unlike the report handler, this removal passes null instead of this client to SPIT_Type.
    return SPIT_Type.parseRemoveSPITType(p_RemoveSPITType, null);
  }

  public boolean parseReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject)
  {
    if (p_ReportSPITObject == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    // Passes this client and the transfer flag, the same way as for reported types.
    return SPIT_Object.parseReportSPITObject(p_ReportSPITObject, this, m_TransferringProject);
  }

  public boolean parseRemoveSPITObject(SPIT_Message.RemoveSPITObject p_RemoveSPITObject)
  {
    if (p_RemoveSPITObject == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    return SPIT_Object.parseSPITObject_Removed(p_RemoveSPITObject, this);
  }

  /**
   * Static: closes remotes, then objects, then types, and then sends CloseSPITProject through
   * sendMessage. The send does nothing when there is no instance or while a project is loading.
   */
  public static void eventCloseProject_Client(String p_ProjectID)
  {
    // SPIT_Remotes schließen
    SPITRemote.parseCloseSPITProject_Client();
    SPIT_Object.parseCloseSPITProject_Client();
    SPIT_Type.parseCloseSPITProject_Client();

    // Nachricht an den Server senden
    SPIT_Message o_SPIT_Message = SPIT_Message.createCloseSPITProject(p_ProjectID);
    sendMessage(o_SPIT_Message);
  }

  /**
   * Does nothing without an instance. While the flag is set, sendMessage refuses to send.
   */
  public static void eventLoadProjectStart_Client()
  {
    SPIT_Client o_SPIT_Client = s_SelfReference;
    if (o_SPIT_Client == null) return;
    o_SPIT_Client.setIsLoadingProject(true);
  }

  /**
   * Counterpart of eventLoadProjectStart_Client; it clears the flag so sendMessage sends again.
   */
  public static void eventLoadProjectEnd_Client()
  {
    SPIT_Client o_SPIT_Client = s_SelfReference;
    if (o_SPIT_Client == null) return;
    o_SPIT_Client.setIsLoadingProject(false);
  }

  /**
   * The old name is captured before the update. Loading is cleared first, so the sends below are
   * not blocked. setClientProjectName reports only a changed name, so when the name is the same
   * the report is sent here instead, with frame rate 0. Example: reloading "A" over "A" sends
   * nothing from the setter, and this branch sends the report. In both cases a project transfer is
   * then requested.
   */
  public static void eventLoadedProject_Client(String p_ProjectID, String p_ProjectName)
  {
    String stringOldProjectName = s_SelfReference.getClientProjectName();
    s_SelfReference.setIsLoadingProject(false);
    s_SelfReference.setClientProjectID(p_ProjectID);
    s_SelfReference.setClientProjectName(p_ProjectName);
    if (stringOldProjectName.equals(p_ProjectName))
    {
      SPIT_Message o_SPIT_Message =
              SPIT_Message.createReportSPITProject(p_ProjectID,
              p_ProjectName,
              0);
      sendMessage(o_SPIT_Message);
    }
    // Nachricht an den Server senden
    SPIT_Message o_SPIT_Message = SPIT_Message.createRequestProjectTransfer();
    sendMessage(o_SPIT_Message);
  }

  /**
   * Finds the action player by ID, or creates and registers one with the ID, name and type from
   * the message. It then starts the play transfer with the running flag and time given.
   */
  public boolean parsePlaySPITStart(SPIT_Message.PlaySPITStart p_PlaySPITStart)
  {
    if (p_PlaySPITStart == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    SPIT_ActionPlayer o_SPIT_ActionPlayer;
    o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer(p_PlaySPITStart.getPlayerID());
    if (o_SPIT_ActionPlayer == null)
    {
      o_SPIT_ActionPlayer = new SPIT_ActionPlayer(p_PlaySPITStart.getPlayerID(),
              p_PlaySPITStart.getPlayerName(),
              p_PlaySPITStart.getPlayerType());
      SPIT_ActionPlayer.addSPIT_ActionPlayer(o_SPIT_ActionPlayer);
    }
    o_SPIT_ActionPlayer.startPlayTransfer(this,
            p_PlaySPITStart.getPlayerIsRunning(),
            p_PlaySPITStart.getTime());
    return true;
  }

  /**
   * Returns false when no player has the message's player ID. Otherwise the object is looked up by
   * the message's ID and handed to the player together with the pre-position, frame, value and
   * value flag.
   */
  public boolean parsePlaySPITObject(SPIT_Message.PlaySPITObject p_PlaySPITObject)
  {
    if (p_PlaySPITObject == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    SPIT_ActionPlayer o_SPIT_ActionPlayer;
    o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer(p_PlaySPITObject.getPlayerID());
    if (o_SPIT_ActionPlayer == null) return false;
    SPIT_Object_Interface o_SPIT_Object_Interface = SPIT_Object.getSPIT_Object(p_PlaySPITObject.getID());
    o_SPIT_ActionPlayer.playObjectTransfer(this,
            o_SPIT_Object_Interface,
            p_PlaySPITObject.getPlayPrePosition(),
            p_PlaySPITObject.getFrameInsideObject(),
            p_PlaySPITObject.getValue(),
            p_PlaySPITObject.getValueFlag());
    return true;
  }

  /**
   * Returns false when no player has the message's player ID; otherwise that player ends its play
   * transfer.
   */
  public boolean parsePlaySPITEnd(SPIT_Message.PlaySPITEnd p_PlaySPITEnd)
  {
    if (p_PlaySPITEnd == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    SPIT_ActionPlayer o_SPIT_ActionPlayer;
    o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer(p_PlaySPITEnd.getPlayerID());
    if (o_SPIT_ActionPlayer == null) return false;
    o_SPIT_ActionPlayer.endPlayTransfer(this);
    return true;
  }

  /**
   * The result comes from SPIT_Object.parseReportPlayStatus after the watchdog has been told of
   * activity.
   */
  public boolean parseReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
  {
    if (p_ReportPlayStatus == null) return false;
    SPIT_Watchdog o_SPIT_Watchdog = m_SPIT_Watchdog;
    if (o_SPIT_Watchdog != null)
    {
      o_SPIT_Watchdog.eventWatchdogAnswer();
    }
    return SPIT_Object.parseReportPlayStatus(p_ReportPlayStatus);
  }

  /**
   * Strips every leading and trailing "/"; for example "//host/" becomes "host" and "///" becomes
   * "". Null returns null, and an empty string is returned unchanged.
   */
  public static String cleanIPAddress(String p_IPAddress)
  {
    if (p_IPAddress == null) return null;
    if (p_IPAddress.length() <= 0) return p_IPAddress;
    String stringCleanIPAddress = p_IPAddress;
    try
    {
      while (stringCleanIPAddress.startsWith("/"))
      {
        stringCleanIPAddress = stringCleanIPAddress.substring(1);
      }
    }
    catch (Exception e) { }
    try
    {
      while (stringCleanIPAddress.endsWith("/"))
      {
        stringCleanIPAddress = stringCleanIPAddress.substring(0, stringCleanIPAddress.length() - 1);
      }
    }
    catch (Exception e) { }
    return stringCleanIPAddress;
  }

  /**
   * Ignores null and any listener that is already registered, so each listener is called once per
   * event.
   */
  public void addSPITClientListener(SPIT_ClientListener p_SPITClientListener)
  {
    if (p_SPITClientListener == null) return;
    synchronized (m_SyncListener)
    {
      if (m_SPITClientListeners.contains(p_SPITClientListener)) return;
      m_SPITClientListeners.add(p_SPITClientListener);
    }
  }

  public void removeSPITClientListener(SPIT_ClientListener p_SPITClientListener)
  {
    if (p_SPITClientListener == null) return;
    synchronized (m_SyncListener)
    {
      m_SPITClientListeners.remove(p_SPITClientListener);
    }
  }

  /**
   * The listener list is copied under the lock and the callbacks run outside it. A listener that
   * blocks, or that calls add or remove, therefore does not hold the lock or change the list being
   * looped over. The other notify methods work the same way.
   */
  public void notifyConnected()
  {
    SPIT_ClientListener o_SPITClientListener;
    ArrayList<SPIT_ClientListener> o_SPITClientListeners;
    synchronized (m_SyncListener)
    {
      o_SPITClientListeners = new ArrayList<SPIT_ClientListener>(m_SPITClientListeners.size());
      o_SPITClientListeners.addAll(m_SPITClientListeners);
    }
    for (int intListener = 0; intListener < o_SPITClientListeners.size(); intListener++)
    {
      o_SPITClientListener = o_SPITClientListeners.get(intListener);
      o_SPITClientListener.eventConnected(this);
    }
  }

  public void notifyDisconnected(boolean p_ConnectionLost)
  {
    SPIT_ClientListener o_SPITClientListener;
    ArrayList<SPIT_ClientListener> o_SPITClientListeners;
    synchronized (m_SyncListener)
    {
      o_SPITClientListeners = new ArrayList<SPIT_ClientListener>(m_SPITClientListeners.size());
      o_SPITClientListeners.addAll(m_SPITClientListeners);
    }
    for (int intListener = 0; intListener < o_SPITClientListeners.size(); intListener++)
    {
      o_SPITClientListener = o_SPITClientListeners.get(intListener);
      o_SPITClientListener.eventDisconnected(this, p_ConnectionLost);
    }
  }

  public void notifyServerProject()
  {
    SPIT_ClientListener o_SPITClientListener;
    ArrayList<SPIT_ClientListener> o_SPITClientListeners;
    synchronized (m_SyncListener)
    {
      o_SPITClientListeners = new ArrayList<SPIT_ClientListener>(m_SPITClientListeners.size());
      o_SPITClientListeners.addAll(m_SPITClientListeners);
    }
    for (int intListener = 0; intListener < o_SPITClientListeners.size(); intListener++)
    {
      o_SPITClientListener = o_SPITClientListeners.get(intListener);
      o_SPITClientListener.eventServer_SPITProject(this);
    }
  }

  public void notifyServerProject_Closed()
  {
    SPIT_ClientListener o_SPITClientListener;
    ArrayList<SPIT_ClientListener> o_SPITClientListeners;
    synchronized (m_SyncListener)
    {
      o_SPITClientListeners = new ArrayList<SPIT_ClientListener>(m_SPITClientListeners.size());
      o_SPITClientListeners.addAll(m_SPITClientListeners);
    }
    for (int intListener = 0; intListener < o_SPITClientListeners.size(); intListener++)
    {
      o_SPITClientListener = o_SPITClientListeners.get(intListener);
      o_SPITClientListener.eventServer_SPITProject_Closed(this);
    }
  }

  public void notifyServerProject_TransferStart()
  {
    SPIT_ClientListener o_SPITClientListener;
    ArrayList<SPIT_ClientListener> o_SPITClientListeners;
    synchronized (m_SyncListener)
    {
      o_SPITClientListeners = new ArrayList<SPIT_ClientListener>(m_SPITClientListeners.size());
      o_SPITClientListeners.addAll(m_SPITClientListeners);
    }
    for (int intListener = 0; intListener < o_SPITClientListeners.size(); intListener++)
    {
      o_SPITClientListener = o_SPITClientListeners.get(intListener);
      o_SPITClientListener.eventServer_SPITProject_TransferStart(this);
    }
  }

  public void notifyServerProject_TransferEnd()
  {
    SPIT_ClientListener o_SPITClientListener;
    ArrayList<SPIT_ClientListener> o_SPITClientListeners;
    synchronized (m_SyncListener)
    {
      o_SPITClientListeners = new ArrayList<SPIT_ClientListener>(m_SPITClientListeners.size());
      o_SPITClientListeners.addAll(m_SPITClientListeners);
    }
    for (int intListener = 0; intListener < o_SPITClientListeners.size(); intListener++)
    {
      o_SPITClientListener = o_SPITClientListeners.get(intListener);
      o_SPITClientListener.eventServer_SPITProject_TransferEnd(this);
    }
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
  {
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
  {
  }
}
