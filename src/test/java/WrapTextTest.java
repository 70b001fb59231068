/*
 * Checks GameScreens.wrapText, which splits text into lines for a width, breaking at carets and at
 * spaces.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class WrapTextTest {
	@Test
	public void caretForcesABreakAndLongTextBreaksAtSpacesWithinTheWidth() throws Exception {
		Handset.start();
		// The caret is dropped and the space before it stays on the first line.
		assertEquals(Arrays.asList("AB ", "CD"), GameScreens.wrapText("AB ^CD", 128));
		String text = GameScreens.helpTexts[0];
		Vector lines = GameScreens.wrapText(text, 128);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			// Each line stays under 118 px in boldFont for a width of 128, and the joined lines
			// give back the text less its carets.
			assertTrue(GameView.boldFont.stringWidth((String) lines.elementAt(i)) < 118);
			joined.append(lines.elementAt(i));
		}
		assertEquals(text.replace("^", ""), joined.toString());
	}

	@Test
	public void theSubmitQuestionEndsALineAfterNowAndStartsTheNoteOnTheNext() throws Exception {
		Handset.start();
		Vector lines = GameScreens.submitLines;
		int now = 0;
		// Finds the line ending in "NOW.. ", which the note must follow on the next line.
		while (!((String) lines.elementAt(now)).endsWith("NOW.. ")) {
			now++;
		}
		assertTrue(((String) lines.elementAt(now + 1)).startsWith("(NOTE:"));
	}
}
