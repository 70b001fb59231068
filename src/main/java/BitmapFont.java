/*
 * Draws text from one font sheet image. The constructor finds where the uppercase, lowercase and
 * digit runs start in the character map, and charIndex turns a char into a map slot. drawString
 * measures the string and shifts the start point by the anchor, then for each glyph clips to its
 * cell and draws the whole sheet offset so only that glyph shows. Characters missing from the map
 * move the pen 3 pixels in both measuring and drawing, so the measured width matches what is
 * drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	Image image;
	byte[] charMap;
	byte[] charWidths;
	byte[] charHeights;
	/**
	 * Slots 0 to 2 hold the first map index of 'A', 'a' and '0'. Slot 3 is where the linear symbol
	 * search starts. -1 marks a run that was not found.
	 */
	byte[] charOffsets = { -1, -1, -1, -1 };
	byte lineHeight;
	byte charSpacing;
	int[] xOffsets;
	int[] yOffsets;
	int clipX;
	int clipY;
	int clipWidth;
	int clipHeight;
	int screenWidth;
	int screenHeight;
	public BitmapFont(String imagePath, byte lineH, byte charS, byte[] map, byte[] w, byte[] h, int[] xO, int[] yO, byte symbolStart, byte spacing, int scrW, int scrH) {
		charMap = map;
		lineHeight = lineH;
		charWidths = w;
		charHeights = h;
		xOffsets = xO;
		yOffsets = yO;
		charSpacing = spacing;
		screenWidth = scrW;
		screenHeight = scrH;
		charOffsets[3] = symbolStart;
		for (byte i = 0; i < map.length; i++) {
			if (map[i] == 'A') {
				charOffsets[0] = i;
				// Skips the rest of the 26-letter run; with the loop's own increment, the next
				// index checked is just past 'Z'. This is why letters and digits must sit
				// contiguous in the map.
				i += 25;
			} else if (map[i] == 'a') {
				charOffsets[1] = i;
				i += 25;
			} else if (map[i] == '0') {
				charOffsets[2] = i;
				i += 9;
			}
		}
		try {
			image = Image.createImage(imagePath);
		} catch (Exception e) {
			System.out.println("Can't create font image");
		}
	}

	public final void drawString(Graphics g, String str, int x, int y, int anchor, boolean full) {
		int strWidth = stringWidth(str);
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			x = x - strWidth / 2;
		} else if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
			x = x - strWidth;
		}
		if ((anchor & Graphics.TOP) == Graphics.TOP) {
			y = y - lineHeight / 2;
		} else if ((anchor & Graphics.BASELINE) == Graphics.BASELINE) {
			y = y - lineHeight;
		}
		int tempX = x;
		for (int i = 0; i < str.length(); i++) {
			int charIdx;
			if ((charIdx = charIndex(str.charAt(i))) != -1) {
				if (!full)
					g.setClip(clipX, clipY, clipWidth, clipHeight);
				else
					g.setClip(0, 0, screenWidth, screenHeight);
				// Narrows the base clip to this glyph's cell, so drawing the whole sheet shows
				// only one character.
				g.clipRect(tempX, y, charWidths[charIdx], charHeights[charIdx]);
				// The per-glyph offsets shift the sheet so that this glyph's region lands at the
				// pen position.
				g.drawImage(image, tempX - xOffsets[charIdx], y - yOffsets[charIdx], Graphics.TOP | Graphics.LEFT);
				tempX = tempX + charWidths[charIdx] + charSpacing;
			} else {
				tempX = tempX + 3;
			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	private int charIndex(char c) {
		if (c >= 'A' && c <= 'Z') {
			return charOffsets[0] + c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			// For example, with 'a' at map index 26, 'c' maps to 26 + 2 = 28.
			return charOffsets[1] + c - 'a';
		} else if (c >= '0' && c <= '9') {
			return charOffsets[2] + c - '0';
		} else if (charOffsets[3] >= 0 && charOffsets[3] < charMap.length) {
			int i;
			// Symbols are searched one by one from slot 3 to the end of the map; a miss returns
			// -1.
			for (i = charOffsets[3]; i < charMap.length && charMap[i] != (byte) c; i++) {
				;
			}
			return i < charMap.length ? i : -1;
		} else {
			return -1;
		}
	}

	private int charAdvance(char c) {
		int i;
		if ((i = charIndex(c)) == -1) {
			return 3;
		} else {
			return charWidths[i] + charSpacing;
		}
	}

	private int stringWidth(String str) {
		int x = 0;
		for (int i = 0; i < str.length(); i++) {
			x += charAdvance(str.charAt(i));
		}
		return x;
	}
}
