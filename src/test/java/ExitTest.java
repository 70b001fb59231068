/*
 * Opens the exit question, backs out, then answers yes, and checks what is written to
 * "recGameSet". It then reruns the loading bar to check the values are read back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitAsksThenYesSavesSettingsAndEndsTheMidletAndTheNextStartReadsThemBack() throws Exception {
		Handset.mainMenu();
		GameView.level = 2;
		GameView.muted = false;
		GameScreens.IntroShowTime = 101;
		HighScoreStore.topNames = new String[] { "KIM", "B", "C", "D", "E" };
		HighScoreStore.topScores = new int[] { 900, 50, 40, 30, 20 };
		// '2' wraps the selection from 0 up to item 6, and 5 on it opens the exit question as
		// subScene 6.
		Handset.keys(50, 53);
		assertEquals(6, GameScreens.subScene);
		Handset.keys(-22);
		assertEquals(0, GameScreens.subScene);
		Handset.keys(53, -21);
		Handset.frames(1);
		// Records are the level, the sound setting (unmuted stored as "1"), IntroShowTime, then
		// one name^score per top-five entry.
		assertArrayEquals(new String[] { "2", "1", "101", "KIM^900", "B^50", "C^40", "D^30", "E^20" }, Handset.records());
		assertNotSame(Handset.view.midlet, MIDletBridge.getCurrentMIDlet());

		GameView.level = 1;
		GameView.muted = true;
		GameScreens.IntroShowTime = 0;
		HighScoreStore.topNames = new String[5];
		HighScoreStore.topScores = new int[5];
		// Back at scene 0 and loading 0, the next 11 frames rerun the loading bar, which loads the
		// stored settings over the values set above.
		GameView.screenState = 0;
		GameScreens.scene = 0;
		GameScreens.loading = 0;
		Handset.frames(11);
		assertEquals(2, GameView.level);
		assertFalse(GameView.muted);
		assertEquals(101, GameScreens.IntroShowTime);
		assertArrayEquals(new String[] { "KIM", "B", "C", "D", "E" }, HighScoreStore.topNames);
		assertArrayEquals(new int[] { 900, 50, 40, 30, 20 }, HighScoreStore.topScores);
	}
}
