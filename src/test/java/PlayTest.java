/*
 * Plays single throws on a prepared grid and checks matching, settling, the special drink, the
 * spark power, row spawning, the level timer and winning after level five. Rows fill downward from
 * row 0, with a thrown drink settling below the drinks in its column. Cleared cells go back to 10,
 * the value play() fills the grid with.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
	@Before
	public void play() throws Exception {
		Handset.play();
	}

	/** Throws a drink of the given type from the current column and plays out its flight. */
	private static void throwDrink(int type) {
		// pieceType picks the drink; 5 throws it from cursorColIndex, and two frames carry its
		// flight to rest.
		GameScreens.pieceType = type;
		Handset.keys(53);
		Handset.frames(2);
	}

	@Test
	public void fourAndSixMoveAndAThrowOntoAnEqualDrinkClearsTheRegionForFiftyACell() {
		// The two '4' presses and one '6' end on column 2.
		Handset.keys(52, 52, 54);
		assertEquals(2, GameScreen.cursorColIndex);
		GameScreens.grid[0][2] = 4;
		GameScreens.grid[0][1] = 4;
		GameScreens.grid[0][3] = 6;
		// The 4 settles at [1][2] and joins the 4s at [0][2] and [0][1]: three cells at 50 each
		// give 150, marked 9 while they score; the 6 beside them stays.
		throwDrink(4);
		assertTrue(GameScreen.scoring);
		assertEquals(9, GameScreens.grid[1][2]);
		assertEquals(9, GameScreens.grid[0][1]);
		assertEquals(6, GameScreens.grid[0][3]);
		assertEquals(150, GameScreen.score);
		// Eight frames finish the clear; the cells return to 10 and the score is not added again.
		Handset.frames(8);
		assertFalse(GameScreen.scoring);
		assertEquals(10, GameScreens.grid[0][1]);
		assertEquals(10, GameScreens.grid[0][2]);
		assertEquals(10, GameScreens.grid[1][2]);
		assertEquals(150, GameScreen.score);
	}

	@Test
	public void aThrowOntoADifferentDrinkSettlesBelowIt() {
		GameScreens.grid[0][3] = 2;
		throwDrink(5);
		assertFalse(GameScreen.scoring);
		assertEquals(5, GameScreens.grid[1][3]);
		assertEquals(2, GameScreens.grid[0][3]);
		assertEquals(0, GameScreen.score);
		// Six frames let the first throw finish before the next, which settles one row lower.
		Handset.frames(6);
		throwDrink(7);
		assertEquals(7, GameScreens.grid[2][3]);
	}

	@Test
	public void theSpecialDrinkClearsTheRowAboveItForTwoHundred() {
		int[] top = { 1, 2, 3, 4, 5, 6, 10, 10 };
		int[] row = { 6, 5, 4, 3, 2, 1, 10, 10 };
		GameScreens.grid[0] = (int[]) top.clone();
		GameScreens.grid[1] = (int[]) row.clone();
		// The 8 settles in row 2 of column 3 under the full row 1 and clears that row. Row 0 then
		// moves down into row 1, and the special's own cell ends empty; the clear is worth 200.
		throwDrink(8);
		assertTrue(GameScreen.clearingLine);
		Handset.frames(20);
		assertFalse(GameScreen.clearingLine);
		assertEquals(200, GameScreen.score);
		assertArrayEquals(top, GameScreens.grid[1]);
		assertEquals(10, GameScreens.grid[2][3]);
	}

	@Test
	public void aCaughtSparkLetsOneDestroyAllForTwoHundred() {
		GameScreens.grid[0][0] = 1;
		GameScreens.grid[1][0] = 2;
		// A spark falling in the cursor's column from row 0, ready to be caught.
		GameScreen.sparkDropping = true;
		GameScreen.dropCol = GameScreen.cursorColIndex;
		GameScreen.dropRow = 0;
		// '1' does nothing before the power is ready.
		Handset.keys(49);
		assertFalse(GameScreen.destroyingAll);
		Handset.frames(30);
		assertTrue(GameScreen.powerReady);
		Handset.keys(49);
		assertTrue(GameScreen.destroyingAll);
		Handset.frames(20);
		assertFalse(GameScreen.destroyingAll);
		assertEquals(200, GameScreen.score);
		assertEquals(10, GameScreens.grid[1][0]);
	}

	@Test
	public void newRowsPushDownOverTimeAndARowReachingRowFourEndsTheGame() {
		int[] top = { 1, 2, 3, 4, 5, 6, 1, 10 };
		GameScreens.grid[0] = (int[]) top.clone();
		// One short of spawnInterval makes the next frame the spawn frame. It pushes the rows down
		// one and fills row 0, columns 0 to 6, with drinks 1 to 6.
		GameView.frameCount = GameScreen.spawnInterval - 1;
		Handset.frames(1);
		assertArrayEquals(top, GameScreens.grid[1]);
		for (int c = 0; c < 7; c++) {
			assertTrue(GameScreens.grid[0][c] >= 1 && GameScreens.grid[0][c] <= 6);
		}
		Handset.frames(1);
		assertFalse(GameScreen.gameOver);
		// A drink in row 4 ends the game within 30 frames.
		GameScreens.grid[4][5] = 3;
		Handset.frames(30);
		assertTrue(GameScreen.gameOver);
	}

	@Test
	public void theLevelTimerMovesToTheNextLevelAndUnlocksIt() {
		GameView.level = 1;
		Handset.frames(1);
		assertEquals(1, GameView.speed);
		Handset.levelTimeUp();
		assertEquals(2, GameView.speed);
		assertEquals(2, GameView.level);
		assertTrue(GameScreen.inLevelIntro);
	}

	@Test
	public void afterLevelFiveTheGameIsWonAndTheWinnerScoreAsksForTheName() {
		// The JAD's demo (mode 1) ends at level 3; this runs within a two-minute demo (mode 2), which ends by time.
		DemoManager.init("2.0.2.0.0", null, null);
		for (int level = 1; level < 5; level++) {
			Handset.levelTimeUp();
			Handset.keys(53);
			Handset.frames(11);
		}
		assertEquals(5, GameView.speed);
		GameScreen.score = 300;
		// finalScore is cleared first, so the later check shows that 5 copies the score into it.
		GameView.finalScore = 0;
		Handset.levelTimeUp();
		assertTrue(GameScreen.gameWon);
		assertEquals(1, GameView.speed);
		Handset.keys(53);
		assertEquals(300, GameView.finalScore);
		assertEquals(6, GameScreens.scene);
		assertEquals(0, GameView.screenState);
	}
}
