/*
 * Reruns the start-up loading bar with both font renderers cleared, and checks what it loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
	@Test
	public void loadingBarLoadsSettingsImagesAndFontsThenIntroAndFiveOpensMainMenu() throws Exception {
		Handset.mainMenu();
		GameScreens.scene = 0;
		GameScreens.loading = 0;
		GameView.textRenderer = null;
		GameView.overlayRenderer = null;
		// Ten frames leave the bar in scene 0; the eleventh moves to the intro with the settings,
		// tile and bonus images, and both fonts loaded.
		Handset.frames(10);
		assertEquals(0, GameScreens.scene);
		Handset.frames(1);
		assertEquals(1, GameScreens.scene);
		assertNotNull(HighScoreStore.topNames[4]);
		assertNotNull(GameScreens.tileImages[8]);
		assertNotNull(GameScreens.bonusImages[4]);
		assertNotNull(GameView.overlayRenderer.image);
		assertNotNull(GameView.textRenderer.image);
		Handset.keys(53);
		Handset.frames(1);
		assertEquals(2, GameScreens.scene);
		assertEquals(0, GameScreens.subScene);
	}
}
