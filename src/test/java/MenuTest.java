/*
 * Steps the main menu's seven wrapping items and the three text pages it opens, and checks that
 * the top-score screen draws five rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	@Before
	public void mainMenu() throws Exception {
		Handset.mainMenu();
	}

	@Test
	public void selectionWrapsBothWaysAndFiveOpensTheHighlightedItem() {
		// From 0, '2' wraps up to 6 and down wraps 6 back to 0; '8' twice from 6 gives 0, then 1,
		// and up returns to 0.
		Handset.keys(50);
		assertEquals(6, GameScreens.selection);
		Handset.keys(-6);
		assertEquals(0, GameScreens.selection);
		Handset.keys(-1);
		assertEquals(6, GameScreens.selection);
		Handset.keys(56, 56, -1);
		assertEquals(0, GameScreens.selection);
		Handset.keys(56, 53);
		assertEquals(1, GameScreens.subScene);
	}

	@Test
	public void textPagesStepStopAtBothEndsAndBackReturnsOnPageZero() {
		// Items 1, 2 and 5 open the paged texts listed beside them, in the same order.
		int[] items = { 1, 2, 5 };
		Vector[] texts = { GameScreens.instrLines, Handset.view.menuScreen.controlLines, Handset.view.menuScreen.creditText };
		for (int i = 0; i < items.length; i++) {
			GameScreens.selection = items[i];
			Handset.keys(53);
			Handset.frames(1);
			int last = (texts[i].size() - 1) / 3;
			assertTrue(last > 0);
			// On page 0, '2' cannot go lower; the loop presses '8' once more than there are pages
			// to step, showing the last page holds.
			Handset.keys(50);
			assertEquals(0, GameScreens.pageNumber);
			for (int p = 0; p <= last; p++) {
				Handset.keys(56);
			}
			assertEquals(last, GameScreens.pageNumber);
			Handset.keys(-1);
			assertEquals(last - 1, GameScreens.pageNumber);
			// Back leaves the text and resets the page, ready for the next item.
			Handset.keys(-22);
			assertEquals(0, GameScreens.subScene);
			assertEquals(0, GameScreens.pageNumber);
		}
	}

	@Test
	public void topScoreShowsTheFiveLocalEntries() {
		GameScreens.selection = 3;
		Handset.keys(53);
		Handset.frames(1);
		assertEquals(3, GameScreens.subScene);
		// The flat placeholder font draws each name's first glyph as a light block at x 10, 13 px a row.
		for (int i = 0; i < 5; i++) {
			assertEquals(0xE0E0E0, Handset.pixel(10, 60 + i * 13));
		}
		// Nothing is drawn at a sixth row, so that pixel stays 0.
		assertEquals(0, Handset.pixel(10, 60 + 5 * 13));
	}
}
