/*
 * Keeps a static registry of players by ID, and each player runs one play transfer at a time.
 * startPlayTransfer starts an empty list, playObjectTransfer updates each object's
 * SPIT_ActionStatus and lists it once, and endPlayTransfer fires the callbacks. Objects that are
 * new since the last transfer get playStarted, every listed object gets playAction, and objects
 * from the last transfer that are now absent get playEnd. A discrete player ends each object at
 * once and remembers none. The per-player lists have no lock of their own.
 */
package SPITActionPackage;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;

import java.util.ArrayList;
import java.util.HashMap;

// one of the server's players; a play transfer (PlaySPITStart, PlaySPITObject..., PlaySPITEnd) drives its objects
public class SPIT_ActionPlayer
{
	private static HashMap<String, SPIT_ActionPlayer> s_SPIT_ActionPlayers = new HashMap<>();
	private final static Object s_SyncPlayers = new Object();

	private String		m_ID;
	private byte		m_PlayerType;

	private boolean		m_PlayerIsRunning;

	private ArrayList<SPIT_Object_Interface> m_LastSPIT_Objects;
	private ArrayList<SPIT_Object_Interface> m_TransferSPIT_Objects;


	public static void addSPIT_ActionPlayer(SPIT_ActionPlayer p_SPIT_ActionPlayer)
	{
		if (p_SPIT_ActionPlayer == null)
		{
			return;
		}

		synchronized (s_SyncPlayers)
		{
			// A player whose ID is already held replaces the earlier one.
			s_SPIT_ActionPlayers.put(p_SPIT_ActionPlayer.getID(), p_SPIT_ActionPlayer);
		}
	}

	public static SPIT_ActionPlayer getSPIT_ActionPlayer(String p_ID)
	{
		synchronized (s_SyncPlayers)
		{
			return s_SPIT_ActionPlayers.get(p_ID);
		}
	}

	public static void clearSPIT_ActionPlayers()
	{
		synchronized (s_SyncPlayers)
		{
			s_SPIT_ActionPlayers.clear();
		}
	}

// ********************************************************************* CONSTRUKTOREN

	public SPIT_ActionPlayer(String p_ID, String p_Name, byte p_PlayerType)
	{
		m_ID = p_ID;
		m_PlayerType = p_PlayerType;

		m_PlayerIsRunning = false;

		m_LastSPIT_Objects = new ArrayList<>();
		m_TransferSPIT_Objects = new ArrayList<>();
	}

// ***************************************************************************************

	public String getID()
	{
		return m_ID;
	}

	public void startPlayTransfer(SPIT_ClientInterface p_SPIT_ClientInterface, boolean p_PlayerIsRunning, long p_Time)
	{
		m_PlayerIsRunning = p_PlayerIsRunning;
		// This must be a new list, not clear(): after a continuous transfer m_LastSPIT_Objects is
		// the same list object, so clearing would empty it too.
		m_TransferSPIT_Objects = new ArrayList<>();
	}

	public void playObjectTransfer(SPIT_ClientInterface p_SPIT_ClientInterface,
								   SPIT_Object_Interface p_SPIT_Object_Interface,
								   boolean p_PlayPrePosition, long p_FrameInside,
								   int p_Value, byte p_ValueFlag)
	{
		if (p_SPIT_Object_Interface == null)
		{
			return;
		}

		SPIT_ActionStatus o_SPIT_ActionStatus = p_SPIT_Object_Interface.getSPIT_ActionStatus();
		o_SPIT_ActionStatus.setPlayerIsRunning(m_PlayerIsRunning);
		o_SPIT_ActionStatus.setPlayPrePosition(p_PlayPrePosition);
		o_SPIT_ActionStatus.setPlayFrameInside(p_FrameInside);

		// For example, a status value of 100 with p_Value 30 becomes 130 under VALUEFLAG_INCREASE,
		// 70 under VALUEFLAG_DECREASE, and 30 under any other flag.
		switch (p_ValueFlag)
		{
			case SPIT_Message.VALUEFLAG_INCREASE:
				o_SPIT_ActionStatus.setPlayValue(o_SPIT_ActionStatus.getPlayValue() + p_Value);
				break;

			case SPIT_Message.VALUEFLAG_DECREASE:
				o_SPIT_ActionStatus.setPlayValue(o_SPIT_ActionStatus.getPlayValue() - p_Value);
				break;

			default:
				o_SPIT_ActionStatus.setPlayValue(p_Value);
				break;
		}

		// An object sent twice in one transfer keeps its latest status but is listed, and so
		// called back, only once.
		if (m_TransferSPIT_Objects.contains(p_SPIT_Object_Interface) == false)
		{
			m_TransferSPIT_Objects.add(p_SPIT_Object_Interface);
		}
	}

	public void endPlayTransfer(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		SPIT_Object_Interface o_SPIT_Object_Interface;

		for (int intObject = 0; intObject < m_TransferSPIT_Objects.size(); intObject++)
		{
			o_SPIT_Object_Interface = m_TransferSPIT_Objects.get(intObject);

			// For example, in a continuous player with last {A,B} and transfer {B,C}, C gets
			// playStarted, B and C get playAction, and then A gets playEnd in the loop below.
			if (m_LastSPIT_Objects.contains(o_SPIT_Object_Interface) == false)
			{
				o_SPIT_Object_Interface.playStarted();
			}

			o_SPIT_Object_Interface.playAction();

			// a discrete player ends each object in the same transfer
			if (m_PlayerType == SPIT_Message.PLAYERTYPE_DISCRETE)
			{
				o_SPIT_Object_Interface.playEnd();
			}
		}

		// This loop runs after the new transfer's callbacks, so ends for dropped objects come
		// after starts and actions. For a discrete player the last list is always empty here.
		for (int intObject = 0; intObject < m_LastSPIT_Objects.size(); intObject++)
		{
			o_SPIT_Object_Interface = m_LastSPIT_Objects.get(intObject);

			if (m_TransferSPIT_Objects.contains(o_SPIT_Object_Interface) == false)
			{
				o_SPIT_Object_Interface.playEnd();
			}
		}

		// A discrete player remembers nothing, so its next transfer calls playStarted for every
		// object again.
		if (m_PlayerType == SPIT_Message.PLAYERTYPE_DISCRETE)
		{
			m_LastSPIT_Objects = new ArrayList<>();
		}
		else
		{
			// The transfer list itself becomes the last list, which is why every transfer list is
			// replaced with a new object rather than cleared.
			m_LastSPIT_Objects = m_TransferSPIT_Objects;
		}
		m_TransferSPIT_Objects = new ArrayList<>();
	}
}
