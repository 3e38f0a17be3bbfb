/*
 * Keeps the client's types in one static model and announces additions, changes and removals to a
 * static listener list. Types flagged server-remote are handed to SPITRemote rather than the
 * model. A confirmed flag records whether the server is in step with a type. addSPIT_Type reports
 * only unconfirmed types to the server. parseReportSPITType creates, confirms or overwrites types
 * from server reports. Project start and close clear every flag. Each type fires "closed",
 * "paramchanged" and "confirmed" property changes to its own listeners, such as its objects.
 */
package BelvoVel;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_TypeDescription;
import DorneTra.SPIT_Type_Interface;

import NordaVia.SPIT_TypeModel;

import DorlaNor.SPITRemote;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The class SPIT_Type implements an interface for a single type, what a client can do.
 * Its objects listen to it and remove themselves when it is closed.
 */
public class SPIT_Type implements SPIT_Type_Interface
{

   /**
    * Shared by all static methods here; holds the non-remote types that addSPIT_Type added, found
    * by ID or by index.
    */
   public static SPIT_TypeModel s_SPIT_TypeModel = new SPIT_TypeModel();

   /**
    * The variable s_SPIT_Type_Listeners stores the listeners to the initialized types.
    */
   public static ArrayList<SPIT_Type_Listener> s_SPIT_Type_Listeners = new ArrayList<SPIT_Type_Listener>();
   /**
    * Every read and write of s_SPIT_Type_Listeners in this class is done while holding this lock.
    */
   public final static Object s_SyncListeners = new Object();

   /**
    * Codes passed to notifySPIT_Type_Listeners; any code other than 0 to 4 reaches the
    * remote-removed branch.
    */
   private static final int EVENT_ADDED = 0;
   private static final int EVENT_CHANGED = 1;
   private static final int EVENT_REMOVED = 2;
   private static final int EVENT_REMOTE_ADDED = 3;
   private static final int EVENT_REMOTE_CHANGED = 4;
   private static final int EVENT_REMOTE_REMOVED = 5;

   private SPIT_TypeDescription m_SPIT_TypeDescription;

   /**
    * addSPIT_Type reports the type to the server only while this is false; a project start or
    * close sets it false again through unconfirmeAll.
    */
   private boolean m_Confirmed;

   /**
    * Carries the "closed", "paramchanged" and "confirmed" changes to listeners added through
    * addPropertyChangeListener.
    */
   private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;


   /**
    * Returns false for null, or when the model does not take the type and no type is stored under
    * its ID. When the model refuses it, the stored type with that ID takes the argument's place.
    * Listeners then get an added event, and the server may get a report, for that stored type. The
    * report goes out only for an unconfirmed type and only when a client is given.
    */
   public static boolean addSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface,
                                      SPIT_ClientInterface p_SPIT_ClientInterface)
   {
      if(p_SPIT_Type_Interface == null)
      {
         return false;
      }

      // Server remote types are kept by SPITRemote.
      if(p_SPIT_Type_Interface.getServerRemote() == true)
      {
         return SPITRemote.addRemoteSPIT_Type(p_SPIT_Type_Interface);
      }

      boolean boolAdded = s_SPIT_TypeModel.addSPIT_Type(p_SPIT_Type_Interface);
      if(boolAdded == false)
      {
         p_SPIT_Type_Interface = getSPIT_Type(p_SPIT_Type_Interface.getID());
         if(p_SPIT_Type_Interface == null)
         {
            return false;
         }
      }

      notifySPIT_Type_Added(p_SPIT_Type_Interface);

      // If the type is self created and was not confirmed.
      // -> Sending type to server of client
      if(p_SPIT_Type_Interface.getConfirmed() == false &&
         p_SPIT_ClientInterface != null)
      {
         SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITType(p_SPIT_Type_Interface);
         p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message);
      }

      return true;
   }

   /**
    * Notification, the server message and close happen only when the model actually removed the
    * type; the model's result is returned unchanged.
    */
   public static boolean removeSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface,
                                         SPIT_ClientInterface p_SPIT_Client)
   {
      if(p_SPIT_Type_Interface == null)
      {
         return false;
      }

      if(p_SPIT_Type_Interface.getServerRemote() == true)
      {
         return SPITRemote.removeRemoteSPIT_Type(p_SPIT_Type_Interface);
      }

      boolean boolRemoved = s_SPIT_TypeModel.removeSPIT_Type(p_SPIT_Type_Interface);

      if(boolRemoved == true)
      {
         notifySPIT_Type_Removed(p_SPIT_Type_Interface);

         // Announcing removing of this type to the server.
         if(p_SPIT_Client != null)
         {
            SPIT_Message o_SPIT_Message = SPIT_Message.createRemoveSPITType(p_SPIT_Type_Interface.getID());
            p_SPIT_Client.sendSPIT_Message(o_SPIT_Message);
         }

         // Closing the type removes its objects.
         p_SPIT_Type_Interface.close();
      }

      return boolRemoved;
   }

   public static int getSPIT_TypeCount()
   {
      return s_SPIT_TypeModel.size();
   }

   /**
    * Returns whatever the model finds for the ID, with no check here.
    */
   public static SPIT_Type_Interface getSPIT_Type(String p_ID)
   {
      return s_SPIT_TypeModel.getSPIT_Type(p_ID);
   }

   public static SPIT_Type_Interface getSPIT_Type(int p_Index)
   {
      return s_SPIT_TypeModel.getSPIT_Type(p_Index);
   }

   /**
    * Returns false only for a null report; remote reports return SPITRemote's result. An ID not
    * yet known becomes a new confirmed type. For a known type the flag and parameters depend on
    * whether a project is being transferred.
    */
   public static boolean parseReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType,
                                             SPIT_ClientInterface p_SPIT_Client,
                                             boolean p_IsTransferringProject)
   {
      if(p_ReportSPITType == null)
      {
         return false;
      }

      if(p_ReportSPITType.getServerRemote() == true)
      {
         return SPITRemote.parseRemoteSPIT_Type(p_ReportSPITType);
      }

      SPIT_Type_Interface o_SPIT_Type_Interface = getSPIT_Type(p_ReportSPITType.getID());

      if(o_SPIT_Type_Interface == null)
      {
         o_SPIT_Type_Interface = new SPIT_Type(p_ReportSPITType);
         o_SPIT_Type_Interface.setConfirmed(true);

         // Since the new type is confirmed, addSPIT_Type does not send it back to the server.
         addSPIT_Type(o_SPIT_Type_Interface, p_SPIT_Client);

         return true;
      }

      // While a project is transferred the local parameters are kept; only the flag records
      // whether they equal the report.
      if(p_IsTransferringProject == true)
      {
         // Unconfirming the type if the server has a different one.
         o_SPIT_Type_Interface.setConfirmed(o_SPIT_Type_Interface.checkEqualsReportSPITType(p_ReportSPITType));

         return true;
      }

      // The flag is set before the parameters are read, so listeners see a "confirmed" change
      // before any "paramchanged".
      o_SPIT_Type_Interface.setConfirmed(true);
      o_SPIT_Type_Interface.readReportSPITType(p_ReportSPITType);

      return true;
   }

   /**
    * A remote type with the reported ID is removed through SPITRemote first. Otherwise the local
    * type is looked up, and a null lookup makes removeSPIT_Type return false.
    */
   public static boolean parseRemoveSPITType(SPIT_Message.RemoveSPITType p_RemoveSPITType,
                                             SPIT_ClientInterface p_SPIT_Client)
   {
      if(p_RemoveSPITType == null)
      {
         return false;
      }

      SPIT_Type_Interface o_SPIT_Type_Interface = SPITRemote.getRemoteSPIT_Type(p_RemoveSPITType.getID());
      if(o_SPIT_Type_Interface != null)
      {
         return SPITRemote.removeRemoteSPIT_Type(o_SPIT_Type_Interface);
      }

      return removeSPIT_Type(getSPIT_Type(p_RemoveSPITType.getID()), p_SPIT_Client);
   }

   // Parsing the start of a project from server.
   public static void parseReportSPITProject()
   {
      unconfirmeAll();
   }

   // Parsing the closing of the project from server.
   public static void parseCloseSPITProject_Server()
   {
      unconfirmeAll();
   }

   // Parsing the closing of the project at the client.
   public static void parseCloseSPITProject_Client()
   {
      // Walks from the last index down so removing an entry never shifts one not yet visited; with
      // three types the indexes are 2, 1, 0. Unlike removeSPIT_Type, no listener event or server
      // message is sent.
      SPIT_Type_Interface o_SPIT_Type_Interface;

      for(int intSPITType = s_SPIT_TypeModel.size() - 1; intSPITType >= 0; intSPITType--)
      {
         o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(intSPITType);
         if(o_SPIT_Type_Interface != null)
         {
            s_SPIT_TypeModel.removeSPIT_Type(o_SPIT_Type_Interface);
            o_SPIT_Type_Interface.close();
         }
      }
   }

   // Function for setting all types to unconfirmed.
   public static void unconfirmeAll()
   {
      // setConfirmed fires "confirmed" and a changed event only for types that were still
      // confirmed.
      SPIT_Type_Interface o_SPIT_Type_Interface;

      for(int intSPITType = 0; intSPITType < s_SPIT_TypeModel.size(); intSPITType++)
      {
         o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(intSPITType);
         if(o_SPIT_Type_Interface != null)
         {
            o_SPIT_Type_Interface.setConfirmed(false);
         }
      }
   }

   /**
    * Null and already present listeners are ignored, so a listener is held at most once and hears
    * each event once.
    */
   public static void addSPIT_Type_Listener(SPIT_Type_Listener p_SPIT_Type_Listener)
   {
      if(p_SPIT_Type_Listener == null)
      {
         return;
      }

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Type_Listeners.contains(p_SPIT_Type_Listener) == true)
         {
            return;
         }
         s_SPIT_Type_Listeners.add(p_SPIT_Type_Listener);
      }
   }

   public static void removeSPIT_Type_Listener(SPIT_Type_Listener p_SPIT_Type_Listener)
   {
      synchronized(s_SyncListeners)
      {
         s_SPIT_Type_Listeners.remove(p_SPIT_Type_Listener);
      }
   }

   public static void notifySPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      notifySPIT_Type_Listeners(p_SPIT_Type_Interface, EVENT_ADDED);
   }

   public static void notifySPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      notifySPIT_Type_Listeners(p_SPIT_Type_Interface, EVENT_CHANGED);
   }

   public static void notifySPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      notifySPIT_Type_Listeners(p_SPIT_Type_Interface, EVENT_REMOVED);
   }

   public static void notifyRemoteSPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      notifySPIT_Type_Listeners(p_SPIT_Type_Interface, EVENT_REMOTE_ADDED);
   }

   public static void notifyRemoteSPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      notifySPIT_Type_Listeners(p_SPIT_Type_Interface, EVENT_REMOTE_CHANGED);
   }

   public static void notifyRemoteSPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      notifySPIT_Type_Listeners(p_SPIT_Type_Interface, EVENT_REMOTE_REMOVED);
   }

   /**
    * A null type reaches no listener.
    */
   private static void notifySPIT_Type_Listeners(SPIT_Type_Interface p_SPIT_Type_Interface, int p_Event)
   {
      if(p_SPIT_Type_Interface == null)
      {
         return;
      }

      ArrayList<SPIT_Type_Listener> o_SPIT_Type_Listeners;

      synchronized(s_SyncListeners)
      {
         // Listeners run on this snapshot outside the lock, so a callback may add or remove
         // listeners without disturbing the loop.
         o_SPIT_Type_Listeners = new ArrayList<SPIT_Type_Listener>(s_SPIT_Type_Listeners);
      }

      for(SPIT_Type_Listener o_SPIT_Type_Listener : o_SPIT_Type_Listeners)
      {
         switch(p_Event)
         {
            case EVENT_ADDED:          o_SPIT_Type_Listener.eventSPIT_Type_Added(p_SPIT_Type_Interface); break;
            case EVENT_CHANGED:        o_SPIT_Type_Listener.eventSPIT_Type_Changed(p_SPIT_Type_Interface); break;
            case EVENT_REMOVED:        o_SPIT_Type_Listener.eventSPIT_Type_Removed(p_SPIT_Type_Interface); break;
            case EVENT_REMOTE_ADDED:   o_SPIT_Type_Listener.eventRemoteSPIT_Type_Added(p_SPIT_Type_Interface); break;
            case EVENT_REMOTE_CHANGED: o_SPIT_Type_Listener.eventRemoteSPIT_Type_Changed(p_SPIT_Type_Interface); break;
            default:                   o_SPIT_Type_Listener.eventRemoteSPIT_Type_Removed(p_SPIT_Type_Interface); break;
         }
      }
   }

   /**
    * Built from a server report, so it starts confirmed.
    */
   public SPIT_Type(SPIT_Message.ReportSPITType p_ReportSPITType)
   {
      this.initMembers();

      m_SPIT_TypeDescription.readReportSPITType(p_ReportSPITType);

      m_Confirmed = true;
   }

   /**
    * A fixed description keeps its ID and the type starts confirmed. Any other description gets a
    * random UUID as its ID and starts unconfirmed, so addSPIT_Type will report it. A null
    * description leaves empty parameters and the type unconfirmed.
    */
   public SPIT_Type(SPIT_TypeDescription p_SPIT_TypeDescription)
   {
      this.initMembers();

      if(p_SPIT_TypeDescription != null)
      {
         if(p_SPIT_TypeDescription.getFixed() == true)
         {
            m_SPIT_TypeDescription.copyFromDescription(p_SPIT_TypeDescription);
            m_Confirmed = true;
         }
         else
         {
            // The caller's description is changed as well, so it shows the generated ID
            // afterwards.
            p_SPIT_TypeDescription.setID(UUID.randomUUID().toString());

            m_SPIT_TypeDescription.copyFromDescription(p_SPIT_TypeDescription);
            m_Confirmed = false;
         }
      }
   }

   /**
    * Both constructors call this first so the description and change support exist before either
    * is used.
    */
   private void initMembers()
   {
      m_SPIT_TypeDescription = new SPIT_TypeDescription();
      m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);

      m_Confirmed = false;
   }

   // Closing of the type: its objects remove themselves.
   public void close()
   {
      m_SinglePropertyChangeSupport.firePropertyChange("closed", null, this);

      m_SinglePropertyChangeSupport.clear();
   }

   public String getID()
   {
      return m_SPIT_TypeDescription.getID();
   }

   public boolean getFixed()
   {
      return m_SPIT_TypeDescription.getFixed();
   }

   public boolean getServerRemote()
   {
      return m_SPIT_TypeDescription.getServerRemote();
   }

   public boolean getServerProjectIndepended()
   {
      return m_SPIT_TypeDescription.getServerProjectIndepended();
   }

   public String getGroupName()
   {
      return m_SPIT_TypeDescription.getGroupName();
   }

   public String getName()
   {
      return m_SPIT_TypeDescription.getName();
   }

   public long getDelay()
   {
      return m_SPIT_TypeDescription.getDelay();
   }

   public long getDuration()
   {
      return m_SPIT_TypeDescription.getDuration();
   }

   /**
    * A null report, or one that changes no parameter, returns false and fires nothing.
    */
   public boolean readReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType)
   {
      if(m_SPIT_TypeDescription.readReportSPITType(p_ReportSPITType) == false)
      {
         return false;
      }

      // The objects of this type follow its parameters.
      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);
      notifyChanged();

      return true;
   }

   public boolean checkEqualsReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType)
   {
      return m_SPIT_TypeDescription.checkEqualsReportSPITType(p_ReportSPITType);
   }

   public boolean getConfirmed()
   {
      return m_Confirmed;
   }

   /**
    * Setting the current value fires nothing; a real change fires "confirmed" with old and new
    * values, then a changed event.
    */
   public void setConfirmed(boolean p_Confirmed)
   {
      if(m_Confirmed == p_Confirmed)
      {
         return;
      }

      boolean oldValue = m_Confirmed;
      m_Confirmed = p_Confirmed;

      m_SinglePropertyChangeSupport.firePropertyChange("confirmed", oldValue, m_Confirmed);
      notifyChanged();
   }

   /**
    * Remote types go to the remote-changed listeners, all others to the changed listeners.
    */
   private void notifyChanged()
   {
      if(m_SPIT_TypeDescription.getServerRemote() == true)
      {
         notifyRemoteSPIT_Type_Changed(this);
      }
      else
      {
         notifySPIT_Type_Changed(this);
      }
   }

   public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
   {
      m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
   }

   public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
   {
      m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
   }
}
