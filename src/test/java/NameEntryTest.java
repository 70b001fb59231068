/*
 * Plays to game over with 120 points, then exercises the name screen's multi-tap input and star
 * deletion. It also covers paging on the submit question, and how answering no merges the score
 * into the local top five.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class NameEntryTest {
	@Before
	public void gameOverWithAScore() throws Exception {
		Handset.nameEntry(120);
	}

	private static String name() {
		return GameScreens.str_pressedKey.toString();
	}

	@Test
	public void fiveAfterGameOverUnloadsToNameEntryWithTheScore() {
		assertEquals(0, GameView.screenState);
		assertEquals(6, GameScreens.scene);
		assertEquals(0, GameScreens.nameState);
		assertEquals(120, GameView.finalScore);
	}

	@Test
	public void multiTapCyclesWithinItsWindowAppendsAfterItAndStarDeletes() {
		// Presses of one key inside its window cycle its letters: two give B, and five in all come
		// round to A.
		Handset.keys(50, 50);
		assertEquals("B", name());
		Handset.keys(50, 50, 50);
		assertEquals("A", name());
		// A different key appends a new letter at once.
		Handset.keys(51);
		assertEquals("AD", name());
		// 21 frames outlast the window, so the same key then appends instead of cycling.
		Handset.frames(21);
		Handset.keys(51);
		assertEquals("ADD", name());
		Handset.keys(42);
		assertEquals("AD", name());
		// The third star finds the name already empty and leaves it so.
		Handset.keys(42, 42, 42);
		assertEquals("", name());
		// With an empty name the left soft key leaves the name screen as it is.
		Handset.keys(-21);
		assertEquals(0, GameScreens.nameState);
	}

	@Test
	public void nineCyclesItsLettersAtTheSixthLetterAsTheOtherKeysDo() {
		Handset.keys(50, 51, 52, 53, 54, 57);
		assertEquals("ADGJMW", name());
		Handset.keys(57);
		assertEquals("ADGJMX", name());
	}

	@Test
	public void downPagesTheSubmitQuestionButNotTheNameScreen() {
		// The down presses on the name screen page nothing; '7' types P, and the left soft key
		// moves to the submit question, where down does page.
		Handset.keys(-6, -6, -6, 55, -21);
		Handset.frames(1);
		assertEquals(0, GameScreens.pageNumber);
		Handset.keys(-6);
		assertEquals(1, GameScreens.pageNumber);
	}

	@Test
	public void noKeepsAQualifyingScoreInTheTopFiveInOrder() {
		HighScoreStore.topNames = new String[] { "A", "B", "C", "D", "E" };
		HighScoreStore.topScores = new int[] { 200, 150, 100, 90, 80 };
		// 120 goes in after 150 and ahead of 100, and the old fifth, E at 80, drops out; -22
		// answers no and returns to the main menu.
		Handset.keys(55, -21);
		assertEquals(1, GameScreens.nameState);
		assertEquals("P", GameScreens.my_name);
		Handset.keys(-22);
		assertArrayEquals(new String[] { "A", "B", "P", "C", "D" }, HighScoreStore.topNames);
		assertArrayEquals(new int[] { 200, 150, 120, 100, 90 }, HighScoreStore.topScores);
		assertEquals(2, GameScreens.scene);
	}

	@Test
	public void aScoreAtOrUnderTheFifthChangesNothing() {
		HighScoreStore.topNames = new String[] { "A", "B", "C", "D", "E" };
		// A score equal to the fifth, 120, does not displace it.
		HighScoreStore.topScores = new int[] { 500, 400, 300, 200, 120 };
		Handset.keys(55, -21, -22);
		assertArrayEquals(new String[] { "A", "B", "C", "D", "E" }, HighScoreStore.topNames);
		assertArrayEquals(new int[] { 500, 400, 300, 200, 120 }, HighScoreStore.topScores);
		assertEquals(2, GameScreens.scene);
	}
}
