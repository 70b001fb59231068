/*
 * Checks the level select: the choice is bounded by the unlocked level, and 5 leads through the
 * paged intro and the loading bar into play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class LevelTest {
	@Before
	public void levelSelect() throws Exception {
		Handset.mainMenu();
		// START is selection 0, so 5 opens the level select; one frame paints it.
		Handset.keys(53);
		Handset.frames(1);
	}

	@Test
	public void newPlayerSelectsLevelOneOnlyAndBackReturnsToMainMenu() {
		// With level 1, only the first level is unlocked, so neither down press can raise speed.
		GameView.level = 1;
		Handset.frames(1);
		Handset.keys(-6);
		Handset.frames(1);
		Handset.keys(56);
		assertEquals(1, GameView.speed);
		assertEquals(1, GameView.level);
		Handset.keys(-22);
		assertEquals(0, GameView.screenState);
		assertEquals(2, GameScreens.scene);
	}

	@Test
	public void selectionStaysWithinUnlockedLevelsAndFiveLeadsThroughIntroAndLoadingIntoPlay() {
		GameView.level = 2;
		Handset.keys(-6, -6);
		assertEquals(2, GameView.speed);
		// From 2, up drops to 1 and '2' cannot go lower.
		Handset.keys(-1, 50);
		assertEquals(1, GameView.speed);
		Handset.keys(56, 53);
		Handset.frames(1);
		assertTrue(GameScreen.inLevelIntro);
		// Three lines a page: with 7 lines, last is (7-1)/3 = 2.
		int last = (GameScreen.wrappedLines.size() - 1) / 3;
		assertTrue(last > 0);
		for (int p = 0; p <= last; p++) {
			Handset.keys(-6);
		}
		assertEquals(last, GameScreens.pageNumber);
		Handset.keys(50);
		assertEquals(last - 1, GameScreens.pageNumber);
		Handset.keys(53);
		assertEquals(0, GameScreens.pageNumber);
		assertFalse(GameScreen.inLevelIntro);
		// The loading bar takes ten frames; play starts on the eleventh.
		Handset.frames(10);
		assertFalse(GameScreen.playing);
		Handset.frames(1);
		assertTrue(GameScreen.playing);
		assertEquals(2, GameView.speed);
	}
}
