/*
 * Runs a UDP client link to one server: connect binds a DatagramSocket on a given local address,
 * starts one send thread and one receive thread, and then sends a connect message. Outgoing
 * messages are copied into packets addressed to the stored server and queued in a list that the
 * send thread drains in order, pausing after each packet. The queue and the closing of the socket
 * share one lock. The receive thread turns each datagram into a SPIT_Message and hands well-formed
 * ones to the owning SPIT_Client. disconnect sends a disconnect message, stops both threads and
 * closes the socket.
 */
package BelvoVel;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;

import TimerPackage.JavaTimer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class SPIT_ClientSocket {

    public static int SEND_WAITTIME = 5;
    /**
     * When true, the send and receive paths print each message's OP part class name and the reason
     * a received datagram is dropped.
     */
    public static boolean s_DEBUGON = true;

    /**
     * Owner that supplies names and receives parsed messages; when null, connect fails,
     * sendDisconnect returns false and received messages are dropped.
     */
    private SPIT_Client      m_SPITClient;
    private DatagramSocket   m_DatagramSocket;
    private InetAddress      m_ServerInetAddress;
    private int              m_ServerPort;
    private Runnable         m_Send_Runnable;
    /**
     * Packets waiting to go out, oldest first; read and changed only while holding
     * m_SyncSendMessage, which also guards closing the socket against a send in progress.
     */
    private ArrayList<DatagramPacket> m_Send_DatagramPackets;
    private Thread           m_SendThread;
    private final Object     m_SyncSendMessage = new Object();
    private Runnable         m_Receive_Runnable;
    private Thread           m_ReceiveThread;
    private final Object     m_SyncReceiveMessage = new Object();
    /**
     * Both flags start true, so no thread runs until connect clears them; each loop ends once its
     * flag is set by closeDatagramSocket, and the receive thread also sets its own flag when the
     * socket is gone or receive fails.
     */
    private  boolean         m_StopReceive;
    private  boolean         m_StopSend;

    public SPIT_ClientSocket(SPIT_Client p_SPITClient) {
       initMembers();
       m_SPITClient = p_SPITClient;
    }

    private void initMembers() {
       m_DatagramSocket      = null;
       m_ServerInetAddress   = null;
       m_ServerPort          = 0;
       m_StopReceive         = true;
       m_StopSend            = true;

       m_Send_DatagramPackets   = new ArrayList<>();
       initRunnableSend();
       initRunnableReceive();
    } // initMembers

// Connect TO SERVER-----------------------------------------------------------
    public boolean connect(InetAddress p_ServerInetAddress, int p_ServerPort,
                                   String p_ClientIP,        int p_ClientPort,
                                   String p_LoginName, String p_LoginPassword) {
       boolean boolOK                              ;
       SPIT_Message o_SPIT_Message;

       if (p_ServerInetAddress == null) {
           return(false);
       } // if

       // Server port 0 is accepted; only values outside 0..65535 are refused.
       if ((p_ServerPort < 0)
         ||(p_ServerPort > 65535)
           ) {
          return(false);
       } // if

       // Only the upper bound is checked here; a negative client port or a null client IP makes
       // the InetSocketAddress constructor throw IllegalArgumentException, which the catch below
       // turns into false. Port 0 lets the system pick a free port, which getPort reports later.
       if (p_ClientPort > 65535) {
           return(false);
       } // if

       // Tears down any earlier link first, so a repeated connect does not leave an old socket or
       // threads running.
       disconnect(); // disconnect if connected

       SPIT_ClientInterface o_SPIT_Client = m_SPITClient;
       if (o_SPIT_Client == null) {
           return(false);
       } // if

       System.out.println("                SPIT_ClientSocket TRYCONNECT Server: " + p_ServerInetAddress);
       try {
          m_ServerInetAddress = p_ServerInetAddress;
          m_ServerPort        = p_ServerPort;

          InetSocketAddress o_InetSocketAddress = new InetSocketAddress(p_ClientIP,p_ClientPort);

          m_DatagramSocket    = new DatagramSocket(o_InetSocketAddress);
       } catch (Exception e ) {
           System.out.println("                SPIT_ClientSocket CONNECTION ERROR Server: " + m_ServerInetAddress);
           System.out.println("                                  ERROR: "  + e.getMessage());

           // Clears the server fields again so the getters do not report a server whose bind
           // failed.
           m_ServerInetAddress = null;
           m_ServerPort        = 0   ;
           m_DatagramSocket    = null;
           return(false);
       } // try catch

       try {
           // Asks for 512 KiB buffers each way; these are hints the system may adjust, and a
           // failure is ignored because the socket still works with its defaults.
           m_DatagramSocket.setReceiveBufferSize(524288);
           m_DatagramSocket.setSendBufferSize(524288);
       } catch (Exception e ) {}

       // Called before the receive thread starts, so no datagram of the new link reaches the
       // client before the reset.
       o_SPIT_Client.resetMessageNumberReceived();

       // The send thread must be started first, because addDatagramPacketToSend refuses packets
       // while m_StopSend is true.
       m_StopSend = false;
       m_SendThread = new Thread(m_Send_Runnable);
       m_SendThread.start();

       m_StopReceive = false;
       m_ReceiveThread = new Thread(m_Receive_Runnable);
       m_ReceiveThread.start();

       // The connect message carries the client's computer name, client name, login and the
       // server's cleaned address and port.
       o_SPIT_Message = SPIT_Message.createConnect(o_SPIT_Client.getClientComputerName(),
                                                   o_SPIT_Client.getName(), p_LoginName, p_LoginPassword
                                                   ,SPIT_Client.cleanIPAddress(m_ServerInetAddress.getHostAddress()), m_ServerPort
                                                  );
       // connect returns what SPIT_Client.sendMessage reports, so true does not mean the server
       // has answered; connected is a separate call.
       boolOK = SPIT_Client.sendMessage(o_SPIT_Message);

       return(boolOK);
    } // connect

    /**
     * Only logs; no state changes.
     */
    public void connected() {
       System.out.println("                SPIT_ClientSocket CONNECTED Server: " + m_ServerInetAddress);
    } // connected

// DISCONNECT FROM SERVER------------------------------------------------------
    public boolean disconnect() {
       boolean boolOK     ;

       System.out.println("                SPIT_ClientSocket DISCONNECT Server: " + m_ServerInetAddress);
       // Sending comes before closing because the stopped send thread still transmits packets
       // queued before the stop, while addDatagramPacketToSend refuses new ones once the stop flag
       // is set.
       boolOK = sendDisconnect();

       closeDatagramSocket();
       return(boolOK);
    } // disconnect

// RUNNABLE RECEIVE------------------------------------------------------------
    private void initRunnableReceive() {
      m_Receive_Runnable = new Runnable() { // set up task for Message Received
         public void run() {
             byte[]                o_BytesReceived      ;
             DatagramPacket o_DatagramPacket     ;
             SPIT_Client             o_SPITClient         ;
             SPIT_Message o_SPIT_Message       ;
             SPIT_Message.OPPart o_SPIT_Message_OPPart;
             SPIT_Message.Header o_SPIT_Message_Header ;

             // One 512-byte buffer and packet are reused for every receive; DatagramSocket.receive
             // truncates a longer datagram to 512 bytes, and getLength marks how many bytes belong
             // to the current datagram.
             o_BytesReceived = new byte[512];
             o_DatagramPacket = new DatagramPacket(o_BytesReceived, o_BytesReceived.length);
             while (!m_StopReceive) {
                 // A missing or closed socket ends the loop by setting the stop flag.
                 synchronized (m_SyncReceiveMessage) {
                     if ((m_DatagramSocket == null)
                       ||(m_DatagramSocket.isClosed())
                        ) {
                         m_StopReceive = true;
                         continue;
                     } // if
                 } // synchronized

                 try {
                     // Blocks until a datagram arrives; when closeDatagramSocket closes the
                     // socket, this call throws, which is how a blocked receive thread is made to
                     // stop.
                     m_DatagramSocket.receive(o_DatagramPacket);
                 } catch (SocketTimeoutException e_SocketTimeoutException) {
                     // A timeout only restarts the wait, while any other failure stops the thread.
                     continue;
                 } // try catch
                 catch (Exception e ) {
                     m_StopReceive = true;
                     continue;
                 } // try catch

                 o_SPITClient = m_SPITClient;
                 // Returns null when the bytes do not form a SPIT_Message; such datagrams, and
                 // those lacking a header or OP part, are dropped and the loop goes on.
                 o_SPIT_Message = SPIT_Message.createSPIT_Message(o_DatagramPacket.getData(),o_DatagramPacket.getLength());
                 if (o_SPIT_Message == null) {
                     if (SPIT_ClientSocket.s_DEBUGON) System.out.println("                SPIT_ClientSocket RunnableReceive ERROR received Mesage was not a SPIT_Message");
                     continue;
                 } // if

                 o_SPIT_Message_Header = o_SPIT_Message.getHeader();
                 if (o_SPIT_Message_Header == null) {
                     if (SPIT_ClientSocket.s_DEBUGON) System.out.println("SPIT_ClientSocket RunnableReceive ERROR SPIT_Message_Header is NULL");
                     o_SPIT_Message = null;
                     continue;
                 } // if

                 o_SPIT_Message_OPPart = o_SPIT_Message.getOPPart();
                 if (o_SPIT_Message_OPPart == null) {
                     if (SPIT_ClientSocket.s_DEBUGON) System.out.println("Error SPIT_ClientSocket RunnableReceive ERROR SPIT_Message_OPPart is NULL");
                     o_SPIT_Message = null;
                     continue;
                 } // if

                 if (o_SPITClient != null) {
                     if (SPIT_ClientSocket.s_DEBUGON) System.out.println("<- Client receiveSPIT_Message OP " + o_SPIT_Message.getOPPart().getClass().getSimpleName());
                     // Parsing and any reaction run on this receive thread, so the next datagram
                     // is not read until this call returns.
                     o_SPITClient.checkParseSPIT_Message(o_SPIT_Message);
                 } // if

             } // while
         } // run
      } // Receive_Runnable
      ;
    } // initRunnableReceive

// GETPORT---------------------------------------------------------------------
   public int getPort()
   {
      DatagramSocket o_DatagramSocket ;

      // Reads the field once so that a concurrent close which nulls it cannot cause a
      // NullPointerException between the check and the use; 0 means no socket is open.
      o_DatagramSocket = m_DatagramSocket;

      if (o_DatagramSocket == null) {
          return(0);
      } // if

      return(o_DatagramSocket.getLocalPort());
   } // getPort

// GET IP-ADDRESS--------------------------------------------------------------
   public String getIPAddress()
   {
      InetAddress     o_InetAddress;
      String          stringIPAddress;
      DatagramSocket  o_DatagramSocket;

      o_DatagramSocket = m_DatagramSocket;

      if (o_DatagramSocket == null) {
          return("");
      } // if

      // For a socket bound to the wildcard address this is the any-local address, not a specific
      // interface.
      o_InetAddress = o_DatagramSocket.getLocalAddress();

      if (o_InetAddress == null) {
          return("");
      } // if

      stringIPAddress = SPIT_Client.cleanIPAddress(o_InetAddress.getHostAddress());
      return(stringIPAddress);
   } // getIPAddress

// GETINETADDRESS--------------------------------------------------------------
   public InetAddress getInetAddress()
   {
      InetAddress     o_InetAddress;
      DatagramSocket  o_DatagramSocket;

      o_DatagramSocket = m_DatagramSocket;

      if (o_DatagramSocket == null) {
          return(null);
      } // if

      // null when no socket is open; otherwise the local address as DatagramSocket reports it.
      o_InetAddress = o_DatagramSocket.getLocalAddress();
      return(o_InetAddress);
   } // getInetAddress

// SEND MESSAGE----------------------------------------------------------------
    public boolean sendSPIT_Message(SPIT_Message p_SPIT_Message) {
       byte[]          o_BytesMessage;
       byte[]          o_BytesSend  ;
       DatagramPacket  o_DatagramPacket;
       DatagramSocket  o_DatagramSocket;

       if (p_SPIT_Message == null) {
           return(false);
       } // if

       // Same single read of the field as in the getters; a null or closed socket fails the send
       // at once.
       o_DatagramSocket = m_DatagramSocket;
       if (o_DatagramSocket == null) {
           return(false);
       } // if

       if (o_DatagramSocket.isClosed()) {
           return(false);
       } // if

       o_BytesMessage = p_SPIT_Message.getMessageBytes();
       if (o_BytesMessage == null) {
           return(false);
       } // if

       // Gets a buffer for the message's byte count and copies the buffer's full length from the
       // message bytes; if the message array is shorter than that buffer, arraycopy throws and
       // false is returned.
       o_BytesSend = SPIT_Message.getDataBytes(p_SPIT_Message.getMessageBytesCount());

       try {
          System.arraycopy(o_BytesMessage, 0,o_BytesSend, 0, o_BytesSend.length);
       } catch (Exception e ) {
          return(false);
       } // try catch

       if (SPIT_ClientSocket.s_DEBUGON) System.out.println("                -> SPIT_ClientSocket sendSPIT_Message OP " + p_SPIT_Message.getOPPart().getClass().getSimpleName());

       // Only the first getMessageBytesCount bytes go on the wire, e.g. a 40-byte count sends 40
       // bytes even from a larger buffer; the destination is the server stored by connect.
       o_DatagramPacket = new DatagramPacket(o_BytesSend,
                                             p_SPIT_Message.getMessageBytesCount(),
                                             m_ServerInetAddress,
                                             m_ServerPort);
       // true means the packet was queued, not that it was sent.
       return(addDatagramPacketToSend(o_DatagramPacket));
    } // sendSPIT_Message

// ADD DATAGRAMPACKET TO SEND--------------------------------------------------
    private boolean addDatagramPacketToSend(DatagramPacket p_DatagramPacket) {
       if (p_DatagramPacket == null) {
           return(false);
       } // if

       // Checked under the send lock and refused once m_StopSend is set, so nothing is queued
       // after the send thread takes its last copy of the queue.
       synchronized (m_SyncSendMessage) {
           if ((m_StopSend)
             ||(m_DatagramSocket == null)
             ||(m_DatagramSocket.isClosed())
              ) {
               return(false);
           } // if

           m_Send_DatagramPackets.add(p_DatagramPacket);
           // Wakes the send thread from its timed wait so the packet goes out without waiting up
           // to 2000 ms.
           m_SyncSendMessage.notifyAll();
       } // synchronized

       return(true);
    } // addDatagramPacketToSend
// RUNNABLE SEND---------------------------------------------------------------
    private void initRunnableSend() {
      m_Send_Runnable = new Runnable() { // set up task for sending queued Messages
         public void run() {
             DatagramPacket o_DatagramPacket ;
             JavaTimer o_JavaTimer;
             ArrayList<DatagramPacket> o_Rest_DatagramPackets = null;

             o_JavaTimer = new JavaTimer();
             while (!m_StopSend) { // while not StopThread
                 synchronized (m_SyncSendMessage) {
                     if (m_Send_DatagramPackets.size() <= 0) {
                         try {
                             // The wait is capped at 2000 ms so that a closed socket is noticed
                             // even without a notify.
                             m_SyncSendMessage.wait(2000);
                         } catch (Exception eSY) {}

                         if ((m_DatagramSocket == null)
                           ||(m_DatagramSocket.isClosed())
                            ) {
                             // The leftover sends after the loop then fail on the missing or
                             // closed socket and are ignored by their catch.
                             break;
                         } // if
                     } // if

                     // On stop, a copy of the queue is kept for the final flush; continue then
                     // leaves the loop because the flag is set.
                     if (m_StopSend) {
                         if (m_Send_DatagramPackets.size() > 0) {
                            o_Rest_DatagramPackets = new ArrayList<>(m_Send_DatagramPackets.size());
                            o_Rest_DatagramPackets.addAll(m_Send_DatagramPackets);
                         } // if
                         continue;
                     } // if

                     if (m_Send_DatagramPackets.size() <= 0) continue;
                 } // synchronized m_SyncSendMessage

                 o_DatagramPacket = null;

                 synchronized (m_SyncSendMessage) {
                     if (m_Send_DatagramPackets.size() > 0) {
                         // The head packet is sent while the lock is held, so
                         // addDatagramPacketToSend and the close in closeDatagramSocket wait for
                         // this send and its pause; send errors are ignored and the packet is
                         // still removed.
                         o_DatagramPacket = m_Send_DatagramPackets.get(0);
                         try {
                             m_DatagramSocket.send(o_DatagramPacket);
                         } catch (Exception e) {}
                             
                         try {
                             // A pause after every packet spaces out the datagrams; the final
                             // flush uses a longer sleep(5).
                             o_JavaTimer.sleep(1);
                         } catch (Exception e1) {}

                         m_Send_DatagramPackets.remove(0);
                         // The packet leaves the queue only after it is sent, and its byte array
                         // is then passed to SPIT_Message.addEmpty.
                         SPIT_Message.addEmpty(o_DatagramPacket.getData());
                    } // if
                 } // synchronized m_SyncSendMessage

             } // while not StopThread

             synchronized (m_SyncSendMessage) { // stopped between two packets: the rest is sent too
                 // When the loop ended without taking a copy, e.g. through the closed-socket
                 // break, whatever is queued now becomes the leftover list.
                 if (o_Rest_DatagramPackets == null) o_Rest_DatagramPackets = new ArrayList<>(m_Send_DatagramPackets);
             } // synchronized

             if (o_Rest_DatagramPackets != null) {
                // The first send failure aborts the rest of the flush; the catch swallows it and
                // the queue is cleared below anyway.
                try {
                   for (int intMessage = 0; intMessage < o_Rest_DatagramPackets.size(); intMessage++) {
                       o_DatagramPacket = o_Rest_DatagramPackets.get(intMessage);
                       m_DatagramSocket.send(o_DatagramPacket);
                       o_JavaTimer.sleep(5);
                       SPIT_Message.addEmpty(o_DatagramPacket.getData());
                   } // for
                   o_Rest_DatagramPackets.clear();
                } catch (Exception e3 ) {}
             } // if

             // Whichever of this thread and closeDatagramSocket takes the lock first closes and
             // nulls the socket, and the other then finds it null.
             synchronized (m_SyncSendMessage) {
                m_Send_DatagramPackets.clear();
                try {
                    if (m_DatagramSocket != null) {
                        m_DatagramSocket.close();
                        m_DatagramSocket = null;
                    } // if
                } catch (Exception eT ) {}
             } // synchronized

             // The pacing timer is released when the thread ends.
             o_JavaTimer.close();
         } // run
      } // Send_Runnable
      ;
    } // initRunnableSend

// CloseDatagramSocket---------------------------------------------------------
    private void closeDatagramSocket() {
       DatagramSocket  o_DatagramSocket;

       // Set first so that, once the socket is closed below, the receive thread's failing receive
       // ends its loop.
       m_StopReceive = true;
       synchronized (m_SyncReceiveMessage) {
           m_SyncReceiveMessage.notifyAll();
       } // synchronized

       o_DatagramSocket = m_DatagramSocket;
       if (o_DatagramSocket == null) {
           return;
       } // if
       // For an already closed socket only the field is cleared, and the send-thread steps below
       // are skipped.
       if (o_DatagramSocket.isClosed()) {
          m_DatagramSocket = null;
          return;
       } // if

       // Setting m_StopSend and notifying wakes the send thread, which flushes the queue and
       // exits.
       m_StopSend = true;
       synchronized (m_SyncSendMessage) {
           m_SyncSendMessage.notifyAll();
       } // synchronized

       try {
          if (m_SendThread != null) {
             // Waits up to 3000 ms for that flush; after that the socket is closed anyway, and any
             // sends still pending fail.
             m_SendThread.join(3000);
          } // if
       } catch (Exception e) {}

       m_SendThread = null;

       // Closing under the send lock keeps it out of the middle of a queued send; nulling the
       // field makes the getters and senders see no socket.
       synchronized (m_SyncSendMessage) {
           try {
               if (m_DatagramSocket != null) {
                   m_DatagramSocket.close();
               } // if
           } catch (Exception eDSC ) {
           } // try catch

           m_DatagramSocket = null;
       } // synchronized
    } // closeDatagramSocket


// SEND DISCONNECT-------------------------------------------------------------
    private boolean sendDisconnect() {
       SPIT_Message o_SPIT_Message;
       boolean boolOK;

       if (m_SPITClient == null) {
           return(false);
       } // if

       // The message goes through the static SPIT_Client.sendMessage, as in connect.
       o_SPIT_Message = SPIT_Message.createDisconnect();
       boolOK = SPIT_Client.sendMessage(o_SPIT_Message);

       return(boolOK);
    } // sendDisconnect

// GET SERVER INETADDRESS------------------------------------------------------
   public InetAddress getServerInetAddress() {
      return(m_ServerInetAddress);
   } // getServerInetAddress

// GET SERVER IP ADDRESS-------------------------------------------------------
   public String getServerHostAddress() {
      String stringIPAddress ;

      // Empty before the first connect and after a failed bind; disconnect leaves the last server
      // address in place.
      if (m_ServerInetAddress == null) {
          return("");
      } // if

      stringIPAddress = SPIT_Client.cleanIPAddress(m_ServerInetAddress.getHostAddress());
      return(stringIPAddress);
   } // getServerHostAddress

// GET SERVERPORT--------------------------------------------------------------
   public int getServerPort() {
      // Keeps the last port after disconnect; 0 before connect or after a failed bind.
      return(m_ServerPort);
   } // getServerPort
} // SPIT_ClientSocket
