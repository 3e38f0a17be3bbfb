/*
 * Tests the message format. Each factory-built message has its header filled and is turned into
 * bytes. The bytes are parsed into a new message whose header and operation fields must match one
 * by one. Damaged bytes must make parsing return null, and an emptied message must be reused once
 * by the next factory call.
 */
import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import DorneTra.SPIT_Message;
import DorneTra.SPIT_ObjectDescription;
import DorneTra.SPIT_TypeDescription;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// the wire format
class SPIT_MessageTest
{
	// fills the message's bytes and parses them back as a received message
	private static SPIT_Message.OPPart roundTrip(SPIT_Message p_SPIT_Message)
	{
		// (byte) 200 is stored as -56, so reading 200 back shows the number is read unsigned.
		p_SPIT_Message.getHeader().setMessageNumber((byte) 200);
		p_SPIT_Message.getHeader().setServerID("server-1");
		p_SPIT_Message.getHeader().setClientID("client-1");
		// Parsing works on a copy, so the result cannot share the array the message was built in.
		byte[] o_Bytes = p_SPIT_Message.getMessageBytes().clone();

		SPIT_Message o_Parsed = SPIT_Message.createSPIT_Message(o_Bytes, o_Bytes.length);
		assertNotNull(o_Parsed);
		assertNotSame(p_SPIT_Message, o_Parsed);
		assertEquals(200, o_Parsed.getMessageNumber());
		assertEquals("server-1", o_Parsed.getHeader().getServerID());
		assertEquals("client-1", o_Parsed.getHeader().getClientID());
		assertEquals(p_SPIT_Message.getOPFlag(), o_Parsed.getOPFlag());
		// The same operation-part class shows the operation code picks which part is parsed.
		assertEquals(p_SPIT_Message.getOPPart().getClass(), o_Parsed.getOPPart().getClass());
		return o_Parsed.getOPPart();
	}

	@Test
	void everyOperationIsFilledAndParsedBackToTheSameFields()
	{
		SPIT_Message.Connect o_Connect = (SPIT_Message.Connect) roundTrip(SPIT_Message.createConnect("computer", "client", "login", "secret", "127.0.0.1", 9400));
		assertEquals("computer", o_Connect.getClientComputerName());
		assertEquals("client", o_Connect.getClientName());
		assertEquals("login", o_Connect.getLoginName());
		assertEquals("secret", o_Connect.getLoginPassword());
		assertEquals("127.0.0.1", o_Connect.getServerIP());
		assertEquals(9400, o_Connect.getServerPort());

		SPIT_Message.ConnectAnswer o_ConnectAnswer = (SPIT_Message.ConnectAnswer) roundTrip(SPIT_Message.createConnectAnswer(true, "servercomputer", "server", 25));
		assertTrue(o_ConnectAnswer.getConnected());
		assertEquals("servercomputer", o_ConnectAnswer.getServerComputerName());
		assertEquals("server", o_ConnectAnswer.getServerName());
		assertEquals(25, o_ConnectAnswer.getStepTime());

		assertInstanceOf(SPIT_Message.Disconnect.class, roundTrip(SPIT_Message.createDisconnect()));
		assertInstanceOf(SPIT_Message.Watchdog.class, roundTrip(SPIT_Message.createWatchdog()));
		assertInstanceOf(SPIT_Message.WatchdogAnswer.class, roundTrip(SPIT_Message.createWatchdogAnswer()));
		assertInstanceOf(SPIT_Message.RequestProjectTransfer.class, roundTrip(SPIT_Message.createRequestProjectTransfer()));
		assertInstanceOf(SPIT_Message.StartProjectTransfer.class, roundTrip(SPIT_Message.createStartProjectTransfer()));
		assertInstanceOf(SPIT_Message.EndProjectTransfer.class, roundTrip(SPIT_Message.createEndProjectTransfer()));

		SPIT_Message.ReportSPITProject o_ReportSPITProject = (SPIT_Message.ReportSPITProject) roundTrip(SPIT_Message.createReportSPITProject("project-1", "Show", 25));
		assertEquals("project-1", o_ReportSPITProject.getProjectID());
		assertEquals("Show", o_ReportSPITProject.getProjectName());
		assertEquals(25, o_ReportSPITProject.getFramesPerSecond());

		assertEquals("project-1", ((SPIT_Message.CloseSPITProject) roundTrip(SPIT_Message.createCloseSPITProject("project-1"))).getProjectID());
		assertEquals("type-1", ((SPIT_Message.RemoveSPITType) roundTrip(SPIT_Message.createRemoveSPITType("type-1"))).getID());
		assertEquals("object-1", ((SPIT_Message.RemoveSPITObject) roundTrip(SPIT_Message.createRemoveSPITObject("object-1"))).getID());
		assertEquals("player-1", ((SPIT_Message.PlaySPITEnd) roundTrip(SPIT_Message.createPlaySPITEnd("player-1"))).getPlayerID());

		// 1L << 40 does not fit in 32 bits, so this checks the time keeps its full long width.
		SPIT_Message.PlaySPITStart o_PlaySPITStart = (SPIT_Message.PlaySPITStart) roundTrip(SPIT_Message.createPlaySPITStart("player-1", "Player", SPIT_Message.PLAYERTYPE_MAIN, true, 1L << 40));
		assertEquals("player-1", o_PlaySPITStart.getPlayerID());
		assertEquals("Player", o_PlaySPITStart.getPlayerName());
		assertEquals(SPIT_Message.PLAYERTYPE_MAIN, o_PlaySPITStart.getPlayerType());
		assertTrue(o_PlaySPITStart.getPlayerIsRunning());
		assertEquals(1L << 40, o_PlaySPITStart.getTime());

		// A negative value is sent with the DECREASE flag, and both must come back unchanged.
		SPIT_Message.PlaySPITObject o_PlaySPITObject = (SPIT_Message.PlaySPITObject) roundTrip(SPIT_Message.createPlaySPITObject("player-1", "object-1", 1234L, true, -500000, SPIT_Message.VALUEFLAG_DECREASE));
		assertEquals("player-1", o_PlaySPITObject.getPlayerID());
		assertEquals("object-1", o_PlaySPITObject.getID());
		assertEquals(1234L, o_PlaySPITObject.getFrameInsideObject());
		assertTrue(o_PlaySPITObject.getPlayPrePosition());
		assertEquals(-500000, o_PlaySPITObject.getValue());
		assertEquals(SPIT_Message.VALUEFLAG_DECREASE, o_PlaySPITObject.getValueFlag());

		SPIT_TypeDescription o_SPIT_TypeDescription = new SPIT_TypeDescription();
		o_SPIT_TypeDescription.setFixed(true);
		o_SPIT_TypeDescription.setID("type-1");
		o_SPIT_TypeDescription.setServerRemote(true);
		o_SPIT_TypeDescription.setServerProjectIndepended(true);
		o_SPIT_TypeDescription.setGroupName("Group");
		o_SPIT_TypeDescription.setName("Type");
		o_SPIT_TypeDescription.setDelay(7L);
		o_SPIT_TypeDescription.setDuration(8L);
		// The parsed type report is compared with a new type built from the same description.
		SPIT_Message.ReportSPITType o_ReportSPITType = (SPIT_Message.ReportSPITType) roundTrip(SPIT_Message.createReportSPITType(new SPIT_Type(o_SPIT_TypeDescription)));
		assertTrue(o_ReportSPITType.getConfirmed());
		assertTrue(new SPIT_Type(o_SPIT_TypeDescription).checkEqualsReportSPITType(o_ReportSPITType));

		SPIT_ObjectDescription o_SPIT_ObjectDescription = new SPIT_ObjectDescription();
		o_SPIT_ObjectDescription.setFixed(true);
		o_SPIT_ObjectDescription.setID("object-1");
		o_SPIT_ObjectDescription.setName("Object");
		o_SPIT_ObjectDescription.setSPITTypeID("type-1");
		o_SPIT_ObjectDescription.setServerParams("params");
		o_SPIT_ObjectDescription.setFrameStart(1L);
		o_SPIT_ObjectDescription.setFrameLength(2L);
		o_SPIT_ObjectDescription.setFrameFadeInLength(3L);
		o_SPIT_ObjectDescription.setFrameFadeOutLength(4L);
		o_SPIT_ObjectDescription.setValueFactor(5);
		o_SPIT_ObjectDescription.setValueUse(SPIT_Message.VALUEUSE_OVERRIDE);
		o_SPIT_ObjectDescription.setTrack(6);
		o_SPIT_ObjectDescription.setRemark("remark");
		o_SPIT_ObjectDescription.setDelay(7L);
		o_SPIT_ObjectDescription.setDuration(8L);
		SPIT_Object o_SPIT_Object = new SPIT_Object(o_SPIT_ObjectDescription);
		SPIT_Message.ReportSPITObject o_ReportSPITObject = (SPIT_Message.ReportSPITObject) roundTrip(SPIT_Message.createReportSPITObject(o_SPIT_Object));
		assertTrue(o_ReportSPITObject.getConfirmed());
		// No action was assigned to this object, so the report's flag is false.
		assertFalse(o_ReportSPITObject.getActionAssigned());
		assertTrue(o_SPIT_Object.checkEqualsReportSPITObject(o_ReportSPITObject));
		// A default object does not match the report, so the comparison looks at the fields and
		// does not always return true.
		assertFalse(new SPIT_Object().checkEqualsReportSPITObject(o_ReportSPITObject));

		// The play status report takes its value and frame from the object's action status.
		o_SPIT_Object.getSPIT_ActionStatus().setPlayValue(750000);
		o_SPIT_Object.getSPIT_ActionStatus().setPlayFrameInside(99L);
		SPIT_Message.ReportPlayStatus o_ReportPlayStatus = (SPIT_Message.ReportPlayStatus) roundTrip(SPIT_Message.createReportPlayStatus(o_SPIT_Object));
		assertEquals("object-1", o_ReportPlayStatus.getID());
		assertEquals(99L, o_ReportPlayStatus.getFrameInsideObject());
		assertEquals(750000, o_ReportPlayStatus.getValue());
	}

	@Test
	void aWrongHeaderIsRefused()
	{
		byte[] o_Bytes = SPIT_Message.createWatchdog().getMessageBytes().clone();
		// Byte 1 lies in the header, and changing it makes parsing return null.
		o_Bytes[1] = 'x';
		assertNull(SPIT_Message.createSPIT_Message(o_Bytes, o_Bytes.length));

		o_Bytes = SPIT_Message.createWatchdog().getMessageBytes().clone();
		// The last header byte holds the operation code, and 99 matches no operation.
		o_Bytes[SPIT_Message.Header.BYTESLENGTH - 1] = 99;	// no such operation
		assertNull(SPIT_Message.createSPIT_Message(o_Bytes, o_Bytes.length));

		o_Bytes = SPIT_Message.createWatchdog().getMessageBytes().clone();
		// Only the first 20 bytes are offered, which is less than the whole message.
		assertNull(SPIT_Message.createSPIT_Message(o_Bytes, 20));	// cut short
	}

	@Test
	void anEmptiedMessageIsTakenFromThePool()
	{
		SPIT_Message o_SPIT_Message = SPIT_Message.createRemoveSPITObject("object-1");
		// The message goes back to the pool of empty messages.
		SPIT_Message.addEmpty(o_SPIT_Message);

		// The next create of the same kind takes the pooled message back and fills it with the new
		// ID.
		assertSame(o_SPIT_Message, SPIT_Message.createRemoveSPITObject("object-2"));
		assertEquals("object-2", ((SPIT_Message.RemoveSPITObject) o_SPIT_Message.getOPPart()).getID());
		// The pool held only one message, so the third call builds a new one.
		assertNotSame(o_SPIT_Message, SPIT_Message.createRemoveSPITObject("object-3"));
	}
}
