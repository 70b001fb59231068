import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void loadsToIntroAndFiveOpensMainMenu() throws Exception {
		GameView view = Handset.start();
		Handset.frames(12);
		assertEquals(1, GameScreens.scene);
		Handset.keys(53);
		Handset.frames(1);
		assertEquals(2, GameScreens.scene);
		assertEquals(0, GameScreens.subScene);
	}
}
