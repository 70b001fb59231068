/*
 * Draws and drives every screen around the game itself on a 128 by 128 canvas: a staged loading
 * sequence, the intro, the main and pause menus with their text pages, the online score fetch and
 * submit screens, and the game-over name entry. The outer code calls paint once per frame and
 * keyPressed once per key, and both switch on the shared static scene and subScene, so a key
 * handler decides which branch the next paint draws. Long texts are broken into Vectors of lines
 * by wrapText at loading time. drawScrollList pages through them with pageNumber and records
 * pageSize, which the key handlers use as their page limit. Score networking runs on ScoreThread
 * objects, and the screens follow its progress by polling static flags such as scoreLoaded and
 * submitDone.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state is static, so the static list drawers and the instance methods paint and keyPressed
 * see the same values. The instance holds only the menu labels, three of the wrapped text Vectors,
 * the worker thread and fetchDelay.
 */
public final class GameScreens {
    /**
     * A '^' in these texts forces a line break in wrapText. Loading step 1 wraps them by index: 0
     * instructions, 1 controls, 2 hall-of-fame note, 3 credits and 4 the submit question. Their
     * order must be kept for the screens to show the right text.
     */
    public static final String helpTexts[] = {
        "THROW IDENTICAL DRINKS TO FORM A PAIR OF SIMILAR DRINKS AND MAKE THEM DISAPPEAR " +
        "THEREBY EARNING YOU POINTS. ^DODGE CIGARS THROWN BY DRUNK GUESTS TO AVOID BURNS. " +
        "^COLLECT 'BUBBLE' TO BECOME INVINCIBLE. COLLECT 'FLAMING LAMBORGINI' TO MAKE A ROW " +
        "OF DRINKS VANISH! ^USE THE 'TEQUILA SHOTS' TO MAKE ALL THE DRINKS DISAPPEAR.",
        "PRESS 4 / LEFT TO MOVE LEFT ^PRESS 6 / RIGHT TO MOVE RIGHT ^PRESS 5 / FIRE TO SERVE. ^PRESS 1 TO USE SPECIAL POWER/S",
        "LIST OF TOP 10 PLAYERS AND THEIR SCORE. DOWNLOADING DATA MAY TAKE SOME TIME. THIS FUNCTIONALITY IS AVAILABLE ONLY WITH COMPATIBLE HANDSETS AND OPERATOR NETWORKS.",
        "AFTERHOURSBAR ^©2007 PLAYWORKS: ^DIGITAL & MOBILE ^ENTERTAINMENT ^ALL RIGHTS RESERVED ^WWW.PLAYWORKS.EXAMPLE",
        "WANNA COMPETE WITH OTHER GAMERS? ^SUBMIT YOUR SCORE NOW.. ^(NOTE: THIS FUNCTION IS AVAILABLE  ONLY WITH COMPATIBLE HANDSETS & OPERATOR NETWORKS.)"
    };
    private static final String instructionText[] = {
        "Unleash the fury! Destroy the enemy by throwing similar masks at them. Collect Voodoo bonuses to boost your powers!",
        "Kikikiki! But those fiends have not yet given up the fight!",
        "Well fought! But the enemy's spearmen have been summoned! Dodge the spears that they throw at you.",
        "Shikakaka! Your village isn't safe yet! Here they come, more determined than ever...",
        "Ingewawa! The enemy is attacking in full strength! Make them feel the might of your powers!"
    };
    /**
     * Holds the latest score thread. Mode 0 is started from the hall-of-fame screen and mode 1
     * from the game-over YES answer. The reference is cleared once the fetched list is on screen.
     */
    ScoreThread worker;
    /**
     * These are multi-tap character sets for name entry, one per digit key, and each set ends with
     * the digit itself. Repeated presses of the same key within the timeout step through the array
     * and wrap. Keys 0 and 1 have a single entry, so repeating them keeps the same character.
     */
    public static final char[] keypadChars0 = {'0'};
    public static final char[] keypadChars1 = {'1'};
    public static final char[] keypadChars2 = {'A', 'B', 'C', '2'};
    public static final char[] keypadChars3 = {'D', 'E', 'F', '3'};
    public static final char[] keypadChars4 = {'G', 'H', 'I', '4'};
    public static final char[] keypadChars5 = {'J', 'K', 'L', '5'};
    public static final char[] keypadChars6 = {'M', 'N', 'O', '6'};
    public static final char[] keypadChars7 = {'P', 'Q', 'R', 'S', '7'};
    public static final char[] keypadChars8 = {'T', 'U', 'V', '8'};
    public static final char[] keypadChars9 = {'W', 'X', 'Y', 'Z', '9'};
    static Image mineImage;
    static Image loadingImage;
    static Image introImage;
    static Image arrowUpImage;
    static Image arrowDownImage;
    static Image backgroundImage;
    /**
     * Counts intro frames to make the "Press 5" prompt blink; the intro OK handler resets it to 0.
     */
    static int blinkCounter = 0;
    /**
     * Slot 0 stays null. Loading step 0 fills slots 1 to 7 from numbered PNG files and slot 8 with
     * the mine image.
     */
    static Image[] tileImages = new Image[9];
    /**
     * Loading step 2 fills only slots 0 to 4; slots 5 to 7 keep null.
     */
    static Image[] bonusImages = new Image[8];
    static boolean[][] tileFlags = new boolean[9][9];
    /**
     * Multi-tap timeout in frames. Each digit press during name entry sets it to 20, and paint
     * decrements it once per frame while the name is shorter than six characters. While it is
     * above zero, pressing the same key again replaces the last character instead of adding a new
     * one.
     */
    static int key_counter;
    // 0 = entering the name, 1 = asking whether to submit the score
    static int nameState = 0;
    /**
     * Digit of the key that last added a character. It is compared with the current key to choose
     * between appending and cycling.
     */
    static int lastKey;
    /**
     * Index, in the current key's character set, of the name's last character.
     */
    static int charPos = 0;
    /**
     * Only the intro OK handler touches this value, and it clamps anything of 100 or more to 101.
     */
    static int IntroShowTime = 101;
    /**
     * Top-level screen read by paint and keyPressed: 0 loading, 1 intro, 2 menus, 3 pause, 5
     * submit score, 6 game over. Any other value draws only the bottom strip.
     */
    static int scene = 0;
    /**
     * Page within scene 2 or 3. In scene 2 it is copied from selection on OK, so it matches the
     * index in choices, from 0 for start to 6 for exit.
     */
    static int subScene = 0;
    /**
     * Loading step, from 0 to 10. Paint runs one step per frame and fills the progress bar by 11
     * pixels per step.
     */
    static int loading = 0;
    static int pieceType = 0;
    /**
     * Highlighted index in choices or pauseChoices; the up and down keys wrap it at both ends.
     */
    static int selection = 0;
    static Random rng = new Random();
    /**
     * When loading ends, rows 0 to 5 and columns 0 to 6 receive values 1 to 7, and row 6 gets 10.
     * Column 7 and rows 7 and 8 keep Java's default 0.
     */
    static int[][] grid = new int[9][8];
    static int[][] gridBuffer = new int[9][8];
    /**
     * Name being typed on the game-over screen, held to at most six characters by the key
     * handlers.
     */
    static StringBuffer str_pressedKey = new StringBuffer();
    /**
     * Copied from str_pressedKey when the name is confirmed, then used to insert the local high
     * score.
     */
    static String my_name = "";
    /**
     * drawMenuItems rewrites index 0 each frame to START, CONTINUE or PLAY AGAIN, depending on
     * GameView.selection. The order of the entries must match the subScene numbers handled in
     * paint.
     */
    final String[] choices = {
        "START", "INSTRUCTIONS", "CONTROLS", "TOP SCORE", "HALL OF FAME", "CREDITS", "EXIT"
    };
    /**
     * OK in the pause menu acts by index: 0 resumes, 1 restarts and 2 returns to the main menu.
     * drawMenuItems also rewrites index 0 of this array whenever it draws it.
     */
    final String[] pauseChoices = {
        "CONTINUE", "NEW GAME", "MAIN MENU"
    };

    /**
     * Lines per page of the list painted last, set by drawScrollList and drawCenteredList. The
     * paging keys divide by it to find the last page, so it has to be nonzero, which holds once a
     * list has been drawn.
     */
    static int pageSize;
    /**
     * Zero-based page shown on the list screens. The right soft key resets it to 0 when leaving a
     * screen.
     */
    static int pageNumber = 0;
    /**
     * Y position of the next list line; the list drawers advance it by listOffset after each line.
     */
    static int startY;
    /**
     * Each of these holds the wrapped lines built from helpTexts at loading step 1.
     */
    public static Vector instrLines = new Vector();
    public Vector controlLines = new Vector();
    public Vector scoreLines = new Vector();
    public Vector creditText = new Vector();
    public static Vector submitLines = new Vector();
    /**
     * Hall-of-fame fetch flags. The left soft key sets fetchRequested, paint sets fetchStarted
     * when it creates the thread, and the list is shown once scoreLoaded becomes true. The right
     * soft key clears all three.
     */
    static boolean fetchRequested;
    static boolean fetchStarted;
    static boolean scoreLoaded;
    /**
     * These submit flags choose, among the question, in-progress and result views on the submit
     * and game-over screens. This class only reads them.
     */
    static boolean submitStarted;
    static boolean submitDone;
    static boolean scoreSubmitted;
    /**
     * Counts the frames of "GETTING SCORE ..." drawn before the fetch thread is created. It runs
     * from 0 to 5, so the thread starts on the sixth frame after the request.
     */
    int fetchDelay = 0;

    /**
     * Only the loading-screen image is created here, and a failure is swallowed, leaving
     * loadingImage null. All other resources load one step per frame in paint scene 0.
     */
    public GameScreens() {
        try {
            loadingImage = Image.createImage("/loading.png");
        } catch (Exception e) {
        }
    }

    /**
     * Draws one frame for the current scene. The red line at y 128 and the black strip below it
     * are painted before and after the scene, while scene drawing is clipped to the top 128 by 128
     * area. Several branches also advance state, such as loading, blinkCounter, fetchDelay and
     * key_counter, so paint is expected once per frame.
     */
    public final void paint(Graphics g) {
        g.setColor(255, 0, 0);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 129, 128, 34);
        g.setClip(0, 0, 128, 128);
        switch (scene) {
            case 0:// for Loading

                // Each frame runs one loading step. If a step throws, the message is printed and
                // loading++ is skipped, so the same step runs again on the next frame.
                try {
                    if (loading == 0) {
			// High-score settings load first, ahead of any image, on the first loading frame.
			HighScoreStore.loadSettings();
			// Files /1.png to /7.png go into slots 1 to 7 under the same index.
			for (int i = 1; i < 8; i++) {
			    tileImages[i] = Image.createImage(new StringBuffer().append("/").append(i).append(".png").toString());
			}
			tileImages[8] = Image.createImage("/mine.png");
			mineImage = Image.createImage("/mine1.png");
		    } else if (loading == 1) {
			arrowUpImage = Image.createImage("/arrowUp.png");
			arrowDownImage = Image.createImage("/arrowDown.png");
			// Every text is wrapped for a 128-pixel width, so each line measures under 118 pixels
			// in GameView.boldFont.
			instrLines = wrapText(helpTexts[0], 128);
			controlLines = wrapText(helpTexts[1], 128);
			scoreLines = wrapText(helpTexts[2], 128);
			creditText = wrapText(helpTexts[3], 128);
			submitLines = wrapText(helpTexts[4], 128);
		    } else if (loading == 2) {
			for (int i = 0; i < 5; i++) {
			    bonusImages[i] = Image.createImage(new StringBuffer().append("/b").append(i).append(".png").toString());
			}
		    } else if (loading == 3) {
			// This is the glyph table for the menu font, in sheet order. The widths, heights, xpos
			// and ypos arrays describe each glyph's cell under the same index.
			byte chars[] = {
			    (byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70,
			    (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76,
			    (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82,
			    (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88,
			    (byte) 89, (byte) 90, (byte) 48, (byte) 49, (byte) 50, (byte) 51,
			    (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57
			};
			byte widths[] = {
			    8, 8, 7, 8, 7, 7,
			    8, 8, 2, 6, 8, 7,
			    10, 8, 8, 8, 8, 9,
			    7, 8, 8, 8, 14,9, 10, 9,
			    6, 4, 6, 6,6,6, 6, 6, 6,6
			};
			byte heights[] = new byte[chars.length];
			int xpos[] = new int[chars.length];
			int ypos[] = new int[chars.length];
			int pos = 0;
			// start holds the last glyph index on each sheet row: the first row is glyphs 0 to 25
			// and the second is 26 to 35. The first glyph of each row is seeded by hand, and the
			// loop fills in the rest of the row.
			int start[] = {25, 35};
			heights[0] = 10;
			heights[26] = 10;
			xpos[26] = 0;
			xpos[0] = 0;
			ypos[0] = 0;
			ypos[26] = 11;
			// Within a row, each glyph sits one pixel to the right of the previous one. For
			// example, xpos[1] = 0 + 8 + 1 = 9 and xpos[2] = 9 + 8 + 1 = 18. On the second row,
			// glyph 27 gets x = 0 + 6 + 1 = 7 and y 11, copied from glyph 26.
			for (int i = 0; i < start.length; i++) {
			    for (int j = pos + 1; j <= start[i]; j++) {
				// This index expression picks the row's seeded first glyph: 0 for the first row
				// and start[i - 1] + 1 for later rows.
				heights[j] = heights[((i - 1 >= 0) ? (start[i - 1] + 1) : 0)];
				xpos[j] = xpos[j - 1] + widths[j - 1] + 1;
				ypos[j] = ypos[((i - 1 >= 0) ? (start[i - 1] + 1) : 0)];

			    }
			    pos = start[i] + 1;
			}
			// Stored as GameView.overlayRenderer, which draws titles, menu items and soft-key
			// labels.
			GameView.overlayRenderer = new BitmapFont("/menu-text.png", (byte) 12, (byte) 4, chars, widths, heights, xpos, ypos, (byte) 36, (byte) 1, 128, 128);
                    } else if (loading == 4) {
                    } else if (loading == 5) {
                        // Second glyph table: 57 entries laid out across four sheet rows.
                        byte chars[] = {
                            (byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70,
                            (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76,
                            (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82,
                            (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88,
                            (byte) 89, (byte) 90, (byte) 48, (byte) 49, (byte) 50,
                            (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57,(byte) 63,(byte) 38,(byte) 33,(byte) 47,(byte) 40,(byte) 41,(byte) 42,(byte) 45,(byte) 35,
                            (byte) 37,(byte) 36,(byte) 58,(byte) 59,(byte) 44,(byte) 95,(byte) 39,(byte) 46,(byte) 0xa9,(byte) 64,(byte) 96,(byte) 124
                        };
                        byte widths[] = {
                            8, 6, 6, 6, 5, 5,
                            6, 6,1, 5, 6, 5,
                            7,6, 6, 6, 6, 6,
                            6,5, 6,7, 8, 7,
                            7,6, 6,2,6,5,6,6,
                            6,6,6,6,5, 6,1,5,
                            2,2,5,4, 5,5,5,1,2,2,5,2,1,7,7,1, 1
                        };
                        byte heights[] = new byte[chars.length];
                        int xpos[] = new int[chars.length];
                        int ypos[] = new int[chars.length];
                        int pos = 0;
                        // Rows end at glyphs 17, 25, 35 and 56. Since 56 is the last index, every
                        // glyph gets a cell. The first glyph of each row is seeded at x 0 with y
                        // 0, 7, 13 and 19, and with height 7 for the first row and 6 for the
                        // others.
                        int start[] = {17, 25, 35, 56
                        };
                        heights[0] = 7;
                        heights[start[0] + 1] = 6;
                        heights[start[1] + 1] = 6;
                        heights[start[2] + 1] = 6;

                        xpos[start[0] + 1] = 0;
                        xpos[start[1] + 1] = 0;
                        xpos[start[2] + 1] = 0;
                        xpos[0] = 0;
                        ypos[0] = 0;
                        ypos[start[0] + 1] = 7;
                        ypos[start[1] + 1] = 13;
                        ypos[start[2] + 1] = 19;
                        // Here heights[pos] and ypos[pos] read the row's seeded first glyph,
                        // because pos is that glyph's index. For example, glyph 19 lands at
                        // xpos[18] + widths[18] + 1 = 0 + 6 + 1 = 7, at y 7.
                        for (int i = 0; i < start.length; i++) {
                            for (int j = pos + 1; j <= start[i]; j++) {
                                heights[j] = heights[pos];
                                xpos[j] = xpos[j - 1] + widths[j - 1] + 1;
                                ypos[j] = ypos[pos];
                            }
                            pos = start[i] + 1;
                        }
                        // Stored as GameView.textRenderer, which draws body text and the wrapped
                        // lists.
                        GameView.textRenderer = new BitmapFont("/menu-copy-text.png", (byte) 7, (byte) 4, chars, widths, heights, xpos, ypos, (byte) 36, (byte) 1, 128, 128);
                    }
                    g.setColor(0xFF0000);
                    g.fillRect(0, 0, 128, 128);
                    g.setColor(0xFFFFFF);
                    Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(f);
                    g.drawImage(loadingImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    for (int i = 0; i <= 10; i++) {
                        g.drawRect(7, 118, 110, 4);
                    }
                    // The bar grows 11 pixels per step, so at step 10 it reaches 110 pixels, the
                    // full width of the outline drawn above.
                    g.fillRect(7, 118, 11 * loading, 4);
                    // Step 10 is drawn with a full bar. The board is then seeded and the intro
                    // takes over on the next frame.
                    if (loading < 10) {
                        loading++;
                    } else {
                        for (int j = 0; j <= 5; j++) {
                            for (int k = 0; k < 7; k++) {
                                // The remainder keeps the sign of nextInt(), so Math.abs(nextInt()
                                // % 7) lies between 0 and 6 and every seeded cell gets a value
                                // from 1 to 7.
                                gridBuffer[j][k] = Math.abs(rng.nextInt() % 7) + 1;
                                // From here on, grid and gridBuffer are the same array. Setting
                                // grid[6][k] = 10 also sets gridBuffer[6][k], and later writes
                                // through either name affect both.
                                grid = gridBuffer;
				grid[6][k] = 10;
                            }
                        }
			// pieceType takes the seeded value at row 5, column 0.
			pieceType = grid[5][0];
                        scene = 1;
                    }
                } catch (Exception e) {
                    System.out.println(new StringBuffer().append("intro scene = ").append(scene).append(" Error = ").append(e).toString());
                }
                break;
            case 1: // Intro screen

                try {
                    // Releases the loading image once the intro is running.
                    loadingImage = null;
                    // Created on the first intro frame only. The menu's OK handler sets it back to
                    // null once a menu item is chosen.
                    if (introImage == null) {
                        introImage = Image.createImage("/intro.png");
                    }

                } catch (Exception e) {
                }
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 128, 128);
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x30300B);
                g.fillRect(0, 116, 128, 128);
                blinkCounter++;
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // blinkCounter cycles 0..10, and the prompt is hidden on 0, 5 and 10, giving the
                // blink.
                if (blinkCounter % 5 != 0) {
                    g.setColor(0xffff00);
                    // The prompt is drawn twice, one pixel apart, in yellow and then red, which
                    // gives a shadowed label.
                    g.drawString(new StringBuffer().append("Press ").append(5).toString(), 65, 111, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xff0000);
                    g.drawString(new StringBuffer().append("Press ").append(5).toString(), 64, 111, Graphics.TOP | Graphics.HCENTER);
                }
                if (blinkCounter > 10) {
                    blinkCounter = 0;
                }
                break;

            case 2: // Main Menu Screens

                // Every menu page shares this layout: a black background with dark red bands above
                // y 40 and below y 89.
                g.setColor(0X000000);
                g.fillRect(0, 0, 128, 128);
                switch (subScene) {
                    case 0: // Main Menu

                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        // Only the selected item is drawn, between the up and down arrows.
                        drawMenuItems(g, choices, 64, 62, selection);
                        g.drawImage(arrowUpImage, 60, 52, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(arrowDownImage, 60, 80, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1: // Instructions

                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        // Three lines per page, 15 pixels apart, left-anchored at x 2, with the
                        // first line at y 45.
                        drawScrollList(g, instrLines, 3, 15, 2, 45, pageNumber);
                        g.setFont(GameView.boldFont);
                        g.setColor(0x04f3f6);
                        GameView.overlayRenderer.drawString(g,"INSTRUCTIONS", 64, 10,  Graphics.BOTTOM | Graphics.HCENTER, true);
                        // BACK names the right soft key, which returns to the main menu.
                        GameView.overlayRenderer.drawString(g,"BACK", 93, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        break;
                    case 2: // Controls

                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        drawScrollList(g, controlLines, 3, 15, 2, 45, pageNumber);
                        GameView.overlayRenderer.drawString(g,"CONTROLS", 64, 10,  Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.overlayRenderer.drawString(g,"BACK", 93, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        break;
                    case 3: // Top Score

                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        g.setColor(0X000000);
                        g.fillRect(0, 40, 128, 88);
                        // The locally stored scores are drawn here; no network access happens on
                        // this page.
                        HighScoreStore.drawHighScores(g);
                        GameView.overlayRenderer.drawString(g,"TOP SCORE", 64, 10,  Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.overlayRenderer.drawString(g,"BACK", 93, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        break;
                    case 4://Hall of Fame

                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        GameView.overlayRenderer.drawString(g,"HALL OF FAME", 64, 10, Graphics.BOTTOM | Graphics.HCENTER, true);
                        // This page has three states. Before the request it pages the explanatory
                        // text. After the left soft key it shows "GETTING SCORE ..." while the
                        // thread is started. Once scoreLoaded is true, the fetched list replaces
                        // everything.
                        if (fetchRequested == false && scoreLoaded == false) {
                            drawScrollList(g, scoreLines, 3, 15, 2, 45, pageNumber);
                        } else if (fetchRequested == true && scoreLoaded == false) {
                            g.setFont(GameView.boldFont);
                            g.setColor(0x04f3f6);
                            GameView.textRenderer.drawString(g,"GETTING SCORE ...", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                            // The first five frames after the request only draw the message; the
                            // thread is created from the sixth frame on.
                            if (fetchDelay < 5) {
                                fetchDelay++;
                            } else {
                                // fetchStarted marks the fetch thread as started, so it is created
                                // once rather than on every frame. It is set before the start, so a
                                // fetch that fails at once can clear it.
                                if (fetchStarted == false) {
                                    fetchStarted = true;
                                    worker = new ScoreThread(0);
                                    worker.start();
                                }
                            }
                        } else if (fetchRequested == true && scoreLoaded == true) {
                            // This branch runs on every frame while the list is shown, so
                            // closeStreams is called each frame and worker is already null after
                            // the first.
                            g.setColor(0x000000);
                            g.fillRect(0, 0, 128, 128);
                            ScoreThread.closeStreams();
                            worker = null;
                            HighScoreStore.drawScoreList(g);
                        }
                        g.setFont(GameView.boldFont);
                        g.setColor(0x04f3f6);
                        // CONTINUE is offered until scores arrive, but a second press has no
                        // effect because fetchRequested is already true.
                        if (scoreLoaded == false) {
                            g.setColor(0x04f3f6);
                            GameView.overlayRenderer.drawString(g,"CONTINUE", 2, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        }
                        GameView.overlayRenderer.drawString(g,"BACK", 93, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        break;
                    case 5://Credits

                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        drawScrollList(g, creditText, 3, 15, 2, 45, pageNumber);
                        GameView.overlayRenderer.drawString(g,"CREDITS", 64, 10, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.overlayRenderer.drawString(g,"BACK", 93, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        break;
                    // Exit confirmation: the left soft key sets GameView.screenState to 2, and the
                    // right soft key returns to the main menu.
                    case 6:
                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        GameView.textRenderer.drawString(g,"DO YOU WANT TO EXIT?", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.overlayRenderer.drawString(g,"YES", 2, 126, Graphics.BASELINE | Graphics.VCENTER, true);
                        GameView.overlayRenderer.drawString(g,"NO", 126, 126, Graphics.BASELINE | Graphics.LEFT, true);
                        break;
                    default:
                        break;
                }
                break;

            // The pause menu reuses the main menu layout but with pauseChoices.
            case 3: // Paused
                g.setColor(0X000000);
                g.fillRect(0, 0, 128, 128);
                switch (subScene) {
                    case 0://Pause

                        g.setColor(0x000000);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(0x7A0029);
                        g.fillRect(0, 89, 128, 39);
                        drawMenuItems(g, pauseChoices, 64, 62, selection);
                        g.drawImage(arrowUpImage, 60, 52, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(arrowDownImage, 60, 80, Graphics.TOP | Graphics.LEFT);
                        break;
                    // On this page the left soft key sets GameView.screenState to 2, just as on
                    // the main menu's exit page.
                    case 6: // Exit

                        g.setColor(0X000000);
                        g.fillRect(0, 0, 128, 128);
                        GameView.textRenderer.drawString(g,"DO YOU WANT TO EXIT?", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.overlayRenderer.drawString(g,"YES", 2, 126, Graphics.BASELINE | Graphics.VCENTER, true);
                        GameView.overlayRenderer.drawString(g,"NO", 126, 126, Graphics.BASELINE | Graphics.LEFT, true);
                        break;
                    default:
                        break;
                }
                break;

            case 5: // Submit score
                g.setColor(0X000000); 
                g.fillRect(0, 0, 128, 128);
                // The submit screen states follow the submitStarted/submitDone pairs: question,
                // in progress, and result.
                if (submitStarted == false && submitDone == false) {

                    // The question text uses the same three-line paging as the other list pages.
                    drawScrollList(g, submitLines, 3, 15, 2, 45, pageNumber); 
                    g.setColor(0x04f3f6);   
                    
                    GameView.overlayRenderer.drawString(g,"YES", 2, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                    GameView.overlayRenderer.drawString(g,"NO", 108, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                } else if (submitStarted == true && submitDone == false) {
                    g.setFont(GameView.boldFont);
                    
                    GameView.textRenderer.drawString(g,"SUBMITTING SCORE ...", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                } else if (submitStarted == true && submitDone == true) {
                    g.setFont(GameView.boldFont);
                    if (scoreSubmitted == true) {
                        
		        GameView.textRenderer.drawString(g,"SCORE SUCCESSFULLY SUBMITTED.", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                    } else {
                        
                        GameView.textRenderer.drawString(g,"SCORE NOT SUBMITTED", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                        g.setFont(GameView.boldFont);
                        g.setColor(0x04f3f6);
                                                
			GameView.textRenderer.drawString(g,"TRY AGAIN", 2, 126, Graphics.BASELINE | Graphics.VCENTER, true);
                    }
                    g.setFont(GameView.boldFont);
                    g.setColor(0x04f3f6);
                    // OK is shown for both results, and TRY AGAIN is added only when
                    // scoreSubmitted is false.
                    GameView.overlayRenderer.drawString(g,"OK", 0, 112, Graphics.BOTTOM | Graphics.VCENTER, true);
                }
                break;

            case 6: // Game Over...
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                // Releases the game-over image on every frame this screen is shown.
                GameScreen.gameOverImage = null;
                if (nameState == 0) {
                    // The multi-tap timer runs down only while the name has room. At six
                    // characters it stays wherever the last press left it.
                    if (str_pressedKey.length() < 6 && key_counter > 0) {
                        key_counter--;
                    }
                    
                    GameView.textRenderer.drawString(g,"YOU HAVE A NEW", 64, 20, Graphics.BOTTOM | Graphics.HCENTER, true);
                    GameView.textRenderer.drawString(g,"HIGH SCORE ...", 64, 32, Graphics.BOTTOM | Graphics.HCENTER, true);
                    GameView.textRenderer.drawString(g,"ENTER YOUR NAME", 64, 45, Graphics.BOTTOM | Graphics.HCENTER, true);
                    
                    GameView.textRenderer.drawString(g,"" + str_pressedKey.toString(), 50, 68, Graphics.BOTTOM | Graphics.VCENTER, true);
                    // The cursor shows on one frame in four, at x = 50 + the name's width in
                    // boldFont + 2.
                    if (GameView.frameCount % 4 == 0) {
                       
                        GameView.textRenderer.drawString(g,"_", 50 + GameView.boldFont.stringWidth(str_pressedKey.toString()) + 2, 68, Graphics.BOTTOM | Graphics.VCENTER, true);
                    }
                    
                    
                    g.setColor(0x04f3f6);
                    g.drawRect(20, 60, 90, 20);
                    GameView.overlayRenderer.drawString(g,"OK", 2, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                    GameView.overlayRenderer.drawString(g,"CANCEL", 78, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                    
                    GameView.textRenderer.drawString(g,"PRESS * TO CLEAR", 64, 95, Graphics.BOTTOM | Graphics.HCENTER, true);
                } else {
                    if (nameState == 1) {
                        // On the question page, five lines are drawn per page starting at y 20, so
                        // pageSize becomes 5 for the paging keys.
                        drawScrollList(g, submitLines, 5, 15, 2, 20, pageNumber);
                        g.setColor(0x04f3f6);
                        GameView.overlayRenderer.drawString(g,"YES", 2, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        GameView.overlayRenderer.drawString(g,"NO", 108, 113, Graphics.BOTTOM | Graphics.VCENTER, true);
                        
                    } else {
                        // Any other nameState shows a result only once both submitStarted and
                        // submitDone are true. Until then only the black background is drawn.
                        if (submitStarted == true && submitDone == true) {
                            if (scoreSubmitted == true) {
                                GameView.textRenderer.drawString(g,"SCORE SUCCESSFULLY SUBMITTED.", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                                GameView.overlayRenderer.drawString(g,"OK", 0, 112, Graphics.BOTTOM | Graphics.VCENTER, true);
                            } else {
                                GameView.textRenderer.drawString(g,"SCORE NOT SUBMITTED", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                                g.setColor(0x04f3f6);
                                GameView.textRenderer.drawString(g,"TRY AGAIN", 2, 126, Graphics.BASELINE | Graphics.VCENTER, true);
                                GameView.overlayRenderer.drawString(g,"OK", 0, 112, Graphics.BOTTOM | Graphics.VCENTER, true);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The clip is widened to 170 so the strip below y 128 can be repainted over anything the
        // scene drew, and is then restored to the top area.
        g.setClip(0, 0, 128, 170);
        g.setColor(0xff0000);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0x000000);
        g.fillRect(0, 129, 128, 34);
        g.setClip(0, 0, 128, 128);
    }

    /**
     * Handles one key for the current scene. Pairs of negative and positive codes share one action
     * through fall-through, and the digit keys use the Canvas key constants. During name entry,
     * each digit key types through its keypad character set.
     */
    public final void keyPressed(int key) {
        switch (key) {
            // The right soft key acts as BACK. In the menus it returns to the main menu, first
            // clearing the fetch flags when leaving the hall of fame, so the next visit starts
            // again at the explanatory text.
            case -22: // * Right Soft Key

	    case 22:
                switch (scene) {
                    case 2:
                        if (subScene == 4) {
                            fetchDelay = 0;
                            scoreLoaded = false;
                            fetchStarted = false;
                            fetchRequested = false;
                        }
                        subScene = 0;
                        pageNumber = 0;
                        break;
                    case 6:
                        // On game over, the score is inserted locally only if the name was
                        // confirmed and GameView.finalScore is above topScores[4]. Setting
                        // GameView.selection to 2 makes the first menu item read PLAY AGAIN.
                        if (nameState == 1 && GameView.finalScore > HighScoreStore.topScores[4]) {
                            HighScoreStore.insertScore(my_name, GameView.finalScore);
                        }
                        scene = 2;
                        subScene = 0;
                        pageNumber = 0;
                        GameView.selection = 2;
                        break;
                }
                break;
            // The forward key moves the menu selection down with wrap, or on a list page advances
            // up to the last page, (size - 1) / pageSize. For example, with 8 lines and 3 per page
            // the last page is 2, giving pages of 3, 3 and 2 lines.
            case -6: //* Forward Key

	    case 6:
                switch (scene) {
                    case 2:
                        if (subScene == 0) {
                            if (selection < choices.length - 1) {
                                selection++;
                            } else {
                                selection = 0;
                            }
                        }
                        if (subScene == 1) {
                            if (pageNumber < (instrLines.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        } else if (subScene == 2) {
                            if (pageNumber < (controlLines.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        } else if (subScene == 4) {
                            if (pageNumber < (scoreLines.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        } else if (subScene == 5) {
                            if (pageNumber < (creditText.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        }
                        break;
                    case 3: //Paused Menu

                        if (subScene == 0) {
                            if (selection < pauseChoices.length - 1) {
                                selection++;
                            } else {
                                selection = 0;
                            }
                        }
                        break;
                    case 6:
                        // Only the submit question pages its list, 5 lines per page; while the
                        // name is typed pageSize is whatever the last painted list used.
                        if (nameState == 1 && pageNumber < (submitLines.size() - 1) / pageSize) {
                            pageNumber++;
                        }
                        break;
                }
                break;
            case -2:     // * BackSpace Key

	    // Deleting a character zeroes key_counter, so the next press of the same key appends a new
	    // character instead of cycling.
	    case 2:
                switch (scene) {
                    case 2:
                        break;
                    case 6:
                        if (nameState == 0) {
                            if (str_pressedKey.length() > 0) {
                                str_pressedKey.setLength(str_pressedKey.length() - 1);
                                key_counter = 0;
                            }
                        }
                        break;
                }
                break;
            case -1: // * Backward Key

	    // The backward key moves the selection up with wrap, or turns back one page, stopping at
	    // page 0.
	    case 1:
                switch (scene) {
                    case 2:
                        if (subScene == 0) {
                            if (selection > 0) {
                                selection--;
                            } else {
                                selection = choices.length - 1;
                            }
                        }
                        if (subScene == 1) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        } else if (subScene == 2) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        } else if (subScene == 4) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        } else if (subScene == 5) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        }
                        break;
                    case 3: //Paused Menu

                        if (subScene == 0) {
                            if (selection > 0) {
                                selection--;
                            } else {
                                selection = pauseChoices.length - 1;
                            }
                        }
                        break;
                    // On game over this turns back a page whatever nameState is, since pageNumber
                    // only matters on the question page.
                    case 6:
                        if (pageNumber != 0) {
                            pageNumber--;
                        }
                        break;
                }
                break;

            case -21:
	    // The left soft key requests the fetch in the hall of fame and sets GameView.screenState
	    // to 2 on the exit page. On game over, it first confirms the name and then answers YES.
	    case 21:  // * Left Soft Key

                switch (scene) {
                    case 2:
                        if (subScene == 4)
                        {
                            if (fetchRequested == false) {
                                fetchRequested = true;
                            }
                        }
                        if (subScene == 6)
                        {
                            GameView.screenState = 2;
                        }
                        break;
                    case 3: // Paused Menu Screen

                        if (subScene == 6) {
                            GameView.screenState = 2;
                        }
                        break;
                    case 6: //* GameOver Screen
                        {
                            // A non-empty name is saved and the buffer cleared, moving to the
                            // submit question. With an empty name the key does nothing.
                            if (nameState == 0) {
                                if (str_pressedKey.length() > 0) {
                                    my_name = str_pressedKey.toString();
                                    str_pressedKey.setLength(0);
                                    nameState = 1;

                                }
                            } else {
                                if (nameState == 1) {
                                    try {
					// The YES answer stores the score locally if it beats topScores[4], starts a
					// mode-1 ScoreThread, and sets GameView.selection to 2 so the first menu item
					// reads PLAY AGAIN. An exception here is printed and the rest of the block is
					// skipped.
					if (GameView.finalScore > HighScoreStore.topScores[4]) {
					    HighScoreStore.insertScore(my_name, GameView.finalScore);
					}
					worker = new ScoreThread(1);
					worker.start();
					GameView.selection = 2;
                                    } catch (Exception e) {
					System.out.println(new StringBuffer().append("Softkey1 error ").append(e).toString());
                                    }
                                }
                            }
                        }
                }
                break;
	    // The star key deletes the last character, as "PRESS * TO CLEAR" states.
	    case Canvas.KEY_STAR:
	    case -8:  //* Backspace key
		if(scene == 6 && nameState == 0){
		    if (str_pressedKey.length() > 0) {
                                str_pressedKey.setLength(str_pressedKey.length() - 1);
                                key_counter = 0;
                            }
		}
		break;
            // The 2 and 8 keys double as up and down in the menus, and as letter keys during name
            // entry.
            case Canvas.KEY_NUM2:

		// The up direction: the same navigation as the backward key, with the subScene checks
		// chained by else-if.
		switch (scene) {
                    case 2:
                        if (subScene == 0) {
                            if (selection > 0) {
                                selection--;
                            } else {
                                selection = choices.length - 1;
                            }
                        } else if (subScene == 1) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        } else if (subScene == 2) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        } else if (subScene == 4) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        } else if (subScene == 5) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                        }
                        break;
		    case 3:
                        if (subScene == 0) {
                            if (selection > 0) {
                                selection--;
                            } else {
                                selection = pauseChoices.length - 1;
                            }
                        }
                        break;
		}
		// Multi-tap entry works like this: a new key, or the same key after key_counter reached 0,
		// appends that key's first character. The same key within the timeout steps charPos and
		// rewrites the last character. Pressing 2 quickly gives A, then B, C and 2, and a fifth
		// press wraps back to A.
		if(scene == 6 && nameState == 0){
		    if(str_pressedKey.length() < 6 && (2 != lastKey || (2 == lastKey && key_counter==0))){
			lastKey = 2;
			charPos = 0;
                        str_pressedKey.append(keypadChars2[charPos]);
		    }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			if(charPos < keypadChars2.length-1){
			charPos++;
			}else{
			    charPos=0;
			}
                        str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars2[charPos]);
		    }
		    // Restarts the 20-frame timeout after every press, whichever branch ran.
		    key_counter=20;
		}
		break;

            // The down direction: the same navigation as the forward key.
            case Canvas.KEY_NUM8:
                 switch (scene) {
                    case 2:
                        if (subScene == 0) {
                            if (selection < choices.length - 1) {
                                selection++;
                            } else {
                                selection = 0;
                            }
                        }
                        if (subScene == 1) {
                            if (pageNumber < (instrLines.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        } else if (subScene == 2) {
                            if (pageNumber < (controlLines.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        } else if (subScene == 4) {
                            if (pageNumber < (scoreLines.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        } else if (subScene == 5) {
                            if (pageNumber < (creditText.size() - 1) / pageSize) {
                                pageNumber++;
                            }
                        }
                        break;
		    case 3://Paused menu

                        if (subScene == 0) {
                            if (selection < pauseChoices.length - 1) {
                                selection++;
                            } else {
                                selection = 0;
                            }
                        }
                        break;
		}
		// The same multi-tap rule, using the 8 key's set.
		if(scene == 6 && nameState == 0){
		    if(str_pressedKey.length() < 6 && (8 != lastKey || (8 == lastKey && key_counter==0))){
			lastKey = 8;
			charPos = 0;
                        str_pressedKey.append(keypadChars8[charPos]);
		    }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			if(charPos < keypadChars8.length-1){
			charPos++;
			}else{
			    charPos=0;
			}
                        str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars8[charPos]);
		    }
		    key_counter=20;
		}
		break;
            // The 9 key only types; it has no menu action.
            case Canvas.KEY_NUM9:
		  if(scene == 6 && nameState == 0){
		    if(str_pressedKey.length() < 6 && (9 != lastKey || (9 == lastKey && key_counter==0))){
			lastKey = 9;
			charPos = 0;
                        str_pressedKey.append(keypadChars9[charPos]);
		    }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			if(charPos < keypadChars9.length-1){
			charPos++;
			}else{
			    charPos=0;
			}
                        str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars9[charPos]);
                    }
		    key_counter=20;
		 }
		break;

            // The 6 key types only on the game-over screen. Forward navigation comes from the
            // codes 6 and -6, which are separate key codes.
            case Canvas.KEY_NUM6:
                if (scene == 6) {
                    if (nameState == 0) {
                        if (str_pressedKey.length() < 6 && (6 != lastKey || (6 == lastKey && key_counter==0))) {
                            lastKey = 6;
                            charPos = 0;
                            str_pressedKey.append(keypadChars6[charPos]);
                        }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			      if(charPos < keypadChars6.length-1){
				charPos++;
			      }else{
				  charPos=0;
			      }
                        str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars6[charPos]);
			}
			key_counter=20;
                    }
                }
                break;

            case -20:
            // OK acts per scene, and on game over it also types with key 5's set.
            case Canvas.KEY_NUM5:
            case 20:     //* OK or Select Key

                switch (scene) {
                    // Leaves the intro for the main menu; blinkCounter is reset for the next time
                    // it is used.
                    case 1:
                        blinkCounter = 0;
                        scene = 2;
                        if (IntroShowTime >= 100) {
                            IntroShowTime = 101;
                        }
                        break;
                    case 2: // For Main Menu

                        // Choosing item 0 starts or resumes play according to GameView.selection:
                        // 0 sets GameScreen.onMenu, 2 resets the game, and 1 changes neither. In
                        // all three cases the game timer is resumed and GameView.screenState is
                        // set to 1.
                        introImage = null;
                        subScene = selection;
                        GameView.paused = false;
                        if (subScene == 0) {
                            if (GameView.selection == 0) {
                                GameScreen.onMenu = true;
                            }
                            if (GameView.selection == 2) {
                                GameScreen.resetGame();
                            }
			    
                            GameScreen.resumeTimer();
                            GameView.screenState = 1;
                        }
                        break;

                    case 3: // Paused Menu Screen

                        // The pause menu acts on the highlighted index right away. Items 0 and 1
                        // switch GameView.screenState to 1, and item 1 also resets the game.
                        subScene = selection;
                        if (subScene == 0) {
                            GameScreen.resumeTimer();
                            GameView.paused = false;
                            GameView.screenState = 1;
                        } else if (subScene == 1) {                            
                            GameScreen.onMenu = true;                          
                            GameView.paused = false;
                            GameView.screenState = 1;
                            GameScreen.resetGame();                            
                        } else if (subScene == 2) {
                            // Both selection and subScene are reset, so the main menu opens on its
                            // first item.
                            selection = 0;subScene = 0;
                            scene = 2;
                        }
                        break;


                    case 6: //* Game Over
			// Key 5 types through J, K, L and 5 with the same multi-tap rule.
			if (nameState == 0) {
                        if (str_pressedKey.length() < 6 && (5 != lastKey || (5 == lastKey && key_counter==0))) {
                            lastKey = 5;
                            charPos = 0;
                            str_pressedKey.append(keypadChars5[charPos]);
                        }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			       if(charPos < keypadChars5.length-1){
				charPos++;
			      }else{
				  charPos=0;
			      }
			       str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars5[charPos]);
			}
			key_counter=20;
                    }
		 break;
            }
            break;
	// The 7 key cycles through five characters, P, Q, R, S and then 7.
	case Canvas.KEY_NUM7:
            switch (scene) {
                case 6:
                    if (nameState == 0) {
                        if (str_pressedKey.length() < 6 && (7 != lastKey || (7 == lastKey && key_counter==0))) {
                            lastKey = 7;
                            charPos = 0;
                            str_pressedKey.append(keypadChars7[charPos]);
                        }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			      if(charPos < keypadChars7.length-1){
				charPos++;
			      }else{
				  charPos=0;
			      }
			      str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars7[charPos]);
			}
			key_counter=20;
                    }
                    break;
            }
            break;
        // The 0 key has a single character, so repeated presses within the timeout rewrite the
        // same 0.
        case Canvas.KEY_NUM0:
            switch (scene) {
                case 6:
		    // 0 key
                    if (nameState == 0) {
                        if (str_pressedKey.length() < 6 && (0 != lastKey || (0 == lastKey && key_counter==0))) {
                            lastKey = 0;
                            charPos = 0;
                            str_pressedKey.append(keypadChars0[charPos]);
                        } else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter > 0)) {
			    if(charPos < keypadChars0.length-1){
				charPos++;
			    }else{
				charPos=0;
			    }
			    str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars0[charPos]);
			}
			key_counter = 20;
                    }
                    break;
            }
            break;
        // Like the 0 key, the 1 key holds one character and only ever enters 1.
        case Canvas.KEY_NUM1:
            switch (scene) {
                case 6:
                    // 1 key
                    if (nameState == 0) {
                        if (str_pressedKey.length() < 6 && (1 != lastKey || (1 == lastKey && key_counter==0))) {
                            lastKey = 1;
                            charPos = 0;
                            str_pressedKey.append(keypadChars1[charPos]);
                        }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			      if(charPos < keypadChars1.length-1){
				charPos++;
			      }else{
				  charPos=0;
			      }
			      str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars1[charPos]);
			}
			key_counter=20;
                    }
                    break;
            }
            break;
        // The 3 key types D, E, F and 3 during name entry.
        case Canvas.KEY_NUM3:
            switch (scene) {
                case 6:
		    // 3 key
                    if (nameState == 0) {
                        if (str_pressedKey.length() < 6 && (3 != lastKey || (3 == lastKey && key_counter==0))) {
                            lastKey = 3;
                            charPos = 0;
                            str_pressedKey.append(keypadChars3[charPos]);
                        } else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter > 0)) {
			    if(charPos < keypadChars3.length-1){
				charPos++;
			    }else{
				charPos=0;
			    }
			    str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars3[charPos]);
			}
			key_counter = 20;
                    }
                    break;
            }
            break;
        case Canvas.KEY_NUM4:
            switch (scene) {
                case 6:
		    // 4 key
                    if (nameState == 0) {
                        if (str_pressedKey.length() < 6 && (4 != lastKey || (4 == lastKey && key_counter==0))) {
                            lastKey = 4;
                            charPos = 0;
                            str_pressedKey.append(keypadChars4[charPos]);
                        }else if (str_pressedKey.length() < 6 || (str_pressedKey.length() == 6 && key_counter>0 )){
			      if(charPos < keypadChars4.length-1){
				charPos++;
			      }else{
				  charPos=0;
			      }
			      str_pressedKey.setCharAt(str_pressedKey.length() - 1, keypadChars4[charPos]);
			}
			key_counter=20;
                    }
                    break;
            }
	    break;
        default:
            break;
        }
        
    }

    /**
     * Draws only the highlighted item, centred one pixel right and down of (posX, posY).
     */
    private static void drawMenuItems(Graphics g, String[] menuList, int posX, int posY, int selection) {
        GameView.overlayRenderer.drawString(g, menuList[selection],posX + 1,posY + 1, Graphics.HCENTER, true);
        // After drawing, index 0 of whichever array was passed in is rewritten from
        // GameView.selection. The new label therefore appears from the next frame on, and this
        // applies to pauseChoices as well as choices.
        if (GameView.selection == 0) {
            menuList[0] = "START";
        } else if (GameView.selection == 1) {
            menuList[0] = "CONTINUE";
        } else if (GameView.selection == 2) {
            menuList[0] = "PLAY AGAIN";
        }
    }

    private static void drawScrollList(Graphics g, Vector vector, int lines, int listOffset, int startX, int topY, int pageNo) {
        // totPage is the last page index, and the up arrow at (64, 94) appears only on pages 1 to
        // totPage.
        int totPage = (vector.size() - 1) / lines;
        int currPage = (pageNo * lines);
        pageSize = lines;
        startY = topY;
        // Both branches draw the same lines; the submitLines branch only prefixes an empty string.
        if (vector==GameScreens.submitLines) {
            // A full page is drawn only when more entries follow it. Otherwise the loop stops at
            // the list's end, which handles a short final page and an exact fit alike.
            if ((currPage + lines) < vector.size()) {
                for (int i = currPage; i < (currPage + lines); i++) {
                    GameView.textRenderer.drawString(g, "" + vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.VCENTER, true);
                    startY = startY + listOffset;
                }
            }
            else {
                for (int i = currPage; i < vector.size(); i++) {
                    GameView.textRenderer.drawString(g, "" + vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.VCENTER, true);
                    startY = startY + listOffset;
                }
            }
        }
        else {
            if ((currPage + lines) < vector.size()) {
                for (int i = currPage; i < (currPage + lines); i++) {
		    GameView.textRenderer.drawString(g, vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.VCENTER, true);
                    startY = startY + listOffset;
                }
            }
            else {
                for (int i = currPage; i < vector.size(); i++) {
                    GameView.textRenderer.drawString(g, vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.VCENTER, true);
                    startY = startY + listOffset;
                }
            }
        }
        if (totPage != 0 && pageNo > 0 && pageNo <= totPage) {
            g.drawImage(arrowUpImage, 64, 94, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Pages a list exactly like drawScrollList, but each line is horizontally centred on startX
     * instead of starting there. It also sets pageSize and startY.
     */
    public static void drawCenteredList(Graphics g, Vector vector, int lines, int listOffset, int startX, int topY, int pageNo) {
        int totPage = (vector.size() - 1) / lines;
        int currPage = (pageNo * lines);
        pageSize = lines;
        startY = topY;
        if (vector==submitLines) {
            if ((currPage + lines) < vector.size()) {
                for (int i = currPage; i < (currPage + lines); i++) {
                    GameView.textRenderer.drawString(g, "" + vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.HCENTER, true);
                    startY = startY + listOffset;
                }
            }
            else {
                for (int i = currPage; i < vector.size(); i++) {
                    GameView.textRenderer.drawString(g, "" + vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.HCENTER, true);
                    startY = startY + listOffset;
                }
            }
        }
        else {
            if ((currPage + lines) < vector.size()) {
                for (int i = currPage; i < (currPage + lines); i++) {
                    GameView.textRenderer.drawString(g, vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.HCENTER, true);
                    startY = startY + listOffset;
                }
            }
            else {
                for (int i = currPage; i < vector.size(); i++) {
                    GameView.textRenderer.drawString(g, vector.elementAt(i).toString(), startX, startY, Graphics.BOTTOM | Graphics.HCENTER, true);
                    startY = startY + listOffset;
                }
            }
        }
        if (totPage != 0 && pageNo > 0 && pageNo <= totPage) {
            g.drawImage(arrowUpImage, 64, 94, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Breaks inpStr into display lines. Characters collect in wordBuffer until a space, which
     * stays with the word. The word then joins the line if line plus word measures under maxWidth
     * - 10 pixels in GameView.boldFont. Otherwise the current line is stored and the word starts
     * the next one. With maxWidth 128, every line must stay under 118 pixels.
     */
    public static Vector wrapText(String inpStr, int maxWidth) {

        Vector vector = new Vector();
        int str_length = inpStr.length();
        int pos = 0;
        char ch;
        StringBuffer lineBuffer = new StringBuffer();
        StringBuffer wordBuffer = new StringBuffer();
        while (pos < str_length) {
            ch = inpStr.charAt(pos);
            pos++;
            // A forced break closes only the current line. A word still being collected stays in
            // wordBuffer and joins onto the next word, so the texts put a space before every '^'
            // ("NOW.. ^(NOTE:") to end the word on the closed line.
            if (ch == '^') {
                vector.addElement(lineBuffer.toString());
                lineBuffer.delete(0, lineBuffer.length());
                continue;
            }
            if (ch != ' ') {
                wordBuffer.append(ch);
                continue;
            }
            wordBuffer.append(ch);
            // The space has already been appended, so the width test includes it; a word that fits
            // only without its trailing space moves to the next line.
            if (GameView.boldFont.stringWidth(new StringBuffer().append(lineBuffer.toString()).append(wordBuffer.toString()).toString()) < maxWidth - 10) {
                lineBuffer.append(wordBuffer);
                wordBuffer.delete(0, wordBuffer.length());
            } else {
                vector.addElement(lineBuffer.toString());
                lineBuffer.delete(0, lineBuffer.length());
                lineBuffer.append(wordBuffer);
                wordBuffer.delete(0, wordBuffer.length());
            }
        }
        // After the loop, wordBuffer holds the final word, which has no trailing space. It joins
        // the last line if the combined width fits, otherwise the line and the word are stored as
        // two separate lines.
        if (GameView.boldFont.stringWidth(new StringBuffer().append(lineBuffer.toString()).append(wordBuffer.toString()).toString()) < maxWidth - 10) {
            if (wordBuffer.charAt(0) == '^') {
                wordBuffer.deleteCharAt(0);
            }
            lineBuffer.append(wordBuffer);
            vector.addElement(lineBuffer.toString());
        } else {
            if (wordBuffer.charAt(0) == '^') {
                wordBuffer.deleteCharAt(0);
            }
            vector.addElement(lineBuffer.toString());
            vector.addElement(wordBuffer.toString());
        }
        // The Vector is freshly built on each call, so the callers keep their own copy of the
        // wrapped lines.
        return vector;
    }
}
