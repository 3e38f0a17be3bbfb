/*
 * Tests which action callbacks a player calls per transfer, and how value flags change the play
 * value. The test is itself the action of each object, so every callback is logged as kind, action
 * name and play value. transfer drives one whole transfer of one object, so each test is a
 * sequence of transfers and the log they leave.
 */
import BelvoVel.SPIT_Object;

import DorneTra.SPIT_Message;
import DorneTra.SPIT_ObjectDescription;
import DorneTra.SPIT_Object_Interface;

import SPITActionPackage.SPIT_ActionPlayer;
import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// the play rules: which of playStarted / play / playEnd a transfer calls, and the value flags
class SPIT_ActionPlayerTest implements SPIT_Action_Interface
{
	private final List<String> m_Calls = new ArrayList<>();

	/**
	 * Each entry holds the callback's kind, the name given to setSPIT_Action_Interface, and the
	 * object's current play value.
	 */
	public void playStarted(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_ActionObject) { m_Calls.add("started " + p_ActionObject + " " + p_Status.getPlayValue()); }
	public void play(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_ActionObject) { m_Calls.add("play " + p_ActionObject + " " + p_Status.getPlayValue()); }
	public void playEnd(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_ActionObject) { m_Calls.add("end " + p_ActionObject + " " + p_Status.getPlayValue()); }

	private SPIT_Object newObject(String p_Name)
	{
		SPIT_Object o_SPIT_Object = new SPIT_Object(new SPIT_ObjectDescription());
		o_SPIT_Object.setSPIT_Action_Interface(this, p_Name);
		return o_SPIT_Object;
	}

	/**
	 * One full transfer: start, p_Object with the value and flag, a second call with a null
	 * object, then end.
	 */
	private static void transfer(SPIT_ActionPlayer p_Player, SPIT_Object_Interface p_Object, int p_Value, byte p_ValueFlag)
	{
		p_Player.startPlayTransfer(null, true, 0L);
		p_Player.playObjectTransfer(null, p_Object, false, 0L, p_Value, p_ValueFlag);
		p_Player.playObjectTransfer(null, null, false, 0L, p_Value, p_ValueFlag);
		p_Player.endPlayTransfer(null);
	}

	@Test
	void aContinuousPlayerStartsNewObjectsAndEndsTheOnesNoLongerPlayed()
	{
		SPIT_Object o_A = newObject("A");
		SPIT_Object o_B = newObject("B");
		SPIT_ActionPlayer o_Player = new SPIT_ActionPlayer("player", "Player", SPIT_Message.PLAYERTYPE_CONTINIOUS);

		transfer(o_Player, o_A, 500, SPIT_Message.VALUEFLAG_DIRECT);
		transfer(o_Player, o_A, 200, SPIT_Message.VALUEFLAG_INCREASE);
		transfer(o_Player, o_A, 100, SPIT_Message.VALUEFLAG_DECREASE);
		transfer(o_Player, o_B, 300, SPIT_Message.VALUEFLAG_DIRECT);

		// DIRECT sets 500, INCREASE adds 200 to give 700, DECREASE takes 100 to give 600. B is new
		// in the fourth transfer, so it is started; A is missing from it, so A is ended with its
		// last value 600.
		assertEquals(List.of("started A 500", "play A 500", "play A 700", "play A 600", "started B 300", "play B 300", "end A 600"), m_Calls);
	}

	@Test
	void aDiscretePlayerEndsEachObjectInTheSameTransfer()
	{
		SPIT_Object o_A = newObject("A");
		// The player goes into a static registry and is fetched back by its ID.
		SPIT_ActionPlayer.addSPIT_ActionPlayer(new SPIT_ActionPlayer("discrete", "Player", SPIT_Message.PLAYERTYPE_DISCRETE));
		SPIT_ActionPlayer o_Player = SPIT_ActionPlayer.getSPIT_ActionPlayer("discrete");

		transfer(o_Player, o_A, 1000, SPIT_Message.VALUEFLAG_DIRECT);
		transfer(o_Player, o_A, 2000, SPIT_Message.VALUEFLAG_DIRECT);
		// A discrete player starts, plays and ends the object in every transfer, even when it is
		// the same object.
		assertEquals(List.of("started A 1000", "play A 1000", "end A 1000", "started A 2000", "play A 2000", "end A 2000"), m_Calls);

		// The registry is static, so it is cleared for later tests, and the lookup then finds
		// nothing.
		SPIT_ActionPlayer.clearSPIT_ActionPlayers();
		assertNull(SPIT_ActionPlayer.getSPIT_ActionPlayer("discrete"));
	}
}
