/*
 * Keeps one process-wide registry of remote SPIT types and objects in two static table models, and
 * mirrors changes to a server connection when one is set. Objects are accepted only if their type
 * ID resolves, so types must be registered first, and each accepted object becomes a property
 * change listener of its type. Parsed report messages update the registry and mark entries
 * confirmed, so running unconfirmeAll, then parsing, then clearUnconfirmed drops anything no
 * longer reported. addRemoteSPIT_Type, addRemoteSPIT_Object and the two remove methods fire
 * notifications and, when the server has clients, send matching report or remove messages. The
 * play methods wrap one object in a start, object, end message sequence to a single client.
 */
package DorlaNor;

import SPITActionPackage.SPIT_Action_Interface;

import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_ObjectDescription;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_TypeDescription;
import DorneTra.SPIT_Type_Interface;

import NordaVia.RemoteSPITObjectTableModel;
import NordaVia.SPIT_TypeModel;

import BraviTor.SPIT_ServerInterface;

public class SPITRemote
{
   //********************* static remote SPIT data model ******************************

   public static SPIT_ServerInterface s_SPIT_ServerInterface;
   /**
    * Type registry, looked up by ID and by index; an object is accepted only when its type ID is
    * found here.
    */
   public static SPIT_TypeModel s_SPIT_TypeModel;
   /**
    * Object registry; indices shift on removal, which is why the removing loops below walk it from
    * the end.
    */
   public static RemoteSPITObjectTableModel s_RemoteSPITObjectModel;

   /**
    * Runs once at class load. There is no server until setSPIT_ServerInterface is called, so
    * server sends do nothing until then. Both models exist from the start, and no method here
    * reassigns them.
    */
   static
   {
      s_SPIT_ServerInterface = null;
      s_SPIT_TypeModel = new SPIT_TypeModel();
      s_RemoteSPITObjectModel = new RemoteSPITObjectTableModel();
   }


   //********************* static remote SPIT_Type methods ******************************

   public static boolean addRemoteSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      if(p_SPIT_Type_Interface == null)
         return false;

      // When the model returns false, the type is looked up by its ID. If a stored entry is found,
      // the call counts as a success and the rest of the method uses that stored entry instead of
      // the argument, so a repeated add still fires the added notification and reports the type
      // again.
      boolean boolAdded = s_SPIT_TypeModel.addSPIT_Type(p_SPIT_Type_Interface);
      if(boolAdded == false)
      {
         p_SPIT_Type_Interface = getRemoteSPIT_Type(p_SPIT_Type_Interface.getID());
         if(p_SPIT_Type_Interface == null)
            return false;
         boolAdded = true;
      }

      SPIT_Type.notifyRemoteSPIT_Type_Added(p_SPIT_Type_Interface);

      // The client count is 0 when no server is set, so this guard also covers the missing-server
      // case.
      if(getSPITClientInterfaceCount() > 0)
      {
         SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITType(p_SPIT_Type_Interface);
         sendServerSPIT_Message(o_SPIT_Message);
      }
      return boolAdded;
   }

   public static boolean removeRemoteSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface)
   {
      if(p_SPIT_Type_Interface == null)
         return false;

      // Notification, close and the remove message happen only when the model actually held the
      // type; otherwise false is returned and nothing else is done.
      boolean boolRemoved = s_SPIT_TypeModel.removeSPIT_Type(p_SPIT_Type_Interface);
      if(boolRemoved == true)
      {
         SPIT_Type.notifyRemoteSPIT_Type_Removed(p_SPIT_Type_Interface);

         // The ID is read before close() so the remove message uses the ID the type had while it
         // was registered.
         String stringID = p_SPIT_Type_Interface.getID();

         p_SPIT_Type_Interface.close();

         if(getSPITClientInterfaceCount() > 0)
         {
            SPIT_Message o_SPIT_Message = SPIT_Message.createRemoveSPITType(stringID);
            sendServerSPIT_Message(o_SPIT_Message);
         }
      }
      return boolRemoved;
   }

   /**
    * Marks every stored object and type unconfirmed as the first step of a refresh. The parse
    * methods then set confirmed on each reported entry, and clearUnconfirmed removes the rest.
    */
   public static void unconfirmeAll()
   {
      int intSPIT_ObjectCount = s_RemoteSPITObjectModel.size();
      SPIT_Object_Interface o_SPIT_Object_Interface;
      for(int intSPITObject=0; intSPITObject<intSPIT_ObjectCount; intSPITObject++)
      {
         o_SPIT_Object_Interface = s_RemoteSPITObjectModel.getSPIT_Object(intSPITObject);
         if(o_SPIT_Object_Interface != null)
         {
            o_SPIT_Object_Interface.setConfirmed(false);
         }
      }
      int intSPIT_TypeCount = s_SPIT_TypeModel.size();
      SPIT_Type_Interface o_SPIT_Type_Interface;
      for(int intSPITType=0; intSPITType<intSPIT_TypeCount; intSPITType++)
      {
         o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(intSPITType);
         if(o_SPIT_Type_Interface != null)
         {
            o_SPIT_Type_Interface.setConfirmed(false);
         }
      }
   }

   /**
    * Walks each model from the last index down because a removal shifts later entries. With three
    * entries, removing index 1 moves the old index 2 to index 1, but the loop has already visited
    * it and goes on to 0. Objects are swept before types, and each removal goes through the remove
    * methods, so listeners and clients are told.
    */
   public static void clearUnconfirmed()
   {
      int intSPIT_ObjectCount = s_RemoteSPITObjectModel.size();
      SPIT_Object_Interface o_SPIT_Object_Interface;
      for(int intSPITObject=intSPIT_ObjectCount-1; intSPITObject>=0; intSPITObject--)
      {
         o_SPIT_Object_Interface = s_RemoteSPITObjectModel.getSPIT_Object(intSPITObject);
         if(o_SPIT_Object_Interface != null)
         {
            if(o_SPIT_Object_Interface.getConfirmed() == false)
            {
               removeRemoteSPIT_Object(o_SPIT_Object_Interface);
            }
         }
      }

      int intSPIT_TypeCount = s_SPIT_TypeModel.size();
      SPIT_Type_Interface o_SPIT_Type_Interface;
      for(int intSPITType=intSPIT_TypeCount-1; intSPITType>=0; intSPITType--)
      {
         o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(intSPITType);
         if(o_SPIT_Type_Interface != null)
         {
            if(o_SPIT_Type_Interface.getConfirmed() == false)
            {
               removeRemoteSPIT_Type(o_SPIT_Type_Interface);
            }
         }
      }
   }


   public static boolean parseRemoteSPIT_Type(SPIT_Message.ReportSPITType p_ReportSPITType)
   {
      if(p_ReportSPITType == null)
         return false;

      // A known ID refreshes the stored type in place. An unknown ID builds a new SPIT_Type from
      // the report and registers it through addRemoteSPIT_Type, which notifies listeners and
      // reports the type.
      SPIT_Type_Interface o_SPIT_Type_Interface = getRemoteSPIT_Type(p_ReportSPITType.getID());
      if(o_SPIT_Type_Interface == null)
      {
         o_SPIT_Type_Interface = new SPIT_Type(p_ReportSPITType);
         if(addRemoteSPIT_Type(o_SPIT_Type_Interface) == true)
            return true;
         // Registration failed, so the newly built type is closed and not kept.
         o_SPIT_Type_Interface.close();
         return false;
      }
      else
         o_SPIT_Type_Interface.readReportSPITType(p_ReportSPITType);

      // Only the refresh path reaches this line; marking the type confirmed keeps it from being
      // swept by clearUnconfirmed.
      o_SPIT_Type_Interface.setConfirmed(true);
      return true;
   }

   public static int getRemoteSPIT_TypeCount()
   {
      return s_SPIT_TypeModel.size();
   }

   public static SPIT_Type_Interface getRemoteSPIT_Type(String p_ID)
   {
      return s_SPIT_TypeModel.getSPIT_Type(p_ID);
   }

   public static SPIT_Type_Interface getRemoteSPIT_Type(int p_Index)
   {
      // A negative index returns null here instead of reaching the model; the upper bound is left
      // to the model.
      if(p_Index < 0)
         return null;
      return s_SPIT_TypeModel.getSPIT_Type(p_Index);
   }


   //********************* static remote SPIT_Object methods ******************************

   public static boolean addRemoteSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
         return false;

      // An object whose type ID is not registered is rejected, so types have to be added before
      // their objects.
      SPIT_Type_Interface o_SPIT_Type_Interface = getRemoteSPIT_Type(p_SPIT_Object_Interface.getSPITTypeID());
      if(o_SPIT_Type_Interface == null)
         return false;

      // Same fallback as for types: if the model refuses the object but holds one with the same
      // ID, the stored object is used and the add counts as a success.
      boolean boolAdded = s_RemoteSPITObjectModel.addSPIT_Object(p_SPIT_Object_Interface);
      if(boolAdded == false)
      {
         p_SPIT_Object_Interface = getRemoteSPIT_Object(p_SPIT_Object_Interface.getID());
         if(p_SPIT_Object_Interface == null)
            return false;
         boolAdded = true;
      }

      if(boolAdded == true)
      {
         // Registering the object as a listener makes it receive property change events from its
         // type.
         o_SPIT_Type_Interface.addPropertyChangeListener(p_SPIT_Object_Interface);
         SPIT_Object.notifyRemoteSPIT_Object_Added(p_SPIT_Object_Interface);
         if(getSPITClientInterfaceCount() > 0)
         {
            newSPITObject(p_SPIT_Object_Interface);

            // Exactly one report is sent per add when clients exist. newSPITObject sends only
            // after the server has sent its project report, and this branch covers the case where
            // it has not. s_SPIT_ServerInterface is non-null here because the client count is 0
            // without it.
            if(s_SPIT_ServerInterface.sendedReportProject() == false)   // else newSPITObject sent it
            {
               SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(p_SPIT_Object_Interface);
               sendServerSPIT_Message(o_SPIT_Message);
            }
         }
      }
      return boolAdded;
   }


   /** adds the object without notifying listeners or sending it to the server **/
   public static boolean addRemoteSPIT_Object_ReadExternal(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
         return false;

      // Uses the same type check, model add and duplicate fallback as addRemoteSPIT_Object, and
      // still registers the object as a listener of its type.
      SPIT_Type_Interface o_SPIT_Type_Interface = getRemoteSPIT_Type(p_SPIT_Object_Interface.getSPITTypeID());
      if(o_SPIT_Type_Interface == null)
         return false;

      boolean boolAdded = s_RemoteSPITObjectModel.addSPIT_Object(p_SPIT_Object_Interface);
      if(boolAdded == false)
      {
         p_SPIT_Object_Interface = getRemoteSPIT_Object(p_SPIT_Object_Interface.getID());
         if(p_SPIT_Object_Interface == null)
            return false;
         boolAdded = true;
      }

      if(boolAdded == true)
      {
         o_SPIT_Type_Interface.addPropertyChangeListener(p_SPIT_Object_Interface);
      }
      return boolAdded;
   }


   public static boolean removeRemoteSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
         return false;
      // Only an object the model actually removed is announced, reported to the server and closed;
      // otherwise false is returned.
      if(s_RemoteSPITObjectModel.removeSPIT_Object(p_SPIT_Object_Interface) == true)
      {
         SPIT_Object.notifyRemoteSPIT_Object_Removed(p_SPIT_Object_Interface);

         if(getSPITClientInterfaceCount() > 0)
         {
            // The remove message takes the object's ID before the close() call below.
            SPIT_Message o_SPIT_Message = SPIT_Message.createRemoveSPITObject(p_SPIT_Object_Interface.getID());
            sendServerSPIT_Message(o_SPIT_Message);
         }

         p_SPIT_Object_Interface.close();
         return true;
      }
      return false;
   }


   public static boolean parseRemoteSPIT_Object(SPIT_Message.ReportSPITObject p_ReportSPITObject)
   {
      if(p_ReportSPITObject == null)
         return false;

      // Reports for objects whose type is not registered are dropped with false.
      SPIT_Type_Interface o_SPIT_Type_Interface = getRemoteSPIT_Type(p_ReportSPITObject.getSPITTypeID());
      if(o_SPIT_Type_Interface == null)
         return false;

      SPIT_Object_Interface o_SPIT_Object_Interface = getRemoteSPIT_Object(p_ReportSPITObject.getID());
      if(o_SPIT_Object_Interface == null)
      {
         // A new object is filled from the report and confirmed before it is added.
         // addRemoteSPIT_Object then notifies listeners and reports the object in its reported
         // state, and its result is returned.
         o_SPIT_Object_Interface = new SPIT_Object();
         o_SPIT_Object_Interface.readReportSPITObject(p_ReportSPITObject);
         o_SPIT_Object_Interface.setConfirmed(true);
         return addRemoteSPIT_Object(o_SPIT_Object_Interface);
      }

      // An existing object is updated in place and marked confirmed, so the next clearUnconfirmed
      // keeps it.
      o_SPIT_Object_Interface.setConfirmed(true);
      o_SPIT_Object_Interface.readReportSPITObject(p_ReportSPITObject);

      return true;
   }

   public static int getRemoteSPIT_ObjectCount()
   {
      return s_RemoteSPITObjectModel.size();
   }

   public static SPIT_Object_Interface getRemoteSPIT_Object(String p_ID)
   {
      return s_RemoteSPITObjectModel.getSPIT_Object(p_ID);
   }

   public static SPIT_Object_Interface getRemoteSPIT_Object(int p_Index)
   {
      if(p_Index < 0)
         return null;
      return s_RemoteSPITObjectModel.getSPIT_Object(p_Index);
   }

   /**
    * Linear scan comparing by reference, not equals; returns the first object whose action
    * interface is the same instance, or null if there is none.
    */
   public static SPIT_Object_Interface getRemoteSPIT_ObjectByActionInterface(SPIT_Action_Interface p_SPIT_Action_Interface)
   {
      if(p_SPIT_Action_Interface == null)
         return null;

      int intSPIT_ObjectCount = s_RemoteSPITObjectModel.size();
      for(int intObject=0; intObject<intSPIT_ObjectCount; intObject++)
      {
         SPIT_Object_Interface o_SPIT_Object_Interface = s_RemoteSPITObjectModel.getSPIT_Object(intObject);
         if(o_SPIT_Object_Interface != null)
         {
            if(o_SPIT_Object_Interface.getSPIT_Action_Interface() == p_SPIT_Action_Interface)
               return o_SPIT_Object_Interface;
         }
      }
      return null;
   }

   /**
    * Same reference-identity scan as above, matching on the action object instead of the action
    * interface.
    */
   public static SPIT_Object_Interface getRemoteSPIT_ObjectByActionObject(Object p_SPIT_Action_Object)
   {
      if(p_SPIT_Action_Object == null)
         return null;

      int intSPIT_ObjectCount = s_RemoteSPITObjectModel.size();
      for(int intObject=0; intObject<intSPIT_ObjectCount; intObject++)
      {
         SPIT_Object_Interface o_SPIT_Object_Interface = s_RemoteSPITObjectModel.getSPIT_Object(intObject);
         if(o_SPIT_Object_Interface != null)
         {
            if(o_SPIT_Object_Interface.getSPIT_Action_Object() == p_SPIT_Action_Object)
               return o_SPIT_Object_Interface;
         }
      }
      return null;
   }


   //********************* static remote SPIT server/client access methods ******************************

   public static void setSPIT_ServerInterface(SPIT_ServerInterface p_SPIT_ServerInterface)
   {
      // Passing null detaches the server; after that the client count is 0 and
      // sendServerSPIT_Message returns false.
      s_SPIT_ServerInterface = p_SPIT_ServerInterface;
   }

   public static int getSPITClientInterfaceCount()
   {
      if(s_SPIT_ServerInterface == null)
         return 0;

      return s_SPIT_ServerInterface.getSPIT_ClientInterfaceCount();
   }


   //********************* static remote SPIT server_remote_object methods ******************************

   public static SPIT_Type_Interface createServerRemoteSPIT_Type(String p_ID, String p_GroupName, String p_Name, boolean p_ProjectIndepended)
   {
      // Builds a confirmed, fixed, server-remote type with zero delay and duration. It is not
      // added to the model here, so it stays out of the registry until passed to
      // addRemoteSPIT_Type.
      SPIT_TypeDescription o_SPIT_TypeDescription = new SPIT_TypeDescription();
      o_SPIT_TypeDescription.setServerRemote(true);
      o_SPIT_TypeDescription.setFixed(true);
      o_SPIT_TypeDescription.setServerProjectIndepended(p_ProjectIndepended);
      o_SPIT_TypeDescription.setDelay(0L);
      o_SPIT_TypeDescription.setDuration(0L);
      o_SPIT_TypeDescription.setID(p_ID);
      o_SPIT_TypeDescription.setGroupName(p_GroupName);
      o_SPIT_TypeDescription.setName(p_Name);

      SPIT_Type o_SPIT_Type = new SPIT_Type(o_SPIT_TypeDescription);
      o_SPIT_Type.setConfirmed(true);
      return o_SPIT_Type;
   }


   public static SPIT_Object_Interface createServerRemoteSPIT_Object(SPIT_Type_Interface p_SPIT_Type_Interface, String p_ObjectID, String p_ObjectName, byte p_ValueUse)
   {
      if(p_SPIT_Type_Interface == null)
         return null;

      SPIT_ObjectDescription o_SPIT_ObjectDescription = new SPIT_ObjectDescription();
      o_SPIT_ObjectDescription.setServerRemote(true);
      o_SPIT_ObjectDescription.setFixed(true);
      o_SPIT_ObjectDescription.setValueUse(p_ValueUse);
      o_SPIT_ObjectDescription.setDelay(0L);
      o_SPIT_ObjectDescription.setDuration(0L);
      // A null ID or name falls back to the type's value: for a type with ID "T1" named "Lamp",
      // null arguments give an object with ID "T1", name "Lamp" and type ID "T1".
      if(p_ObjectID == null)
         o_SPIT_ObjectDescription.setID(p_SPIT_Type_Interface.getID());
      else
         o_SPIT_ObjectDescription.setID(p_ObjectID);
      o_SPIT_ObjectDescription.setSPITTypeID(p_SPIT_Type_Interface.getID());

      if(p_ObjectName == null)
         o_SPIT_ObjectDescription.setName(p_SPIT_Type_Interface.getName());
      else
         o_SPIT_ObjectDescription.setName(p_ObjectName);

      SPIT_Object o_SPIT_Object = new SPIT_Object(o_SPIT_ObjectDescription);
      o_SPIT_Object.setConfirmed(true);
      return o_SPIT_Object;
   }

   //********************* static server remote SPIT methods ******************************

   public static void parseCloseSPITProject_Server()
   {
      // Walks types from the end because removals shift indices. Types whose
      // getServerProjectIndepended is true stay registered, and all others are removed through
      // removeRemoteSPIT_Type.
      SPIT_Type_Interface o_SPIT_Type_Interface;
      for(int intType=s_SPIT_TypeModel.size()-1; intType>=0; intType--)
      {
         o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(intType);
         if(o_SPIT_Type_Interface != null)
         {
            if(o_SPIT_Type_Interface.getServerProjectIndepended() == false)
            {
               removeRemoteSPIT_Type(o_SPIT_Type_Interface);
               o_SPIT_Type_Interface.close();
            }
         }
      }
   }


   /**
    * Sends a report only when a server is set and has already sent its project report; otherwise
    * it returns without sending.
    */
   public static void newSPITObject(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
         return;
      if(s_SPIT_ServerInterface == null)
         return;
      if(s_SPIT_ServerInterface.sendedReportProject() == false)
         return;
      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(p_SPIT_Object_Interface);
      sendServerSPIT_Message(o_SPIT_Message);
   }


   /**
    * Builds the same report message as newSPITObject under the same conditions, so a changed
    * object is resent in full.
    */
   public static void changedSPITObject(SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_Object_Interface == null)
         return;
      if(s_SPIT_ServerInterface == null)
         return;
      if(s_SPIT_ServerInterface.sendedReportProject() == false)
         return;
      SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITObject(p_SPIT_Object_Interface);
      sendServerSPIT_Message(o_SPIT_Message);
   }

   public static boolean sendServerSPIT_Message(SPIT_Message p_SPIT_Message)
   {
      if(p_SPIT_Message == null)
         return false;
      // The static field is copied to a local so that the null check and the send use the same
      // reference even if setSPIT_ServerInterface runs in between.
      SPIT_ServerInterface o_SPIT_ServerInterface = s_SPIT_ServerInterface;
      if(o_SPIT_ServerInterface == null)
         return false;

      return o_SPIT_ServerInterface.sendSPIT_Message(p_SPIT_Message, null);
   }


   //********************* static client remote SPIT methods ******************************

   public static boolean playClientRemoteSPIT_Object(SPIT_ClientInterface p_SPIT_ClientInterface, SPIT_Object_Interface p_SPIT_Object_Interface)
   {
      if(p_SPIT_ClientInterface == null)
         return false;

      if(p_SPIT_Object_Interface == null)
         return false;

      // Sends a start, object and end message to one client. Every message is sent even if an
      // earlier one fails, and the result is true only when all three sends succeed. This form
      // sends a value of 0 with the direct value flag.
      boolean boolPlaySequenceSended = true;
      SPIT_Message o_SPIT_Message = SPIT_Message.createPlaySPITStart(p_SPIT_ClientInterface.getID(), p_SPIT_ClientInterface.getName(), SPIT_Message.PLAYERTYPE_DISCRETE, false, 0L);
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      o_SPIT_Message = SPIT_Message.createPlaySPITObject(p_SPIT_ClientInterface.getID(), p_SPIT_Object_Interface.getID(), 0L, false, 0, SPIT_Message.VALUEFLAG_DIRECT);
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      o_SPIT_Message = SPIT_Message.createPlaySPITEnd(p_SPIT_ClientInterface.getID());
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      return boolPlaySequenceSended;
   }


   /**
    * Uses the same three-message frame as the first overload, but the object message carries
    * p_Value_ppm with the direct flag.
    */
   public static boolean playClientRemoteSPIT_Object(SPIT_ClientInterface p_SPIT_ClientInterface, SPIT_Object_Interface p_SPIT_Object_Interface, int p_Value_ppm)
   {
      if(p_SPIT_ClientInterface == null)
         return false;

      if(p_SPIT_Object_Interface == null)
         return false;

      boolean boolPlaySequenceSended = true;
      SPIT_Message o_SPIT_Message = SPIT_Message.createPlaySPITStart(p_SPIT_ClientInterface.getID(), p_SPIT_ClientInterface.getName(), SPIT_Message.PLAYERTYPE_DISCRETE, false, 0L);
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      o_SPIT_Message = SPIT_Message.createPlaySPITObject(p_SPIT_ClientInterface.getID(), p_SPIT_Object_Interface.getID(), 0L, false, p_Value_ppm, SPIT_Message.VALUEFLAG_DIRECT);
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      o_SPIT_Message = SPIT_Message.createPlaySPITEnd(p_SPIT_ClientInterface.getID());
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      return boolPlaySequenceSended;
   }


   /**
    * Uses the same three-message frame, with the object message carrying p_ValueDiff and a
    * direction flag instead of a direct value.
    */
   public static boolean playClientRemoteSPIT_Object(SPIT_ClientInterface p_SPIT_ClientInterface, SPIT_Object_Interface p_SPIT_Object_Interface, int p_ValueDiff, boolean p_Increase)
   {
      if(p_SPIT_ClientInterface == null)
         return false;

      if(p_SPIT_Object_Interface == null)
         return false;

      boolean boolPlaySequenceSended = true;
      SPIT_Message o_SPIT_Message = SPIT_Message.createPlaySPITStart(p_SPIT_ClientInterface.getID(), p_SPIT_ClientInterface.getName(), SPIT_Message.PLAYERTYPE_DISCRETE, false, 0L);
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      // p_Increase picks the increase or decrease flag, and p_ValueDiff is sent unchanged in both
      // cases, so its sign does not choose the direction.
      if(p_Increase == true)
         o_SPIT_Message = SPIT_Message.createPlaySPITObject(p_SPIT_ClientInterface.getID(), p_SPIT_Object_Interface.getID(), 0L, false, p_ValueDiff, SPIT_Message.VALUEFLAG_INCREASE);
      else
         o_SPIT_Message = SPIT_Message.createPlaySPITObject(p_SPIT_ClientInterface.getID(), p_SPIT_Object_Interface.getID(), 0L, false, p_ValueDiff, SPIT_Message.VALUEFLAG_DECREASE);
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      o_SPIT_Message = SPIT_Message.createPlaySPITEnd(p_SPIT_ClientInterface.getID());
      if(p_SPIT_ClientInterface.sendSPIT_Message(o_SPIT_Message) == false)
         boolPlaySequenceSended = false;

      return boolPlaySequenceSended;
   }


   //********************* static client remote SPIT methods ******************************

   public static void parseCloseSPITProject_Client()
   {
      // Empties both models directly, objects first and each from the end, closing every entry.
      // Unlike clearUnconfirmed, it bypasses the remove methods, so no removal notifications or
      // server messages are sent.
      SPIT_Object_Interface o_SPIT_Object_Interface;
      for(int intSPITObject=s_RemoteSPITObjectModel.size()-1; intSPITObject>=0; intSPITObject--)
      {
         o_SPIT_Object_Interface = s_RemoteSPITObjectModel.getSPIT_Object(intSPITObject);
         if(o_SPIT_Object_Interface != null)
         {
            s_RemoteSPITObjectModel.removeSPIT_Object(o_SPIT_Object_Interface);
            o_SPIT_Object_Interface.close();
         }
      }

      SPIT_Type_Interface o_SPIT_Type_Interface;
      for(int intSPITType=s_SPIT_TypeModel.size()-1; intSPITType>=0; intSPITType--)
      {
         o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(intSPITType);
         if(o_SPIT_Type_Interface != null)
         {
            s_SPIT_TypeModel.removeSPIT_Type(o_SPIT_Type_Interface);
            o_SPIT_Type_Interface.close();
         }
      }
   }
}
