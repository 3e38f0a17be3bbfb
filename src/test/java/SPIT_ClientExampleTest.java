import java.util.List;

import org.junit.jupiter.api.Test;

// the example of examples/, run against the stand-in as the README runs it
class SPIT_ClientExampleTest
{
	@Test
	void theExampleConnectsIsPlayedAndDisconnectsWhenItsInputEnds() throws Exception
	{
		try (StandInProcess o_StandIn = new StandInProcess("Show");
			 StandInProcess o_Example = new StandInProcess("SPIT_ClientExample", "example: ", List.of("127.0.0.1", String.valueOf(o_StandIn.m_Port))))
		{
			o_Example.waitFor("connected to SPIT_ServerStandIn");
			o_Example.waitFor("server project Show");
			o_StandIn.waitFor("type example-type Example type");
			o_StandIn.waitFor("object example-object Example object of type example-type");

			o_StandIn.command("play example-object 500000");
			o_Example.waitFor("action playStarted Example object value 500000");
			o_Example.waitFor("action play Example object value 500000");
			o_Example.waitFor("action playEnd Example object value 500000");

			o_Example.endInput();
			o_StandIn.waitFor("disconnect SPIT_ClientExample");
			o_Example.waitFor("closed");
		}
	}
}
