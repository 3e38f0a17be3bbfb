/*
 * Keeps a process-wide registry of objects and defines the object itself. Static methods add, look
 * up and remove objects. An object whose type or flag marks it as server-remote is handed to
 * SPITRemote; any other object goes into the shared local model. Registered SPIT_Object_Listener
 * instances are told of each addition, change or removal. Each instance wraps an object
 * description: a setter changes it, fires "paramchanged" to the instance's own listeners, sends a
 * report message and notifies the global listeners. The parse methods apply messages from the
 * server, which create, update, confirm or remove objects. Playback calls are handed to an
 * assigned action together with the object's play status, and serialization writes a version int
 * followed by the description.
 */
package BelvoVel;

import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_ObjectDescription;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_Type_Interface;

import NordaVia.SPIT_ObjectModel;

import DorlaNor.SPITRemote;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The class SPIT_Object implements an interface for a single object.
 */
public class SPIT_Object implements SPIT_Object_Interface, Externalizable
{

   /**
    * Shared model that holds every locally registered object. All static add, remove and lookup
    * methods, whether by ID or by index, go through this one instance.
    */
   public static SPIT_ObjectModel s_SPIT_ObjectModel = new SPIT_ObjectModel();

   /**
    * The variable s_SPIT_Object_Listeners stores the listeners to the initialized objects.
    */
   public static ArrayList<SPIT_Object_Listener> s_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>();
   /**
    * Lock for s_SPIT_Object_Listeners. The notify methods copy the list while holding it and call
    * the listeners after releasing it. A listener can therefore add or remove listeners during a
    * callback without changing the list being iterated.
    */
   public final static Object s_SyncListeners = new Object();

   /**
    * Holds all of the object's parameters. Each setter delegates to it and uses its boolean result
    * to decide whether anything changed and whether events and messages must follow.
    */
   private SPIT_ObjectDescription m_SPIT_ObjectDescription;

   /**
    * True once a server report has been accepted for this object. unconfirmeAll resets it to
    * false, and so does a project transfer that finds different data. addSPIT_Object sends a
    * report only for objects where it is false.
    */
   private boolean m_Confirmed;
   /**
    * Set to true by the no-argument and description constructors. It stays false, as initMembers
    * leaves it, for objects built from a server report.
    */
   private boolean m_SelfCreated;
   private boolean m_ServerProjectDepending;

   /**
    * Action that receives the play callbacks; null means no action is assigned and the play
    * methods do nothing beyond firing "paramchanged".
    */
   private SPIT_Action_Interface m_SPIT_Action_Interface;
   /**
    * Context object stored with the action and passed back to it on every play callback.
    */
   private Object m_SPIT_Action_Object;

   /**
    * Play status, including the play value and the running flag, that is handed to the action.
    * initMembers creates it for every instance.
    */
   private SPIT_ActionStatus m_SPIT_ActionStatus;

   private final Object m_SyncActions = new Object();

   /**
    * Per-instance listener support. In this class it fires "paramchanged", "confirmed",
    * "actionassigned" and "closed".
    */
   private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;


   /**
    * Registers an object locally, or hands it to SPITRemote when its type ID is known there. It
    * returns false for a null object or an unknown local type. When the model refuses the object,
    * the instance already registered under the same ID is used instead and the call counts as a
    * success. In that case the type listener, the added event and any report all apply to the
    * existing instance, not to the argument.
    */
   public static boolean addSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface,
                                        SPIT_ClientInterface p_SPIT_ClientInterface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return false;
      }

      boolean boolAdded = false;

      SPIT_Type_Interface o_SPIT_Type_Interface;

      // Checking if this object is located from a remote server.
      o_SPIT_Type_Interface = SPITRemote.getRemoteSPIT_Type(p_SPIT_Object_Interface.getSPITTypeID());
      if(o_SPIT_Type_Interface != null)
      {
         return SPITRemote.addRemoteSPIT_Object(p_SPIT_Object_Interface);
      }

      // A local object must have a local type; without one, nothing is registered.
      o_SPIT_Type_Interface = SPIT_Type.getSPIT_Type(p_SPIT_Object_Interface.getSPITTypeID());
      if(o_SPIT_Type_Interface == null)
      {
         return false;
      }

      boolAdded = s_SPIT_ObjectModel.addSPIT_Object(p_SPIT_Object_Interface);
      if(boolAdded == false)
      {
         // The object from the model replaces the argument, so every step below acts on the
         // registered instance.
         p_SPIT_Object_Interface = getSPIT_Object(p_SPIT_Object_Interface.getID());
         if(p_SPIT_Object_Interface == null)
         {
            return false;
         }
         boolAdded = true;
      }

      if(boolAdded == true)
      {
         // Makes the object hear "closed" and "paramchanged" from its type through propertyChange.
         o_SPIT_Type_Interface.addPropertyChangeListener(p_SPIT_Object_Interface);

         notifySPIT_Object_Added(p_SPIT_Object_Interface);

         // If the object is self created and was not confirmed.
         // -> Sending object to server of client
         if(p_SPIT_Object_Interface.getConfirmed() == false &&
            p_SPIT_ClientInterface != null)
         {
            SPIT_Message o_SPIT_Message;
            o_SPIT_Message =  SPIT_Message.createReportSPITObject(p_SPIT_Object_Interface);

            p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message);
         }
      }

      return boolAdded;
   }

   /**
    * Registration used by readExternal. Like addSPIT_Object, it tries the remote type first and
    * then the local type. It sends no report and does not notify the global listeners; it only
    * registers the object and subscribes it to its type.
    */
   public static boolean addSPIT_Object_ReadExternal(SPIT_Object_Interface p_SPIT_Object_Interface,
                                        SPIT_ClientInterface p_SPIT_ClientInterface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return false;
      }

      //p_SPIT_ClientInterface can be null because readExternal is called form client to.

      boolean boolAdded = false;

      SPIT_Type_Interface o_SPIT_Type_Interface;

      // Checking if this object is located from a remote server.
      o_SPIT_Type_Interface = SPITRemote.getRemoteSPIT_Type(p_SPIT_Object_Interface.getSPITTypeID());
      if(o_SPIT_Type_Interface != null)
      {
         return SPITRemote.addRemoteSPIT_Object_ReadExternal(p_SPIT_Object_Interface);
      }

      o_SPIT_Type_Interface = SPIT_Type.getSPIT_Type(p_SPIT_Object_Interface.getSPITTypeID());
      if(o_SPIT_Type_Interface == null)
      {
         // Unlike addSPIT_Object, it closes the deserialized object when its type is unknown, so
         // that object fires "closed" and is never registered.
         p_SPIT_Object_Interface.close();
         return false;
      }

      boolAdded = s_SPIT_ObjectModel.addSPIT_Object(p_SPIT_Object_Interface);
      if(boolAdded == false)
      {
         p_SPIT_Object_Interface = getSPIT_Object(p_SPIT_Object_Interface.getID());
         if(p_SPIT_Object_Interface == null)
         {
            return false;
         }
         boolAdded = true;
      }

      // This runs for the registered instance, which may be an earlier object with the same ID
      // rather than the one just read.
      o_SPIT_Type_Interface.addPropertyChangeListener(p_SPIT_Object_Interface);

      return boolAdded;
   }

   /**
    * Removes a registered object. Routing here follows the object's own server-remote flag, while
    * addSPIT_Object routes by looking up its type. It returns false for null or when the model
    * does not hold the object; in that case nothing is notified, sent or closed.
    */
   public static boolean removeSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface,
                                           SPIT_ClientInterface p_SPIT_Client)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return false;
      }

      boolean boolRemoved = false;

      // Checking if this object is located from a remote server.
      if(p_SPIT_Object_Interface.getServerRemote() == true)
      {
         return SPITRemote.removeRemoteSPIT_Object(p_SPIT_Object_Interface);
      }

      boolRemoved = s_SPIT_ObjectModel.removeSPIT_Object(p_SPIT_Object_Interface);

      if(boolRemoved == true)
      {
         // Listeners are notified before close(), so they still see the object with its action and
         // property listeners in place.
         notifySPIT_Object_Removed(p_SPIT_Object_Interface);

         // Announcing removing of this object to the server.
         if(p_SPIT_Client != null)
         {
            SPIT_Message o_SPIT_Message;
            o_SPIT_Message = SPIT_Message.createRemoveSPITObject(p_SPIT_Object_Interface.getID());
            p_SPIT_Client.sendSPIT_Message(o_SPIT_Message);
         }

         // Closing last unsubscribes the object from its type, fires "closed" and drops its action
         // and listeners.
         p_SPIT_Object_Interface.close();
      }

      return boolRemoved;
   }

   public static int getSPIT_ObjectCount()
   {
      return s_SPIT_ObjectModel.size();
   }

   /**
    * Returns the model's entry for the ID. Callers in this class treat a null result as "not
    * registered".
    */
   public static SPIT_Object_Interface getSPIT_Object(String p_ID)
   {
      return s_SPIT_ObjectModel.getSPIT_Object(p_ID);
   }

   /**
    * Index-based access used by the loops that walk over all objects.
    */
   public static SPIT_Object_Interface getSPIT_Object(int p_Index)
   {
      return s_SPIT_ObjectModel.getSPIT_Object(p_Index);
   }

   /**
    * Applies a server report. There are three cases. An unknown ID creates, fills, confirms and
    * registers a new object. A known ID during a project transfer is only compared, and the local
    * data is kept. A known ID otherwise is confirmed and overwritten. It returns false only for a
    * null report or a missing local type; the result of addSPIT_Object is ignored.
    */
   public static boolean parseReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject,
                                               SPIT_ClientInterface p_SPIT_Client,
                                               boolean p_IsTransferringProject)
   {
      if(p_ReportSPITObject == null)
      {
         return false;
      }

      // A report marked as server-remote goes entirely to SPITRemote and never touches the local
      // model.
      if(p_ReportSPITObject.getServerRemote() == true)
      {
         return SPITRemote.parseRemoteSPIT_Object(p_ReportSPITObject);
      }
      
      // SPIT_Object depends on a SPIT_Type. Returning false if this type is not existing.
      SPIT_Type_Interface o_SPIT_Type_Interface = SPIT_Type.getSPIT_Type(p_ReportSPITObject.getSPITTypeID());
      if(o_SPIT_Type_Interface == null)
      {
         return false;
      }

      SPIT_Object_Interface o_SPIT_Object_Interface = getSPIT_Object(p_ReportSPITObject.getID());

      if(o_SPIT_Object_Interface == null)
      {
         o_SPIT_Object_Interface = new SPIT_Object();
         o_SPIT_Object_Interface.readReportSPITObject(p_ReportSPITObject);
         // Confirming before adding keeps addSPIT_Object from reporting this object straight back
         // to the server.
         o_SPIT_Object_Interface.setConfirmed(true);

         addSPIT_Object(o_SPIT_Object_Interface, p_SPIT_Client);

         return true;
      }

      // Example: during a transfer, a local object named "A" and a report naming "B" differ. The
      // object becomes unconfirmed and keeps "A", because the report is not read in this branch.
      if(p_IsTransferringProject == true)
      {
         if(o_SPIT_Object_Interface.checkEqualsReportSPITObject(p_ReportSPITObject) == true)
         {
            o_SPIT_Object_Interface.setConfirmed(true);
         }
         else
         {
            // Unconfirming the object because the server has a different one.
            o_SPIT_Object_Interface.setConfirmed(false);
         }

         return true;
      }

      // Confirming fires a "confirmed" event if the flag was false. Reading the report then fires
      // "paramchanged" only if its data differs from what the object holds.
      o_SPIT_Object_Interface.setConfirmed(true);
      o_SPIT_Object_Interface.readReportSPITObject(p_ReportSPITObject);

      return true;
   }

   /**
    * Looks for the ID in the remote registry first and falls back to the local model. An unknown
    * ID yields null, for which removeSPIT_Object returns false.
    */
   public static boolean parseSPITObject_Removed(SPIT_Message.RemoveSPITObject p_RemoveSPITObject,
                                                 SPIT_ClientInterface p_SPIT_Client)
   {
      if(p_RemoveSPITObject == null)
      {
         return false;
      }

      SPIT_Object_Interface o_SPIT_Object_Interface = SPITRemote.getRemoteSPIT_Object(p_RemoveSPITObject.getID());
      if(o_SPIT_Object_Interface != null)
      {
         return SPITRemote.removeRemoteSPIT_Object(o_SPIT_Object_Interface);
      }

      o_SPIT_Object_Interface = getSPIT_Object(p_RemoveSPITObject.getID());

      // The client is passed on, so when it is non-null the local removal also sends a remove
      // message through it.
      return removeSPIT_Object(o_SPIT_Object_Interface, p_SPIT_Client);
   }

   // Parsing the play status of an object from server.
   public static boolean parseReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
   {
      if(p_ReportPlayStatus == null)
      {
         return false;
      }

      // The remote registry takes precedence over the local model when both know the ID.
      SPIT_Object_Interface o_SPIT_Object_Interface = SPITRemote.getRemoteSPIT_Object(p_ReportPlayStatus.getID());
      if(o_SPIT_Object_Interface == null)
      {
         o_SPIT_Object_Interface = getSPIT_Object(p_ReportPlayStatus.getID());
      }

      if(o_SPIT_Object_Interface == null)
      {
         return false;
      }

      return o_SPIT_Object_Interface.readReportPlayStatus(p_ReportPlayStatus);
   }

   // Parsing the start of a project from server.
   public static void parseReportSPITProject()
   {
      unconfirmeAll();
   }

   // Parsing the closing of the project from server.
   public static void parseCloseSPITProject_Server()
   {
      // Setting all objects to uncofirmed.
      unconfirmeAll();
   }

   // Parsing the closing of the project at the client.
   public static void parseCloseSPITProject_Client()
   {
      int intSPITObject;
      SPIT_Object_Interface o_SPIT_Object_Interface;

      // Iterates from the last index down so that removing an entry never shifts an index still to
      // be visited. With 3 objects it visits 2, 1 and then 0.
      for(intSPITObject = s_SPIT_ObjectModel.size() - 1; intSPITObject >= 0; intSPITObject--)
      {
         o_SPIT_Object_Interface = s_SPIT_ObjectModel.getSPIT_Object(intSPITObject);
         if(o_SPIT_Object_Interface != null)
         {
            s_SPIT_ObjectModel.removeSPIT_Object(o_SPIT_Object_Interface);
            o_SPIT_Object_Interface.close();
         }
      }
   }

   // Function for setting all objects to unconfirmed.
   public static void unconfirmeAll()
   {
      int intSPIT_ObjectCount;
      SPIT_Object_Interface o_SPIT_Object_Interface;

      intSPIT_ObjectCount = s_SPIT_ObjectModel.size();
      for(int intSPITObject = 0; intSPITObject < intSPIT_ObjectCount; intSPITObject++)
      {
         o_SPIT_Object_Interface = s_SPIT_ObjectModel.getSPIT_Object(intSPITObject);
         if(o_SPIT_Object_Interface != null)
         {
            o_SPIT_Object_Interface.setConfirmed(false);
         }
      }
   }

   /**
    * Ignores null and duplicates, so each listener appears at most once and receives each event
    * once.
    */
   public static void addSPIT_Object_Listener(SPIT_Object_Listener p_SPIT_Object_Listener)
   {
      if(p_SPIT_Object_Listener == null)
      {
         return;
      }

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Object_Listeners.contains(p_SPIT_Object_Listener) == true)
         {
            return;
         }
         s_SPIT_Object_Listeners.add(p_SPIT_Object_Listener);
      }
   }

   public static void removeSPIT_Object_Listener(SPIT_Object_Listener p_SPIT_Object_Listener)
   {
      if(p_SPIT_Object_Listener == null)
      {
         return;
      }

      synchronized(s_SyncListeners)
      {
         s_SPIT_Object_Listeners.remove(p_SPIT_Object_Listener);
      }
   }
   
   /**
    * Takes a snapshot of the listeners under the lock and calls them outside it. An empty list
    * returns early without copying. The other five notify methods follow the same pattern and
    * differ only in the callback they invoke.
    */
   public static void notifySPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return;
      }

      ArrayList<SPIT_Object_Listener> o_SPIT_Object_Listeners;
      SPIT_Object_Listener o_SPIT_Object_Listener;

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Object_Listeners.size() <= 0)
         {
            return;
         }
         // The copy keeps the iteration stable if a callback adds or removes listeners.
         o_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>(s_SPIT_Object_Listeners);
      }

      for(int intListener = 0; intListener < o_SPIT_Object_Listeners.size(); intListener++)
      {
         o_SPIT_Object_Listener = o_SPIT_Object_Listeners.get(intListener);
         o_SPIT_Object_Listener.eventSPIT_Object_Added(p_SPIT_Object_Interface);
      }
   }

   public static void notifySPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return;
      }

      ArrayList<SPIT_Object_Listener> o_SPIT_Object_Listeners;
      SPIT_Object_Listener o_SPIT_Object_Listener;

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Object_Listeners.size() <= 0)
         {
            return;
         }
         o_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>(s_SPIT_Object_Listeners);
      }

      for(int intListener = 0; intListener < o_SPIT_Object_Listeners.size(); intListener++)
      {
         o_SPIT_Object_Listener = o_SPIT_Object_Listeners.get(intListener);
         o_SPIT_Object_Listener.eventSPIT_Object_Changed(p_SPIT_Object_Interface);
      }
   }

   public static void notifySPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return;
      }

      ArrayList<SPIT_Object_Listener> o_SPIT_Object_Listeners;
      SPIT_Object_Listener o_SPIT_Object_Listener;

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Object_Listeners.size() <= 0)
         {
            return;
         }
         o_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>(s_SPIT_Object_Listeners);
      }

      for(int intListener = 0; intListener < o_SPIT_Object_Listeners.size(); intListener++)
      {
         o_SPIT_Object_Listener = o_SPIT_Object_Listeners.get(intListener);
         o_SPIT_Object_Listener.eventSPIT_Object_Removed(p_SPIT_Object_Interface);
      }
   }

   /**
    * Counterpart of notifySPIT_Object_Added for server-remote objects; it calls the
    * remote-specific callback on the same listener list.
    */
   public static void notifyRemoteSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return;
      }

      ArrayList<SPIT_Object_Listener> o_SPIT_Object_Listeners;
      SPIT_Object_Listener o_SPIT_Object_Listener;

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Object_Listeners.size() <= 0)
         {
            return;
         }
         o_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>(s_SPIT_Object_Listeners);
      }

      for(int intListener = 0; intListener < o_SPIT_Object_Listeners.size(); intListener++)
      {
         o_SPIT_Object_Listener = o_SPIT_Object_Listeners.get(intListener);
         o_SPIT_Object_Listener.eventRemoteSPIT_Object_Added(p_SPIT_Object_Interface);
      }
   }

   public static void notifyRemoteSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return;
      }

      ArrayList<SPIT_Object_Listener> o_SPIT_Object_Listeners;
      SPIT_Object_Listener o_SPIT_Object_Listener;

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Object_Listeners.size() <= 0)
         {
            return;
         }
         o_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>(s_SPIT_Object_Listeners);
      }

      for(int intListener = 0; intListener < o_SPIT_Object_Listeners.size(); intListener++)
      {
         o_SPIT_Object_Listener = o_SPIT_Object_Listeners.get(intListener);
         o_SPIT_Object_Listener.eventRemoteSPIT_Object_Changed(p_SPIT_Object_Interface);
      }
   }

   public static void notifyRemoteSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
      {
         return;
      }

      ArrayList<SPIT_Object_Listener> o_SPIT_Object_Listeners;
      SPIT_Object_Listener o_SPIT_Object_Listener;

      synchronized(s_SyncListeners)
      {
         if(s_SPIT_Object_Listeners.size() <= 0)
         {
            return;
         }
         o_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>(s_SPIT_Object_Listeners);
      }

      for(int intListener = 0; intListener < o_SPIT_Object_Listeners.size(); intListener++)
      {
         o_SPIT_Object_Listener = o_SPIT_Object_Listeners.get(intListener);
         o_SPIT_Object_Listener.eventRemoteSPIT_Object_Removed(p_SPIT_Object_Interface);
      }
   }

   /**
    * Creates an empty, self-created, unconfirmed object. Externalizable needs this public
    * no-argument constructor to build an instance before readExternal fills it. It does not
    * subscribe to a type, because the type ID is still empty; addSPIT_Object or
    * addSPIT_Object_ReadExternal does that later.
    */
   public SPIT_Object()
   {
      this.initMembers();

      m_SPIT_ObjectDescription = new SPIT_ObjectDescription();
      m_Confirmed = false;
      m_SelfCreated = true;

      m_ServerProjectDepending = false;
   }

   /**
    * Builds an object from a server report, so it starts out confirmed. m_SelfCreated stays false
    * from initMembers. It subscribes itself to its type, which must already be resolvable by the
    * report's type ID.
    */
   public SPIT_Object(SPIT_Message.ReportSPITObject p_ReportSPITObject)
   {
      this.initMembers();

      m_SPIT_ObjectDescription = new SPIT_ObjectDescription();

      if(p_ReportSPITObject != null)
      {
         m_SPIT_ObjectDescription.readReportSPITObject(p_ReportSPITObject);
      }

      // Listening to the changes of the type.
      SPIT_Type_Interface o_SPIT_Type_Interface = getSPIT_Type();
      if(o_SPIT_Type_Interface != null)
      {
         o_SPIT_Type_Interface.addPropertyChangeListener(this);
      }

      m_Confirmed = true;
   }

   /**
    * A fixed description is copied unchanged and the object starts out confirmed. A non-fixed
    * description gets a fresh random UUID as its ID first, and the object starts out unconfirmed.
    * A null description leaves an empty, unconfirmed object.
    */
   public SPIT_Object(SPIT_ObjectDescription p_SPIT_ObjectDescription)
   {
      this.initMembers();

      m_SPIT_ObjectDescription = new SPIT_ObjectDescription();

      if(p_SPIT_ObjectDescription != null)
      {
         if(p_SPIT_ObjectDescription.getFixed() == true)
         {
            m_SPIT_ObjectDescription.copyFromDescription(p_SPIT_ObjectDescription);
            m_Confirmed = true;
         }
         else
         {
            // The new ID is written into the caller's description before copying, so the caller
            // sees the same ID afterwards.
            p_SPIT_ObjectDescription.setID(UUID.randomUUID().toString());

            m_SPIT_ObjectDescription.copyFromDescription(p_SPIT_ObjectDescription);
            m_Confirmed = false;
         }
      }

      // Listening to the changes of the type.
      SPIT_Type_Interface o_SPIT_Type_Interface = getSPIT_Type();
      if(o_SPIT_Type_Interface != null)
      {
         o_SPIT_Type_Interface.addPropertyChangeListener(this);
      }

      m_SelfCreated = true;
   }

   // Functions for initialise variables at creating or reading the object.
   private void initMembers()
   {
      m_SPIT_ActionStatus = new SPIT_ActionStatus();
      m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);

      m_Confirmed = false;

      m_SPIT_Action_Interface = null;
      m_SPIT_Action_Object = null;

      m_SelfCreated = false;

      SPIT_ObjectDescription.s_InstanceCount ++;
   }

   // Closing of the object and setting variables to null.
   public void close()
   {
      SPIT_Type_Interface o_SPIT_Type_Interface = getSPIT_Type();
      if(o_SPIT_Type_Interface != null)
      {
         o_SPIT_Type_Interface.removePropertyChangeListener(this);
      }

      // "closed" has to be fired before clear(); afterwards no listener would remain to receive
      // it.
      m_SinglePropertyChangeSupport.firePropertyChange("closed", null, this);

      m_SPIT_Action_Interface = null;
      m_SPIT_Action_Object = null;

      m_SinglePropertyChangeSupport.clear();
   }

   public boolean getIsSelfCreated()
   {
      return m_SelfCreated;
   }

   public SPIT_ObjectDescription getSPIT_ObjectDescription()
   {
      return m_SPIT_ObjectDescription;
   }

   /**
    * Unlike the other setters, this one fires no event and sends no message when the ID changes.
    */
   public void setID(String p_ID)
   {
      if(m_SPIT_ObjectDescription.setID(p_ID) == false)
      {
         return;
      }
   }

   public String getID()
   {
      return m_SPIT_ObjectDescription.getID();
   }

   /**
    * Pattern shared by every parameter setter down to setDuration. Nothing happens unless the
    * description reports a change. Otherwise the object fires "paramchanged", builds a full report
    * of itself, and sends it through SPITRemote or the client depending on the server-remote flag.
    * Finally it notifies the matching global listeners.
    */
   public void setFixed(boolean p_Fixed)
   {
      if(m_SPIT_ObjectDescription.setFixed(p_Fixed) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public boolean getFixed()
   {
      return m_SPIT_ObjectDescription.getFixed();
   }

   /**
    * The routing below reads the value just set. Switching to remote therefore sends the report
    * through SPITRemote and notifies the remote listeners, while switching back sends it through
    * the client.
    */
   public void setServerRemote(boolean p_IsServerRemote)
   {
      if(m_SPIT_ObjectDescription.setServerRemote(p_IsServerRemote) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public boolean getServerRemote()
   {
      return m_SPIT_ObjectDescription.getServerRemote();
   }

   public void setName(String p_Name)
   {
      if(m_SPIT_ObjectDescription.setName(p_Name) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public String getName()
   {
      return m_SPIT_ObjectDescription.getName();
   }

   public void setSPITTypeID(String p_SPITTypeID)
   {
      if(m_SPIT_ObjectDescription.setSPITTypeID(p_SPITTypeID) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public String getSPITTypeID()
   {
      return m_SPIT_ObjectDescription.getSPITTypeID();
   }

   /**
    * Looks up the remote registry first and the local types second; it returns null when neither
    * knows the type ID.
    */
   public SPIT_Type_Interface getSPIT_Type()
   {
      SPIT_Type_Interface o_SPIT_Type_Interface;

      o_SPIT_Type_Interface = SPITRemote.getRemoteSPIT_Type(m_SPIT_ObjectDescription.getSPITTypeID());
      if(o_SPIT_Type_Interface == null)
      {
         o_SPIT_Type_Interface = SPIT_Type.getSPIT_Type(m_SPIT_ObjectDescription.getSPITTypeID());
      }

      return o_SPIT_Type_Interface;
   }

   public void setServerParams(String p_Parameters)
   {
      if(m_SPIT_ObjectDescription.setServerParams(p_Parameters) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public String getServerParams()
   {
      return m_SPIT_ObjectDescription.getServerParams();
   }

   public void setFrameStart(long p_FrameStart)
   {
      if(m_SPIT_ObjectDescription.setFrameStart(p_FrameStart) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public long getFrameStart()
   {
      return m_SPIT_ObjectDescription.getFrameStart();
   }

   public void setFrameLength(long p_FrameLength)
   {
      if(m_SPIT_ObjectDescription.setFrameLength(p_FrameLength) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public long getFrameLength()
   {
      return m_SPIT_ObjectDescription.getFrameLength();
   }

   public void setFrameFadeInLength(long p_FrameFadeInLength)
   {
      if(m_SPIT_ObjectDescription.setFrameFadeInLength(p_FrameFadeInLength) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public long getFrameFadeInLength()
   {
      return m_SPIT_ObjectDescription.getFrameFadeInLength();
   }

   public void setFrameFadeOutLength(long p_FrameFadeOutLength)
   {
      if(m_SPIT_ObjectDescription.setFrameFadeOutLength(p_FrameFadeOutLength) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public long getFrameFadeOutLength()
   {
      return m_SPIT_ObjectDescription.getFrameFadeOutLength();
   }

   public void setValueFactor(int p_ValueFactor)
   {
      if(m_SPIT_ObjectDescription.setValueFactor(p_ValueFactor) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public int getValueFactor()
   {
      return m_SPIT_ObjectDescription.getValueFactor();
   }

   public void setValueUse(byte p_ValueUse)
   {
      if(m_SPIT_ObjectDescription.setValueUse(p_ValueUse) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public byte getValueUse()
   {
      return m_SPIT_ObjectDescription.getValueUse();
   }

   public void setTrack(int p_Track)
   {
      if(m_SPIT_ObjectDescription.setTrack(p_Track) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public int getTrack()
   {
      return m_SPIT_ObjectDescription.getTrack();
   }

   public void setRemark(String p_Remark)
   {
      if(m_SPIT_ObjectDescription.setRemark(p_Remark) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public String getRemark()
   {
      return m_SPIT_ObjectDescription.getRemark();
   }

   public void setDelay(long p_Delay)
   {
      if(m_SPIT_ObjectDescription.setDelay(p_Delay) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public long getDelay()
   {
      return m_SPIT_ObjectDescription.getDelay();
   }

   public void setDuration(long p_Duration)
   {
      if(m_SPIT_ObjectDescription.setDuration(p_Duration) == false)
      {
         return;
      }

      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         SPIT_Client.sendMessage(o_SPIT_Message);
         notifySPIT_Object_Changed(this);
      }
   }

   public long getDuration()
   {
      return m_SPIT_ObjectDescription.getDuration();
   }

   /**
    * Stores the value in the play status without firing any event. A play-status report is sent
    * only when SPITRemote has at least one client interface; otherwise the value stays local.
    */
   public void setPlayValue(int p_PlayValue)
   {
      SPIT_ActionStatus o_SPIT_ActionStatus = m_SPIT_ActionStatus;

      if(o_SPIT_ActionStatus == null)
      {
         return;
      }

      o_SPIT_ActionStatus.setPlayValue(p_PlayValue);

      if(SPITRemote.getSPITClientInterfaceCount() > 0)
      {
         SPIT_Message o_SPIT_Message = SPIT_Message.createReportPlayStatus(this);

         SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
      }
   }

   /**
    * Applies a server play status. Events and global notifications follow only when the status
    * reports a change; otherwise it returns false.
    */
   public boolean readReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
   {
      if(p_ReportPlayStatus == null)
      {
         return false;
      }

      SPIT_ActionStatus o_SPIT_ActionStatus = m_SPIT_ActionStatus;

      if(o_SPIT_ActionStatus == null)
      {
         return false;
      }

      if(o_SPIT_ActionStatus.readReportPlayStatus(p_ReportPlayStatus) == true)
      {
         m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

         if(m_SPIT_ObjectDescription.getServerRemote() == true)
         {
            notifyRemoteSPIT_Object_Changed(this);
         }
         else
         {
            notifySPIT_Object_Changed(this);
         }

         return true;
      }

      return false;
   }

   /**
    * Copies parameters locally and fires events on a change. Unlike the setters, it sends no
    * report message.
    */
   public boolean copyFromSPIT_ObjectDescription(SPIT_ObjectDescription p_SPIT_ObjectDescription)
   {
      if(p_SPIT_ObjectDescription == null)
      {
         return false;
      }

      if(m_SPIT_ObjectDescription.copyFromDescription(p_SPIT_ObjectDescription) == true)
      {
         m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

         if(m_SPIT_ObjectDescription.getServerRemote() == true)
         {
            notifyRemoteSPIT_Object_Changed(this);
         }
         else
         {
            notifySPIT_Object_Changed(this);
         }

         return true;
      }

      return false;
   }

   /**
    * Reads a server report without sending anything back. The current type is captured before
    * reading because the report may change the type ID.
    */
   public boolean readReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject)
   {
      if(p_ReportSPITObject == null)
      {
         return false;
      }

      SPIT_Type_Interface o_SPIT_Type_Interface = getSPIT_Type();

      if(m_SPIT_ObjectDescription.readReportSPITObject(p_ReportSPITObject) == true)
      {
         if(o_SPIT_Type_Interface != null)
         {
            // Drops the subscription to the old type. If the type ID did not change, the same type
            // is unsubscribed here and subscribed again below.
            o_SPIT_Type_Interface.removePropertyChangeListener(this);
         }

         o_SPIT_Type_Interface = getSPIT_Type();
         if(o_SPIT_Type_Interface != null)
         {
            // Listening to the type, which may have changed with the report.
            o_SPIT_Type_Interface.addPropertyChangeListener(this);
         }

         m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

         if(m_SPIT_ObjectDescription.getServerRemote() == true)
         {
            notifyRemoteSPIT_Object_Changed(this);
         }
         else
         {
            notifySPIT_Object_Changed(this);
         }

         return true;
      }

      return false;
   }

   /**
    * Only compares the report with the description and changes nothing; parseReportSPITObject uses
    * it during project transfers.
    */
   public boolean checkEqualsReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject)
   {
      return m_SPIT_ObjectDescription.checkEqualsReportSPITObject(p_ReportSPITObject);
   }

   public boolean getConfirmed()
   {
      return m_Confirmed;
   }

   /**
    * Assigning the current value does nothing. A real change fires "confirmed" with the old and
    * new value and notifies the matching global listeners.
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

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         notifySPIT_Object_Changed(this);
      }
   }

   /**
    * Both the action and its context object are compared by identity. The "actionassigned" event
    * carries only the old and new action, not the context object.
    */
   public void setSPIT_Action_Interface(SPIT_Action_Interface p_SPIT_Action_Interface,
                                        Object p_ActionObject)
   {
      if((m_SPIT_Action_Interface == p_SPIT_Action_Interface) && (m_SPIT_Action_Object == p_ActionObject))
      {
         return;
      }

      SPIT_Action_Interface oldValue = m_SPIT_Action_Interface;
      m_SPIT_Action_Interface = p_SPIT_Action_Interface;
      m_SPIT_Action_Object = p_ActionObject;

      m_SinglePropertyChangeSupport.firePropertyChange("actionassigned", oldValue, m_SPIT_Action_Interface);

      // A report is sent only when the assigned state flips between none and some action.
      // Replacing one action with another sends nothing, but both cases still notify the global
      // listeners below.
      if((oldValue == null) || (m_SPIT_Action_Interface == null))
      {
         SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(this);

         if(m_SPIT_ObjectDescription.getServerRemote() == true)
         {
            SPITRemote.sendServerSPIT_Message(o_SPIT_Message);
         }
         else
         {
            SPIT_Client.sendMessage(o_SPIT_Message);
         }
      }

      if(m_SPIT_ObjectDescription.getServerRemote() == true)
      {
         notifyRemoteSPIT_Object_Changed(this);
      }
      else
      {
         notifySPIT_Object_Changed(this);
      }
   }

   public SPIT_Action_Interface getSPIT_Action_Interface()
   {
      return m_SPIT_Action_Interface;
   }

   public Object getSPIT_Action_Object()
   {
      return m_SPIT_Action_Object;
   }

   public boolean getActionAssigned()
   {
      if(m_SPIT_Action_Interface == null)
      {
         return false;
      }

      return true;
   }

   /**
    * @return The playstatus of the object.
    */
   public SPIT_ActionStatus getSPIT_ActionStatus()
   {
      return m_SPIT_ActionStatus;
   }

   /**
    * "paramchanged" is fired even when no action is assigned. The action fields are copied to
    * locals, so a concurrent change between the null check and the call cannot hand a null action
    * to the call.
    */
   public void playStarted()
   {
      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Action_Interface o_SPIT_Action_Interface = m_SPIT_Action_Interface;
      Object o_SPIT_Action_Object = m_SPIT_Action_Object;

      if(o_SPIT_Action_Interface == null)
      {
         return;
      }

      int intOldValue = m_SPIT_ActionStatus.getPlayValue();

      // Example: the player is running, the play value is 400000 and the fade-in length is 25. The
      // action then sees a play value of 0 during playStarted, and the value returns to 400000
      // afterwards. At 1000000 or above, or with no fade-in, the action sees the current value.
      if((m_SPIT_ActionStatus.getPlayerIsRunning() == true) && (intOldValue < 1000000))
      {
         if(this.getFrameFadeInLength() > 0)
         {
            m_SPIT_ActionStatus.setPlayValue(0); // With a fade in the action is started from zero.
         }
      }

      o_SPIT_Action_Interface.playStarted(this, m_SPIT_ActionStatus, o_SPIT_Action_Object);

      // The value is restored after every call, so any play value the action set on the status
      // during playStarted is overwritten.
      m_SPIT_ActionStatus.setPlayValue(intOldValue); // Restoring the previous play value.
   }

   /**
    * Fires "paramchanged" and passes one play step to the assigned action with the current status.
    * Like playStarted, it works from local copies of the action fields.
    */
   public void playAction()
   {
      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Action_Interface o_SPIT_Action_Interface = m_SPIT_Action_Interface;
      Object o_SPIT_Action_Object = m_SPIT_Action_Object;

      if(o_SPIT_Action_Interface == null)
      {
         return;
      }

      o_SPIT_Action_Interface.play(this, m_SPIT_ActionStatus, o_SPIT_Action_Object);
   }

   /**
    * Fires "paramchanged" and tells the assigned action that playback has ended, if an action is
    * assigned.
    */
   public void playEnd()
   {
      m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);

      SPIT_Action_Interface o_SPIT_Action_Interface = m_SPIT_Action_Interface;
      Object o_SPIT_Action_Object = m_SPIT_Action_Object;

      if(o_SPIT_Action_Interface == null)
      {
         return;
      }

      o_SPIT_Action_Interface.playEnd(this, m_SPIT_ActionStatus, o_SPIT_Action_Object);
   }

   /**
    * Null is ignored. These listeners receive this object's "paramchanged", "confirmed",
    * "actionassigned" and "closed" events.
    */
   public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
   {
      if(p_PropertyChangeListener == null)
      {
         return;
      }

      m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
   }

   public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
   {
      if(p_PropertyChangeListener == null)
      {
         return;
      }

      m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
   }

   /**
    * Written as the first int of the stream, ahead of the description.
    */
   public final static int SOFTWAREVERSION = 1;

   @Override
   public void writeExternal(ObjectOutput out) throws IOException
   {
      out.writeInt(SOFTWAREVERSION);
      m_SPIT_ObjectDescription.writeExternal(out);
   }

   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      int intFileVersion;

      // The version has to be read even though it is not used further, so that the stream is
      // positioned at the description.
      intFileVersion = in.readInt();

      // The description must be filled before registration, because addSPIT_Object_ReadExternal
      // looks up the type and the ID from it.
      m_SPIT_ObjectDescription.readExternal(in);

      // add this object to core model
      // addSPIT_Object_ReadExternal calles type.addPropertyChangeListener(this).
      addSPIT_Object_ReadExternal(this, SPIT_Client.s_SelfReference);
   }

   /**
    * Reacts only to events whose source is a type. A "closed" event removes this object, which
    * notifies listeners, sends a removal through the client reference and closes the object. A
    * "paramchanged" event is passed on as this object's own "paramchanged" without any message.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      if(evt.getSource() instanceof SPIT_Type_Interface)
      {
         if("closed".equals(evt.getPropertyName()))
         {
            SPIT_Type_Interface o_SPIT_Type_Interface = (SPIT_Type_Interface)evt.getSource();
            // A "closed" event from any type other than the current one is ignored.
            if(o_SPIT_Type_Interface.getID().equals(m_SPIT_ObjectDescription.getSPITTypeID()))
            {
               removeSPIT_Object(this, SPIT_Client.s_SelfReference);
            }
         }
         else if("paramchanged".equals(evt.getPropertyName()))
         {
            m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", false, true);
         }
      }
   }

}
