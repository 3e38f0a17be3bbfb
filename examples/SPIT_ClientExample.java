/*
 * SPIT_ClientExample: one short SPIT client.
 * It registers a type and an object whose action prints each call, reports its project, connects to
 * the server, prints the listener's events, and closes when its input ends.
 *
 * Start: java SPIT_ClientExample <server host> <server port> [<login> <password>]
 */

import BelvoVel.SPIT_Client;
import BelvoVel.SPIT_ClientSocket;
import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_ClientListener;
import DorneTra.SPIT_ObjectDescription;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_TypeDescription;

import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;

import java.net.InetAddress;

/**
 * Serves as both the client's listener and the object's action handler, so one instance receives
 * the connection and project events and the play calls of the registered object. main first builds
 * the client and attaches this listener. It then registers a fixed type and an object whose type
 * ID names that type, reports the project and connects. After that it blocks on standard input and
 * closes the client once input ends. Each callback only prints the values it is handed.
 */
public class SPIT_ClientExample implements SPIT_ClientListener, SPIT_Action_Interface
{
	public static void main(String[] args) throws Exception
	{
		// Without both a host and a port nothing is created; only the usage line is printed.
		if (args.length < 2)
		{
			System.out.println("usage: SPIT_ClientExample <server host> <server port> [<login> <password>]");
			return;
		}

		SPIT_ClientSocket.s_DEBUGON = false;	// no line for each message sent and received
		// The same instance is attached below as the client listener and as the object's action
		// handler.
		SPIT_ClientExample o_Example = new SPIT_ClientExample();
		SPIT_Client o_SPIT_Client = new SPIT_Client("SPIT_ClientExample");
		// The listener is attached before connect is called.
		o_SPIT_Client.addSPITClientListener(o_Example);

		SPIT_TypeDescription o_SPIT_TypeDescription = new SPIT_TypeDescription();
		// Fixed makes SPIT_Type keep "example-type" as its ID and start confirmed; without it the
		// SPIT_Type constructor would replace the ID with a random UUID and start unconfirmed.
		o_SPIT_TypeDescription.setFixed(true);
		o_SPIT_TypeDescription.setID("example-type");
		o_SPIT_TypeDescription.setGroupName("Example");
		o_SPIT_TypeDescription.setName("Example type");
		// The type is stored in SPIT_Type's static model and type listeners are notified; because
		// a fixed type is already confirmed, addSPIT_Type sends no report to the server here.
		SPIT_Type.addSPIT_Type(new SPIT_Type(o_SPIT_TypeDescription), o_SPIT_Client);

		SPIT_ObjectDescription o_SPIT_ObjectDescription = new SPIT_ObjectDescription();
		o_SPIT_ObjectDescription.setFixed(true);
		o_SPIT_ObjectDescription.setID("example-object");
		// Must match the ID given to the type above for the object to name that type.
		o_SPIT_ObjectDescription.setSPITTypeID("example-type");
		o_SPIT_ObjectDescription.setName("Example object");
		SPIT_Object o_SPIT_Object = new SPIT_Object(o_SPIT_ObjectDescription);
		// Makes this instance the receiver of playStarted, play and playEnd for the object.
		o_SPIT_Object.setSPIT_Action_Interface(o_Example, null);
		SPIT_Object.addSPIT_Object(o_SPIT_Object, o_SPIT_Client);

		SPIT_Client.eventLoadedProject_Client("example-project", "Example project");

		// A missing login or password becomes an empty string; a non-numeric port throws
		// NumberFormatException and an unknown host throws UnknownHostException, both leaving main
		// because it throws Exception.
		o_SPIT_Client.connect(InetAddress.getByName(args[0]), Integer.parseInt(args[1]), "127.0.0.1", 0,
				(args.length > 2) ? args[2] : "", (args.length > 3) ? args[3] : "");

		// runs until its input ends
		while (System.in.read() >= 0)
		{
		}

		// Reached only when System.in.read returns -1, i.e. at end of input such as a closed pipe.
		o_SPIT_Client.close();
		System.out.println("example: closed");
	}

	public void eventConnected(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		System.out.println("example: connected to " + p_SPIT_ClientInterface.getServerName());
	}

	public void eventDisconnected(SPIT_ClientInterface p_SPIT_ClientInterface, boolean p_ConnectionLost)
	{
		// p_ConnectionLost is printed as received.
		System.out.println("example: disconnected, connection lost " + p_ConnectionLost);
	}

	public void eventServer_SPITProject(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		System.out.println("example: server project " + p_SPIT_ClientInterface.getServerProjectName());
	}

	public void eventServer_SPITProject_Closed(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		System.out.println("example: server project closed");
	}

	public void eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		System.out.println("example: server project transfer start");
	}

	public void eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		System.out.println("example: server project transfer end");
	}

	public void playStarted(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject)
	{
		// The three play callbacks differ only in their label; each prints the object's name and
		// the status's play value.
		System.out.println("example: action playStarted " + p_SPIT_Object_Interface.getName() + " value " + p_SPIT_ActionStatus.getPlayValue());
	}

	public void play(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject)
	{
		System.out.println("example: action play " + p_SPIT_Object_Interface.getName() + " value " + p_SPIT_ActionStatus.getPlayValue());
	}

	public void playEnd(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject)
	{
		System.out.println("example: action playEnd " + p_SPIT_Object_Interface.getName() + " value " + p_SPIT_ActionStatus.getPlayValue());
	}
}
