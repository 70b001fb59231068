/*
 * Checks pausing from play with either soft key, and what each item of the three-item pause menu
 * does.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PauseTest {
	@Before
	public void play() throws Exception {
		Handset.play();
	}

	@Test
	public void rightSoftPausesAndResumesWithoutCountingThePause() throws Exception {
		long start = GameScreen.levelStartTime;
		Handset.keys(-22);
		assertTrue(GameView.paused);
		Thread.sleep(300);
		Handset.frames(1);
		Handset.keys(-22);
		assertFalse(GameView.paused);
		// Resuming moves levelStartTime forward by at least the 300 ms spent paused, so the level
		// timer leaves the pause out.
		assertTrue(GameScreen.levelStartTime - start >= 300);
	}

	@Test
	public void leftSoftOpensThePauseMenuWhoseItemsWrapAndDoWhatTheySay() throws Exception {
		Handset.keys(-21);
		assertTrue(GameView.paused);
		assertEquals(0, GameView.screenState);
		assertEquals(3, GameScreens.scene);
		Handset.frames(1);
		// '2' wraps 0 up to the last item, 2, and '8' wraps back to 0; item 0 resumes play.
		Handset.keys(50);
		assertEquals(2, GameScreens.selection);
		Handset.keys(56);
		assertEquals(0, GameScreens.selection);
		Handset.keys(53);
		assertEquals(1, GameView.screenState);
		assertFalse(GameView.paused);

		// Item 1 keeps screenState 1 but stops play and sets onMenu; after a fresh play, up wraps
		// to item 2, which returns to the main menu.
		Handset.keys(-21, 56, 53);
		assertEquals(1, GameView.screenState);
		assertTrue(GameScreen.onMenu);
		assertFalse(GameScreen.playing);

		Handset.play();
		Handset.keys(-21, -1, 53);
		assertEquals(0, GameView.screenState);
		assertEquals(2, GameScreens.scene);
		assertEquals(0, GameScreens.subScene);
	}
}
