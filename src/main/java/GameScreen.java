/*
 * Runs one screen of a tile-throwing game. paint draws each frame and also advances every timer
 * and animation, while handleKey only sets flags and positions that the next paint acts on. The
 * flags onMenu, inLevelIntro, playing, loadState, gameOver and gameWon select the phase: the level
 * menu, the level intro text, staged image loading, play, the end screens, and then staged
 * unloading that passes control to another scene. Nearly all state is static and shared with
 * GameScreens and GameView, including the grid, the piece type, the random source, the level
 * counters and the frame count. During play a thrown piece climbs to its landing cell and
 * floodFill flags the connected cells of the same type; matches score, clear cells and may drop a
 * spark or shield, rows are pushed down on a frame-count schedule, and spears fall on later
 * levels.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main gameplay screen.
 * All drawing happens in {@link #paint(Graphics)}.
 * All input is handled in {@link #handleKey(int)}.
 */
public final class GameScreen {

    /** Instruction text for each level, displayed between levels. */
    public static final String[] timeTexts = {
        "TIME - 20:30 HRS ^PEOPLE HAVE STARTED COMING IN! COLLECT BONUSES TO BOOST YOUR POWER.",
        "TIME - 21:15 HRS ^THAT WAS GREAT BUT THE CROWD IS JUST WARMING UP SO THERE'S NO TIME TO REST!",
        "TIME - 21:45 HRS ^YOU ARE IN GOOD FORM. BUT SOME DRUNK GUYS HAVE COME IN WHO WILL THROW CIGARS AT YOU IF YOU DON'T SERVE THEM FIRST. DODGE THE CIGARS TO AVOID BURNS AND SAVE YOUR LIFE.",
        "TIME - 22:30 HRS ^YOU ARE DOING A PRETTY GOOD JOB BUT WATCH OUT AS THE CROWD IS GETTING BIGGER!",
        "TIME - 11:30 HRS ^FANTASTIC!!! JUST SOME MORE TIME TO GO BEFORE THE BAR SHUTS. KEEP UP THE GOOD WORK AND GET A REWARD FOR YOUR EXCELLENT SERVICE."
    };

    // ------------------------------------------------------------------ //
    // Fields
    // ------------------------------------------------------------------ //

    /** Cached seconds text for the HUD timer. */
    public String secondsText = "XX";
    /** Cached minutes text for the HUD timer. */
    public String minutesText = "XX";
    /**
     * Counts paint calls. The blink tests for type 8 pieces and the falling spark read it modulo 3
     * or 2, so their images alternate with the frame rate.
     */
    int frameCounter;

    // -- display / animation --
    public static int lastSeconds       = -1;
    /**
     * Both start at -1, which no remaining time yields while a level runs, so the first play frame
     * builds secondsText and minutesText. After that, each string is rebuilt only when its value
     * changes.
     */
    public static int lastMinutes       = -1;
    /**
     * Sheet of poses 30 pixels apart. It is drawn under a 30-pixel-wide clip and shifted left by
     * poseOffset times 30, so poseOffset 1 shows the second pose. It is loaded at loading step 2
     * and set back to null at unloading step 2.
     */
    Image             characterImage;
    /**
     * The spark and shield images are loaded together at loading step 3 and set to null at
     * unloading step 3. Each load is skipped when the field is already set.
     */
    Image             sparkImage0;
    Image             sparkImage1;
    Image             shieldImage1;
    Image             shieldImage2;
    /**
     * Loaded in the constructor, so the level menu can draw locks before the loading steps have
     * run.
     */
    Image             lockImage;
    /**
     * Loaded from the same file as sparkImage0 and drawn beside the selected level on the menu.
     */
    Image             cursorImage;
    Image             spearImage;
    /**
     * Drawn beside the HUD timer. It is loaded at loading step 0 and set to null at unloading step
     * 0.
     */
    Image             timeIcon;
    /**
     * Pose index for characterImage: 1 while the throw is wound up, 0 otherwise.
     */
    public static int poseOffset        = 0;
    public static int tilt              = 0;
    /**
     * The character is drawn only on frames where this value is a multiple of 3, and the value
     * counts down to 0. A hit that sets it to 8 therefore hides the character at 8, 7, 5, 4, 2 and
     * 1, and shows it at 6, at 3, and from 0 onward.
     */
    public static int blinkTimer        = 0;
    /**
     * Shared by two phases. While throwActive is set it counts pose frames 0 to 5; it is then set
     * to 0 and reused for the fade steps while throwFading is set.
     */
    public static int throwStep         = 0;
    /**
     * Vertical pixel offset of the falling spark. It grows by 3 each frame from 10, and the drop
     * stops once it is no longer below 118.
     */
    public static int dropOffset        = 10;
    /**
     * Cycles 0, 1, 2 while powerReady is set. A catch sets it to -1, so the first step of the
     * cycle gives 0.
     */
    public static int sparkFrame;
    /**
     * y of the two-line power hint. It rises by one each frame from 54 and the hint is drawn at 55
     * through 83, so it shows for 29 frames and then stays hidden until a reset puts this back to
     * 54.
     */
    public static int hintY             = 54;
    /**
     * Frames since a life was lost. lives is reduced only while this is 0, so one hit costs one
     * life however long the message runs.
     */
    public static int lifeMessageTimer  = 0;
    /**
     * Pixel distance the current spear has fallen below its cell.
     */
    public static int spearOffset       = 0;
    /**
     * Pixels added to spearOffset per frame. The resets set it to the level number on levels 3 to
     * 5.
     */
    public static int spearSpeed        = 3;
    /**
     * Counts the frames the spear is drawn; it is set back to 0 when the spear finishes its fall.
     */
    public static int spearTimer;
    /**
     * Pixel offset of the falling shield. It grows by one each frame from 10 until it reaches 104.
     */
    public static int shieldY           = 10;
    /**
     * While the shield falls, its parity shifts the image by 2 pixels so it jitters. While the
     * shield is held, it cycles 0 to 7 and each pair of values picks one of four positions around
     * the character.
     */
    public static int shieldBlink       = 0;
    /**
     * Starts at 3. Reaching 0 through spear hits sets gameOver.
     */
    public static int lives             = 3;

    // -- level progression --
    static boolean onMenu               = true;
    /**
     * While set, paint shows the intro text or an end screen instead of play, and key 5 dismisses
     * it.
     */
    static boolean inLevelIntro         = true;
    /**
     * Marks an intro that has not yet been dismissed. Dismissing the intro while this is set calls
     * resetLevel.
     */
    static boolean levelIntroPending    = true;
    /**
     * Set when level 5 runs out. It selects the winning screen in the intro branch.
     */
    static boolean gameWon              = false;
    /**
     * Length of each level in milliseconds, indexed by GameView.speed minus 1. Level 1 therefore
     * lasts 120000 ms, two minutes, and level 5 lasts 270000 ms, four and a half minutes.
     */
    public static final int[] levelDurations = {120000, 180000, 210000, 240000, 270000};
    /**
     * Start of the current level in milliseconds. resumeTimer moves it forward by the paused time,
     * so pauses do not use up the level.
     */
    public static long levelStartTime;
    /**
     * Time the current pause began, or 0 when no pause is being timed.
     */
    public static long pauseStart;

    // -- power / bonus flags --
    static boolean throwActive          = true;
    /**
     * Set when the throw pose ends, for three steps of fade.
     */
    static boolean throwFading          = false;
    /**
     * Allows one spark drop per level. It is cleared when a drop starts and set again only by the
     * reset methods.
     */
    static boolean sparkAvailable       = true;
    /**
     * The same once-per-level rule, for the shield drop.
     */
    static boolean shieldAvailable      = true;
    static boolean sparkDropping        = false;
    /**
     * Set when the spark is caught. Key 1 then spends it to start destroyingAll.
     */
    static boolean powerReady           = false;
    /**
     * Runs the animation that wipes the whole board and awards 200.
     */
    static boolean destroyingAll        = false;
    static boolean shieldDropping       = false;
    /**
     * Set when the falling shield is caught. While it is set, spear hits are ignored.
     */
    static boolean shieldFlashing       = false;
    /**
     * Runs the life-lost message. While it is set, further spear hits are ignored.
     */
    static boolean lifeLostActive       = false;

    // -- positions of falling items --
    public static int spearRow;
    /**
     * Cell of the falling spear. The value 100 parks it outside the board, so no cell matches
     * until a new one is chosen.
     */
    public static int spearCol;
    public static int shieldRow;
    public static int shieldCol;
    /**
     * Drop origin of the spark: dropCol picks the x column, and dropRow is added to dropOffset to
     * give the y.
     */
    public static int dropRow;
    public static int dropCol;
    /**
     * Last value drawn from GameScreens.rng for a bonus roll, 0 to 7.
     */
    public static int randomRoll;
    static boolean spearFalling         = false;
    /**
     * Set on timer marks to ask the spear scan to choose a cell; cleared once a cell is chosen.
     */
    static boolean spearArmed           = false;
    /**
     * Lowest row holding a tile, as last found by the push-down. It bounds both the spear scan and
     * the rows copied down.
     */
    static int bottomRow                = 5;

    // -- flood-fill state --
    public static Vector wrappedLines   = new Vector();
    /**
     * Three stacks used in step by floodFill. Each move pushes the cell it leaves and the next
     * direction to try there, and each backtrack pops all three.
     */
    static IntStack      rowStack       = new IntStack();
    static IntStack      colStack       = new IntStack();
    static IntStack      dirStack       = new IntStack();
    /**
     * Direction offsets by index: 0 is left, 1 up, 2 right and 3 down. row + rowDelta[d] and col +
     * colDelta[d] give the neighbour in direction d.
     */
    static final int[] colDelta = {-1, 0, 1, 0};
    static final int[] rowDelta = {0, -1, 0, 1};
    /**
     * Copy of the row a line clear removes, used to draw its effect. Its entries are set to 10
     * when the clear ends.
     */
    int[]              pendingRow      = new int[8];

    // -- spawning --
    static int spriteFrame;
    /**
     * 0 runs the staged loading before play and 1 the staged unloading after game over. paint
     * reads it only while playing is false.
     */
    static int loadState                = 0;
    /**
     * Direction floodFill starts at. It is 0 for each new cell; on a backtrack it is set from
     * dirStack, so the popped cell continues with its next untried direction.
     */
    static int floodDir                 = 0;
    /**
     * Loading progress, 0 to 10, one step per frame. The bar fills 11 pixels per step, so step 4
     * fills 44 pixels.
     */
    static int loadStep                 = 0;
    /**
     * Unloading progress, counted the same way as loadStep.
     */
    static int unloadStep               = 0;
    /**
     * Number of cells flagged by the last floodFill. It is reset after scoring, after a line clear
     * and when a new piece is handed over.
     */
    static int matchCount               = 0;
    /**
     * Board row where the thrown piece lands. A line clear removes the row above it.
     */
    static int targetRow                = 2;
    /**
     * Board column of the throw. It is copied from cursorColIndex when key 5 is pressed and by the
     * resets.
     */
    static int cursorCol;
    /**
     * Type shown in the HUD preview and thrown next. spawnNextPiece moves it into
     * GameScreens.pieceType.
     */
    static int nextPieceType;
    /**
     * Frames between pushes of a new top row, compared with GameView.frameCount. It is 432 at the
     * start, 500 once score passes 500 and 400 once score passes 1000.
     */
    static int spawnInterval          = 432;
    /**
     * y of the piece in hand. It starts at 41 and drops by 19 per frame while the piece flies.
     */
    static int pieceY                   = 41;
    /**
     * Frame of whichever effect is running: scoring, line clear, destroy-all or the board-full
     * sequence. Each of these ends at 8 and sets it back to 0.
     */
    static int effectFrame              = 0;
    /**
     * x of the piece, kept equal to cursorX while the piece is not flying.
     */
    static int pieceX                   = 65;
    /**
     * Type of the cells being animated. It is copied from the thrown piece for scoring, and reused
     * per cell by the board-wide effects.
     */
    static int tileType;
    static int score                    = 0;
    /**
     * Pixel x of the character: 8 plus 19 per column, so column 3 gives 65 and column 5 gives 103.
     */
    static int cursorX;
    /**
     * Column under the character, 0 to 5, moved together with cursorX.
     */
    static int cursorColIndex           = 3;

    // -- state flags --
    static boolean playing              = false;
    /**
     * Runs the +50 effect after a match of two or more cells.
     */
    static boolean scoring              = false;
    /**
     * Set when row 4 holds a tile. It runs the end sequence that sets gameOver.
     */
    static boolean boardFull            = false;
    /**
     * Set at throw step 1 and cleared by spawnNextPiece on landing. While set, it blocks cursor
     * moves and board pushes.
     */
    static boolean pieceFlying;
    static boolean clearingLine         = false;
    static boolean gameOver             = false;
    /**
     * Makes the landing-row search run only once per throw.
     */
    static boolean searchStarted        = false;
    /**
     * Set by key 5 on the game-over screen. The next frame then starts unloading.
     */
    static boolean restartRequested     = false;

    /**
     * Loaded on first use by either end screen and kept afterwards.
     */
    static Image gameOverImage          = null;

    /**
     * Loads only the two images the level menu needs. A failure is printed and leaves them null.
     */
    public GameScreen() {
        try {
            lockImage   = Image.createImage("/lock.png");
            cursorImage = Image.createImage("/spark_0.png");
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Exception in Creation of image").append(e).toString());
        }
    }

    // ------------------------------------------------------------------ //
    //  Rendering
    // ------------------------------------------------------------------ //

    public final void paint(Graphics g) {
        // Reports GameView.speed, narrowed to a byte, to DemoManager on every frame.
        DemoManager.setCounter((byte) GameView.speed);

        // HUD line at bottom of screen
        g.setColor(255, 0, 0);
        // The footer strip below row 128 is drawn here and again after the body, and the clip is
        // then set to the 128 by 128 area, so the body cannot paint over the footer.
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 129, 128, 34);
        g.setClip(0, 0, 128, 128);

        // Any exception in the body is caught and ignored at the end, so a failing frame still
        // draws the footer.
        try {
            frameCounter++;

            if (onMenu) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(122, 0, 41);
                g.fillRect(0, 0, 128, 40);

                g.setColor(255, 255, 0);
                GameScreens.blinkCounter++;
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // The prompt is hidden only when the counter is a multiple of 5. The counter runs
                // 1 to 11 and then returns to 0, so the prompt is hidden at 5 and 10, two frames
                // in eleven.
                if (GameScreens.blinkCounter % 5 != 0) {
                    g.drawString("Press 5", 64, 111, Graphics.TOP | Graphics.HCENTER);
                }
                if (GameScreens.blinkCounter > 10) {
                    GameScreens.blinkCounter = 0;
                }
                // Lists levels 1 to 5. Levels above GameView.level get a lock icon, and the marker
                // is drawn beside the level equal to GameView.speed, which is the level key 5
                // opens.
                for (int lvl = 1; lvl < 6; lvl++) {
                    if (lvl <= GameView.level) {
                        GameView.textRenderer.drawString(g, new StringBuffer().append("LEVEL").append(lvl).toString(),
                                64, (42 + (13 * lvl)) - 3, Graphics.HCENTER, true);
                    } else {
                        g.setClip(0, 0, 128, 128);
                        g.drawImage(lockImage, 24, ((37 + (13 * lvl)) - 4), Graphics.TOP | Graphics.LEFT);
                        GameView.textRenderer.drawString(g, new StringBuffer().append("LEVEL").append(lvl).toString(),
                                64, (42 + (13 * lvl)) - 3, Graphics.HCENTER, true);
                    }
                    if (lvl == GameView.speed) {
                        g.setClip(0, 0, 128, 128);
                        g.drawImage(cursorImage, 19, 28 + (13 * lvl), Graphics.TOP | Graphics.LEFT);
                    }
                }
                GameView.overlayRenderer.drawString(g, "SELECT LEVEL", 64, 10, Graphics.BOTTOM | Graphics.HCENTER, true);
                GameView.overlayRenderer.drawString(g, "BACK", 93, 113, Graphics.BOTTOM | Graphics.VCENTER, true);

            } else if (inLevelIntro) {
                // With only gameOver set, this branch draws nothing; the winning text appears only
                // when gameWon is set.
                if (gameOver || gameWon) {
                    if (gameWon) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 128, 128);
                        try {
                            // The shared background reference is dropped before the end image is
                            // loaded; loading step 5 creates it again.
                            GameScreens.backgroundImage = null;
                            if (null == gameOverImage) {
                                gameOverImage = Image.createImage("/gameover.png");
                            }
                        } catch (Exception e) {}
                        g.drawImage(gameOverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        GameView.textRenderer.drawString(g, "BRAVO! YOU ARE THE BEST", 64, 1, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.textRenderer.drawString(g, "BARTENDER IN THE WORLD.", 64, 13, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.textRenderer.drawString(g, "THE MANAGER IS VERY", 64, 25, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.textRenderer.drawString(g, "HAPPY WITH YOUR", 64, 37, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.textRenderer.drawString(g, "PERFORMANCE. YOU WILL", 64, 49, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.textRenderer.drawString(g, "GET A HANDSOME", 64, 61, Graphics.BOTTOM | Graphics.HCENTER, true);
                        GameView.textRenderer.drawString(g, "REWARD FOR SURE.", 64, 73, Graphics.BOTTOM | Graphics.HCENTER, true);
                        g.setFont(GameView.boldFont);
                        g.setColor(255, 255, 0);
                        GameScreens.blinkCounter++;
                        if (GameScreens.blinkCounter % 5 != 0) {
                            g.drawString("Press 5", 64, 111, Graphics.TOP | Graphics.HCENTER);
                        }
                        if (GameScreens.blinkCounter > 10) {
                            GameScreens.blinkCounter = 0;
                        }
                    }
                } else {
                    // The intro text is chosen by level and paged by GameScreens.pageNumber, which
                    // the up and down keys move.
                    if (levelIntroPending) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 128, 128);
                        g.setColor(122, 0, 41);
                        g.fillRect(0, 0, 128, 40);
                        g.setColor(122, 0, 41);
                        g.fillRect(0, 89, 128, 39);
                        // Wrapped on every frame. The down key reads wrappedLines to bound
                        // pageNumber.
                        wrappedLines = GameScreens.wrapText(timeTexts[GameView.speed - 1], 128);
                        GameScreens.drawCenteredList(g, wrappedLines, 3, 15, 64, 45, GameScreens.pageNumber);
                        GameView.overlayRenderer.drawString(g, new StringBuffer().append("LEVEL ").append(GameView.speed).toString(),
                                64, 10, Graphics.BOTTOM | Graphics.HCENTER, true);
                        g.setFont(GameView.boldFont);
                        g.setColor(255, 255, 0);
                        GameScreens.blinkCounter++;
                        if (GameScreens.blinkCounter % 5 != 0) {
                            g.drawString("Press 5", 64, 111, Graphics.TOP | Graphics.HCENTER);
                        }
                        if (GameScreens.blinkCounter > 10) {
                            GameScreens.blinkCounter = 0;
                        }
                    }
                }
            } else if (onMenu || inLevelIntro) {
            } else if (!playing) {
                // Loading screen with a bar of ten 11-pixel outlines; the filled part grows with
                // loadStep.
                if (loadState == 0) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    g.setColor(122, 0, 41);
                    g.fillRect(0, 0, 128, 40);
                    g.setColor(122, 0, 41);
                    g.fillRect(0, 89, 128, 39);
                    GameView.overlayRenderer.drawString(g, "LOADING...", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                    g.setColor(255, 255, 255);
                    for (int seg = 0; seg <= 10; seg++) {
                        g.drawRect(5, 118, 11 * seg, 4);
                    }
                    g.fillRect(5, 118, 11 * loadStep, 4);
                } else if (loadState == 1) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    g.setColor(122, 0, 41);
                    g.fillRect(0, 0, 128, 40);
                    g.setColor(122, 0, 41);
                    g.fillRect(0, 89, 128, 39);
                    GameView.overlayRenderer.drawString(g, "LOADING...", 64, 64, Graphics.BOTTOM | Graphics.HCENTER, true);
                    g.setColor(255, 255, 255);
                    for (int seg = 0; seg <= 10; seg++) {
                        g.drawRect(5, 118, 11 * seg, 4);
                    }
                    g.fillRect(5, 118, 11 * unloadStep, 4);
                }

                // Runs one step per frame. Images are created at steps 0, 2, 3 and 5, and step 10
                // starts play, so loading takes eleven frames. An exception skips the increment,
                // so the same step is tried again on the next frame.
                if (loadState == 0) {
                    try {
                        if (loadStep == 0) {
                            if (null == timeIcon) timeIcon = Image.createImage("/time.png");
                        } else if (loadStep == 2) {
                            if (null == characterImage) characterImage = Image.createImage("/character.png");
                            if (null == spearImage)     spearImage     = Image.createImage("/Spear.png");
                        } else if (loadStep == 3) {
                            if (null == sparkImage0) sparkImage0 = Image.createImage("/spark_0.png");
                            if (null == sparkImage1) sparkImage1 = Image.createImage("/spark_1.png");
                            if (null == shieldImage1) shieldImage1 = Image.createImage("/shield1.png");
                            if (null == shieldImage2) shieldImage2 = Image.createImage("/shield2.png");
                        } else if (loadStep == 5) {
                            if (null == GameScreens.backgroundImage) GameScreens.backgroundImage = Image.createImage("/bg.png");
                        }
                        if (loadStep < 10) {
                            loadStep++;
                        } else if (loadStep == 10) {
                            // startGame builds the board and the pieces before playing is set, so
                            // the first play frame has a board to draw.
                            startGame();
                            playing = true;
                            GameView.paused = false;
                            loadStep = 0;
                        }
                    } catch (Exception e2) {
                        System.out.println(new StringBuffer().append("Error in canvaschange=0, creating = ")
                                .append(loadStep).toString());
                    }
                } else if (loadState == 1) {
                    // Releases the images step by step. Step 10 leaves for scene 6 when a score
                    // exists and for scene 2 otherwise, and resets the counter.
                    try {
                        if (unloadStep == 0) {
                            timeIcon = null;
                        } else if (unloadStep == 2) {
                            characterImage = null;
                            spearImage     = null;
                        } else if (unloadStep == 3) {
                            sparkImage0  = null;
                            sparkImage1  = null;
                            shieldImage1 = null;
                            shieldImage2 = null;
                        } else if (unloadStep == 4) {
                            GameScreens.backgroundImage = null;
                        }
                        if (unloadStep < 10) {
                            unloadStep++;
                        } else if (unloadStep == 10) {
                            if (score != 0) {
                                GameView.finalScore = score;
                                GameScreens.scene = 6;
                            } else {
                                GameScreens.scene = 2;
                            }
                            GameView.screenState = 0;
                            GameView.selection   = 2;
                            GameScreens.subScene = 0;
                            unloadStep = 0;
                        }
                    } catch (Exception e3) {
                        System.out.println(new StringBuffer().append("Error in canvaschange=1, nulling = ")
                                .append(unloadStep).toString());
                    }
                }
            } else if (playing) {
                // While paused, only a 20-pixel strip with the word PAUSED is redrawn.
                if (GameView.paused) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 20);
                    g.setFont(GameView.boldFont);
                    g.setColor(255, 255, 255);
                    g.drawString("PAUSED", 64, 5, Graphics.TOP | Graphics.HCENTER);
                } else if (gameOver) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    try {
                        GameScreens.backgroundImage = null;
                        if (null == gameOverImage) {
                            gameOverImage = Image.createImage("/gameover.png");
                        }
                    } catch (Exception e4) {}
                    g.drawImage(gameOverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    GameView.textRenderer.drawString(g, "YOU DID WELL... BUT", 64, 20, Graphics.BOTTOM | Graphics.HCENTER, true);
                    GameView.textRenderer.drawString(g, "YOU WERE JUST NOT", 64, 32, Graphics.BOTTOM | Graphics.HCENTER, true);
                    GameView.textRenderer.drawString(g, "ABLE HANDLE THE", 64, 44, Graphics.BOTTOM | Graphics.HCENTER, true);
                    GameView.textRenderer.drawString(g, "PRESSURE.", 64, 56, Graphics.BOTTOM | Graphics.HCENTER, true);
                    GameView.textRenderer.drawString(g, "YOU ARE FIRED!", 64, 68, Graphics.BOTTOM | Graphics.HCENTER, true);
                    g.setFont(GameView.boldFont);
                    g.setColor(255, 255, 0);
                    GameScreens.blinkCounter++;
                    if (GameScreens.blinkCounter % 5 != 0) {
                        g.drawString("Press 5", 64, 111, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (GameScreens.blinkCounter > 10) {
                        GameScreens.blinkCounter = 0;
                    }
                    // Key 5 sets restartRequested on this screen. Clearing playing with loadState
                    // set to 1 makes the next frame run the unloading steps.
                    if (restartRequested) {
                        playing     = false;
                        loadState   = 1;
                    }
                } else {
                    // Selection is set to 1 on every play frame.
                    GameView.selection = 1;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    g.drawImage(GameScreens.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                    // Throw pose: steps 0 to 2 show pose 1 and steps 3 to 5 pose 0. Step 1 sets
                    // pieceFlying and launches the piece. This block then waits until
                    // spawnNextPiece clears pieceFlying, and steps 2 to 5 finish the pose.
                    if (throwActive && !pieceFlying) {
                        if (throwStep == 0) poseOffset = 1;
                        if (throwStep == 1) { poseOffset = 1; pieceFlying = true; }
                        if (throwStep == 2) poseOffset = 1;
                        if (throwStep == 3) poseOffset = 0;
                        if (throwStep == 4) poseOffset = 0;
                        if (throwStep == 5) poseOffset = 0;
                        // At step 5 the pose ends. The fade below then runs throwStep 1 to 3 and
                        // adds one to tilt on step 2.
                        if (throwStep > 4)  { throwActive = false; throwStep = 0; throwFading = true; }
                        throwStep++;
                    }
                    if (throwFading && !throwActive) {
                        if (throwStep % 2 == 0) tilt++;
                        if (throwStep >= 3) throwFading = false;
                        throwStep++;
                    }
                    // The character is drawn under a 30 by 40 clip at its column, with the sheet
                    // shifted by the pose. blinkTimer hides it on two of every three frames after
                    // a hit.
                    if (blinkTimer % 3 == 0) {
                        g.setClip(cursorX - 4 + 12, 80, 30, 40);
                        g.drawImage(characterImage, (cursorX - 4 + 12) - poseOffset * 30, 80, Graphics.TOP | Graphics.LEFT);
                    }
                    if (blinkTimer > 0) blinkTimer--;
                    // The board, pieces and effects are clipped to the top 108 rows; the preview
                    // strip below gets its own clip at the end.
                    g.setClip(0, 0, 128, 108);

                    // The piece in hand sits at pieceY + 44, above the character, and is drawn
                    // only when no throw phase is running.
                    if (!throwFading && !pieceFlying && !throwActive) {
                        g.drawImage(GameScreens.tileImages[GameScreens.pieceType], pieceX, pieceY + 44, Graphics.TOP | Graphics.LEFT);
                    }
                    if (pieceFlying) {
                        pieceY -= 19;
                        // Scans the column from row 3 upward for the first cell below 9, which is
                        // a tile, and lands just under it. If no tile is found and row 0 holds 10,
                        // the target is row 0; otherwise targetRow keeps its old value. Example:
                        // tiles in rows 0 and 1, with rows 2 and 3 holding 10, give targetRow 2.
                        if (!searchStarted && !scoring) {
                            for (int row = 3; row >= 0; row--) {
                                if (GameScreens.grid[row][cursorCol] < 9) {
                                    targetRow = row + 1;
                                    break;
                                } else if (GameScreens.grid[row][cursorCol] == 10 && row == 0) {
                                    targetRow = 0;
                                }
                            }
                            searchStarted = true;
                        }
                        // The piece has already moved 19 up this frame. Starting at 41, it is at
                        // 22 on the first frame, which passes for any targetRow of 1 or more
                        // (threshold 26 or more). For targetRow 0 the threshold is 8, so the piece
                        // lands on the second frame, at 3.
                        if (pieceY <= 8 + targetRow * 18) {
                            // Types 8 and 10 clear the row above the landing row instead of
                            // matching. The row's non-10 cells are saved in pendingRow and marked
                            // 9, and a landing in row 0 is treated as row 1, so the cleared row is
                            // row 0.
                            if (GameScreens.pieceType == 10 || GameScreens.pieceType == 8) {
                                if (targetRow == 0) targetRow = 1;
                                for (int c = 0; c < 6; c++) {
                                    if (GameScreens.grid[targetRow - 1][c] != 10) {
                                        pendingRow[c] = GameScreens.grid[targetRow - 1][c];
                                        GameScreens.grid[targetRow - 1][c] = 9;
                                    }
                                }
                                clearingLine = true;
                                effectFrame  = 0;
                            } else {
                                // Otherwise floodFill flags the landing cell and every connected
                                // cell holding the thrown type.
                                floodFill(targetRow, cursorCol);
                            }
                            // Turns every flagged cell into 9, counting them, and clears all flags
                            // for the next throw.
                            if (!clearingLine) {
                                for (int r = 0; r < 7; r++) {
                                    for (int c = 0; c < 8; c++) {
                                        if (GameScreens.tileFlags[r][c]) {
                                            matchCount++;
                                            GameScreens.grid[r][c] = 9;
                                        }
                                        GameScreens.tileFlags[r][c] = false;
                                    }
                                }
                                // floodFill always flags the landing cell, so a count of 1 means
                                // no neighbour matched. That cell was just set to 9 and is now
                                // given the piece type. Two or more cells score instead.
                                if (matchCount <= 1) {
                                    if (GameScreens.grid[targetRow][cursorCol] == 10 ||
                                        GameScreens.grid[targetRow][cursorCol] == 9) {
                                        GameScreens.grid[targetRow][cursorCol] = GameScreens.pieceType;
                                    }
                                } else {
                                    // The spark roll gives 0 to 7 and succeeds on 0 to 5, six
                                    // chances in eight, once per level. The drop starts from the
                                    // landing cell.
                                    if (sparkAvailable) {
                                        randomRoll = Math.abs(GameScreens.rng.nextInt() % 8);
                                        if (randomRoll <= 5) {
                                            sparkAvailable         = false;
                                            sparkDropping          = true;
                                            dropCol                = cursorCol;
                                            dropRow                = targetRow;
                                        }
                                    }
                                    // From level 3, the shield rolls once per scoring match and
                                    // drops only on 5, one chance in eight, also once per level.
                                    if (GameView.speed > 2 && shieldAvailable) {
                                        randomRoll = Math.abs(GameScreens.rng.nextInt() % 8);
                                        if (randomRoll == 5) {
                                            shieldAvailable = false;
                                            shieldDropping      = true;
                                            shieldCol           = cursorCol;
                                            shieldRow           = targetRow;
                                        }
                                    }
                                    // Each flagged cell is credited 50 here and again when the
                                    // effect ends, so a three-cell match adds 150 now and 150
                                    // later.
                                    tileType = GameScreens.pieceType;
                                    scoring  = true;
                                    score   += matchCount * 50;
                                }
                            }
                            // Every landing hands over to the next piece, which also clears
                            // pieceFlying and the search flag.
                            spawnNextPiece();
                        } else if (GameScreens.pieceType == 8) {
                            spriteFrame++;
                            if (spriteFrame == 3) spriteFrame = 0;
                            if (frameCounter % 3 < 2) {
                                g.drawImage(GameScreens.tileImages[GameScreens.pieceType], pieceX, pieceY + 44, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(GameScreens.mineImage, pieceX, pieceY + 44, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            g.drawImage(GameScreens.tileImages[GameScreens.pieceType], pieceX, pieceY, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (GameScreens.pieceType == 8) {
                        spriteFrame++;
                        if (spriteFrame == 3) spriteFrame = 0;
                        g.drawImage(GameScreens.tileImages[GameScreens.pieceType], pieceX, pieceY + 44, Graphics.TOP | Graphics.LEFT);
                        if (frameCounter % 3 < 2) {
                            g.drawImage(GameScreens.tileImages[GameScreens.pieceType], pieceX, pieceY + 44, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(GameScreens.mineImage, pieceX, pieceY + 44, Graphics.TOP | Graphics.LEFT);
                        }
                    }


                    // Only rows 0 to 3 are drawn, and not during the board-full or destroy-all
                    // effects, which draw their own images.
                    if (!boardFull && !destroyingAll) {
                        drawBoard(g, 4);
                    }

                    // Spears appear only from level 3 and are placed only over cells holding a
                    // type below 8.
                    if (!boardFull || spearFalling) {
                        for (int r = 0; r < bottomRow; r++) {
                            for (int c = 0; c < 6; c++) {
                                if (GameScreens.grid[r][c] < 8 && GameView.speed > 2) {
                                    // Each arming picks one spear cell: a random row 0 to 5 and
                                    // column 0 to 6, redrawn until it shares the row or the column
                                    // of the current cell. spearFalling then starts the fall.
                                    if (spearArmed) {
                                        do {
                                            spearRow = Math.abs(GameScreens.rng.nextInt() % 6);
                                            spearCol = Math.abs(GameScreens.rng.nextInt() % 7);
                                        } while (spearRow != r && spearCol != c);
                                        spearFalling = true;
                                        spearArmed   = false;
                                    }
                                    // Draws the spear at its cell, lowered by spearOffset, and
                                    // tests its left half against a 35 by 40 box around the
                                    // character. A hit starts the life-lost message and the
                                    // flicker.
                                    if (r == spearRow && c == spearCol) {
                                        g.setClip(0, 0, 128, 115);
                                        g.drawImage(spearImage, 13 + c * 19, 8 + r * 19 + spearOffset, Graphics.TOP | Graphics.LEFT);
                                        spearTimer++;
                                        if (!shieldFlashing && !lifeLostActive && rectsOverlap(
                                                20 + c * 19, (8 + r * 19) + spearOffset,
                                                spearImage.getWidth() / 2, spearImage.getHeight(),
                                                (cursorX - 4) + 9, 84, 35, 40)) {
                                            lifeLostActive = true;
                                            blinkTimer     = 8;
                                            if (blinkTimer % 2 == 0) {
                                                g.setClip(cursorX - 4 + 12, 80, 30, 40);
                                                g.drawImage(characterImage, (cursorX - 4 + 12) - poseOffset * 30, 80, Graphics.TOP | Graphics.LEFT);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // lives drops once, on the first frame. The message then slides down one pixel
                    // per frame for frames 1 to 26 and ends at 27. Lives reaching 0 sets gameOver.
                    if (lifeLostActive) {
                        if (lifeMessageTimer == 0) lives--;
                        lifeMessageTimer++;
                        if (lifeMessageTimer > 0 && lifeMessageTimer < 27) {
                            if (lives == 1) {
                                GameView.textRenderer.drawString(g, new StringBuffer().append("YOU HAVE ").append(lives).toString(),
                                        64, 64 + lifeMessageTimer, Graphics.BOTTOM | Graphics.HCENTER, true);
                                GameView.textRenderer.drawString(g, "LIFE WITH YOU.", 64, (64 + lifeMessageTimer) + 12, Graphics.BOTTOM | Graphics.HCENTER, true);
                            } else {
                                GameView.textRenderer.drawString(g, new StringBuffer().append("YOU HAVE ").append(lives).toString(),
                                        64, 64 + lifeMessageTimer, Graphics.BOTTOM | Graphics.HCENTER, true);
                                GameView.textRenderer.drawString(g, "LIVES WITH YOU.", 64, (64 + lifeMessageTimer) + 12, Graphics.BOTTOM | Graphics.HCENTER, true);
                            }
                        } else if (lifeMessageTimer >= 27) {
                            lifeLostActive    = false;
                            lifeMessageTimer  = 0;
                        }
                        if (lives == 0) gameOver = true;
                    }

                    // At spearSpeed 3 the spear needs 40 steps to pass 118. It is then parked at row
                    // and column 100.
                    if (spearFalling) {
                        if (spearOffset < 118) {
                            spearOffset += spearSpeed;
                        } else {
                            spearTimer   = 0;
                            spearRow     = 100;
                            spearCol     = 100;
                            spearFalling = false;
                            spearOffset  = 0;
                        }
                    }

                    // The +50 effect lasts eight frames. Cells marked 9 show bonusImages frames 0
                    // to 4 when tileType is 1 to 7, and the text rises one pixel per frame. At the
                    // end, marked cells become 10, which empties them.
                    if (scoring && !clearingLine) {
                        for (int r = 0; r < 7; r++) {
                            for (int c = 0; c < 6; c++) {
                                if (GameScreens.grid[r][c] == 9) {
                                    switch (tileType) {
                                        case 1: case 2: case 3:
                                        case 4: case 5: case 6: case 7:
                                            if (effectFrame < 5) {
                                                g.drawImage(GameScreens.bonusImages[effectFrame], 8 + c * 19, 8 + r * 19, Graphics.TOP | Graphics.LEFT);
                                            }
                                            break;
                                    }
                                    GameView.textRenderer.drawString(g, "+50", 8 + c * 19, (r * 19) - effectFrame, Graphics.BOTTOM | Graphics.VCENTER, true);
                                }
                            }
                        }
                        effectFrame++;
                        if (effectFrame == 8) {
                            effectFrame = 0;
                            scoring     = false;
                            score      += matchCount * 50;
                            for (int r = 0; r < 8; r++) {
                                for (int c = 0; c < 8; c++) {
                                    if (GameScreens.grid[r][c] == 9) {
                                        GameScreens.grid[r][c] = 10;
                                    }
                                }
                            }
                            matchCount = 0;
                        }
                    }

                    // The +200 effect advances only on even GameView.frameCount values, so its
                    // eight steps take about sixteen frames.
                    if (clearingLine && !scoring && !boardFull) {
                        for (int c = 0; c < 6; c++) {
                            if (pendingRow[c] <= 7) {
                                switch (pendingRow[c]) {
                                    case 1: case 2: case 3:
                                    case 4: case 5: case 6: case 7:
                                        if (effectFrame < 5) {
                                            g.drawImage(GameScreens.bonusImages[effectFrame], 8 + c * 19, 8 + (targetRow - 1) * 19, Graphics.TOP | Graphics.LEFT);
                                        }
                                        break;
                                }
                            }
                        }
                        // At row 0 the text starts 5 pixels lower and moves down; at other rows it
                        // rises.
                        if (targetRow - 1 == 0) {
                            GameView.textRenderer.drawString(g, "+200", 8 + cursorCol * 19, ((targetRow - 1) * 19) + 5 + effectFrame, Graphics.BOTTOM | Graphics.VCENTER, true);
                        } else {
                            GameView.textRenderer.drawString(g, "+200", 8 + cursorCol * 19, ((targetRow - 1) * 19) - effectFrame, Graphics.BOTTOM | Graphics.VCENTER, true);
                        }
                        if (GameView.frameCount % 2 == 0) effectFrame++;
                        if (effectFrame == 8) {
                            effectFrame  = 0;
                            clearingLine = false;
                            score       += 200;
                            // Empties the cleared row and any type 8 cell from row 0 to the
                            // landing row, and resets pendingRow.
                            for (int r = 0; r <= targetRow; r++) {
                                for (int c = 0; c < 7; c++) {
                                    GameScreens.grid[targetRow - 1][c] = 10;
                                    if (GameScreens.grid[r][c] == 8) {
                                        GameScreens.grid[r][c] = 10;
                                    }
                                    pendingRow[c] = 10;
                                }
                            }
                            // Rows above the cleared one move down by one, working from the lowest
                            // upward so each row is copied before it is overwritten. With
                            // targetRow 3, row 1 goes to row 2, then row 0 goes to row 1.
                            for (int r = targetRow - 2; r >= 0; r--) {
                                for (int c = 0; c < 7; c++) {
                                    GameScreens.grid[r + 1][c] = GameScreens.grid[r][c];
                                }
                            }
                            // Row 0 is refilled with random types 1 to 6, written through
                            // gridBuffer.
                            for (int c = 0; c < 7; c++) {
                                GameScreens.gridBuffer[0][c] = Math.abs(GameScreens.rng.nextInt() % 6) + 1;
                                GameScreens.grid[0][c]          = GameScreens.gridBuffer[0][c];
                            }
                        }
                    }

                    // The shield falls one pixel per frame and switches to shieldImage2 once it is
                    // below 44. A catch by the character box starts shieldFlashing, and reaching
                    // 104 ends the drop.
                    if (shieldDropping) {
                        if (shieldY < 104) {
                            if (shieldY <= 44) {
                                if (shieldBlink % 2 == 0) {
                                    g.drawImage(shieldImage1, 19 * shieldCol + 9, 18 * shieldRow + shieldY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawImage(shieldImage1, 19 * shieldCol + 7, 18 * shieldRow + shieldY, Graphics.TOP | Graphics.LEFT);
                                }
                            } else {
                                if (shieldBlink % 2 == 0) {
                                    g.drawImage(shieldImage2, 19 * shieldCol + 4, 18 * shieldRow + shieldY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawImage(shieldImage2, 19 * shieldCol + 2, 18 * shieldRow + shieldY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            if (rectsOverlap(19 * shieldCol - 3, 18 * shieldRow + shieldY,
                                    shieldImage2.getWidth(), shieldImage2.getHeight(),
                                    cursorX - 4, 73, 30, 40)) {
                                shieldDropping = false;
                                shieldFlashing = true;
                            }
                            shieldY++;
                            shieldBlink++;
                        } else {
                            shieldDropping = false;
                        }
                    }

                    // The eight-value cycle of shieldBlink moves the held shield between four
                    // positions, two frames each. The flashing ends at the first frame whose
                    // remaining seconds read 0 or 30.
                    if (shieldFlashing) {
                        g.setClip(0, 0, 128, 128);
                        if (shieldBlink >= 8) shieldBlink = 0;
                        if (shieldBlink >= 0 && shieldBlink < 2) {
                            g.drawImage(shieldImage2, (cursorX - 9) + 20, 85, Graphics.TOP | Graphics.LEFT);
                        }
                        if (shieldBlink >= 2 && shieldBlink < 4) {
                            g.drawImage(shieldImage2, (cursorX - 8) + 20, 86, Graphics.TOP | Graphics.LEFT);
                        }
                        if (shieldBlink >= 4 && shieldBlink < 6) {
                            g.drawImage(shieldImage2, (cursorX - 7) + 20, 85, Graphics.TOP | Graphics.LEFT);
                        }
                        if (shieldBlink >= 6 && shieldBlink < 8) {
                            g.drawImage(shieldImage2, (cursorX - 8) + 20, 84, Graphics.TOP | Graphics.LEFT);
                        }
                        shieldBlink++;
                    }

                    // Power drop animation
                    if (sparkDropping) {
                        // The spark falls 3 pixels per frame, alternating its two images. If it
                        // passes 118 uncaught, the drop ends, and because sparkAvailable is
                        // already cleared, no other spark falls this level.
                        if (dropOffset < 118) {
                            sparkFrame++;
                            g.setClip(0, 0, 128, 115);
                            if (frameCounter % 2 == 0) {
                                g.drawImage(sparkImage0, 12 + 18 * dropCol, dropRow + dropOffset, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(sparkImage1, 12 + 18 * dropCol, dropRow + dropOffset, Graphics.TOP | Graphics.LEFT);
                            }
                            dropOffset += 3;
                            // A catch enables the key 1 power through powerReady and returns
                            // dropOffset to 10 for the next drop.
                            if (rectsOverlap(12 + 19 * dropCol, dropRow + dropOffset,
                                    sparkImage0.getWidth() / 2, sparkImage0.getHeight(),
                                    (cursorX - 4) + 9, 88, 30, 40)) {
                                sparkDropping = false;
                                powerReady    = true;
                                sparkFrame    = -1;
                                dropOffset    = 10;
                            }
                        } else {
                            sparkDropping = false;
                        }
                    }

                    // Once the spark is caught, the hint scrolls down one pixel per frame until
                    // hintY reaches 83.
                    if (powerReady) {
                        if (sparkFrame < 2) {
                            sparkFrame++;
                        } else {
                            sparkFrame = 0;
                        }
                        if (hintY < 83) {
                            hintY++;
                            g.setClip(0, 0, 128, 108);
                            GameView.textRenderer.drawString(g, "PRESS 1 AT ANY TIME TO", 64, hintY, Graphics.BOTTOM | Graphics.HCENTER, true);
                            GameView.textRenderer.drawString(g, "DESTROY ALL ENEMIES", 64, hintY + 11, Graphics.BOTTOM | Graphics.HCENTER, true);
                        }
                        g.setClip(0, 0, 128, 128);
                    }

                    // Destroy-all shows the bonus frames on every nonempty cell, advancing on even
                    // frame counts. At step 8 it adds 200, empties the board, refills row 0 with
                    // types 1 to 7, rolls new current and next pieces, and resets the landing
                    // search.
                    if (destroyingAll) {
                        for (int r = 0; r <= 8; r++) {
                            for (int c = 0; c < 6; c++) {
                                tileType = GameScreens.grid[r][c];
                                if (tileType != 10) {
                                    switch (tileType) {
                                        case 1: case 2: case 3:
                                        case 4: case 5: case 6: case 7:
                                            if (effectFrame < 5) {
                                                g.drawImage(GameScreens.bonusImages[effectFrame], 8 + c * 19, 8 + r * 19, Graphics.TOP | Graphics.LEFT);
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        if (targetRow - 1 == 0) {
                            GameView.textRenderer.drawString(g, "+200", 8 + cursorCol * 19, ((targetRow - 1) * 19) + 5 + effectFrame, Graphics.BOTTOM | Graphics.VCENTER, true);
                        } else {
                            GameView.textRenderer.drawString(g, "+200", 8 + cursorCol * 19, ((targetRow - 1) * 19) - effectFrame, Graphics.BOTTOM | Graphics.VCENTER, true);
                        }
                        if (GameView.frameCount % 2 == 0) effectFrame++;
                        if (effectFrame == 8) {
                            effectFrame  = 0;
                            score       += 200;
                            destroyingAll = false;
                            matchCount    = 0;
                            targetRow     = 2;
                            bottomRow     = 5;
                            pieceFlying   = false;
                            boardFull     = false;
                            searchStarted = false;
                            scoring       = false;
                            for (int r = 0; r < 8; r++) {
                                for (int c = 0; c < 8; c++) {
                                    GameScreens.grid[r][c] = 10;
                                }
                            }
                            for (int r = 0; r < 8; r++) {
                                for (int c = 0; c < 8; c++) {
                                    GameScreens.tileFlags[r][c] = false;
                                }
                            }
                            for (int r = 0; r < 1; r++) {
                                for (int c = 0; c < 7; c++) {
                                    GameScreens.gridBuffer[0][c] = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
                                    // Points grid at gridBuffer, so the board and the buffer are
                                    // then one array and the row just written is the board's row
                                    // 0.
                                    GameScreens.grid      = GameScreens.gridBuffer;
                                }
                            }
                            GameScreens.pieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
                            nextPieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
                            cursorCol     = cursorColIndex;
                        }
                    }

                    // While no piece or effect is running, any non-10 cell in row 4, the first row
                    // drawBoard does not draw, sets boardFull. Its effect advances on every third
                    // frame count and ends in gameOver.
                    if (!pieceFlying && !scoring && !clearingLine) {
                        for (int c = 0; c < 6; c++) {
                            if (GameScreens.grid[4][c] != 10) {
                                boardFull = true;
                            }
                        }
                        if (boardFull) {
                            for (int r = 0; r <= 8; r++) {
                                for (int c = 0; c < 6; c++) {
                                    tileType = GameScreens.grid[r][c];
                                    if (tileType != 10) {
                                        switch (tileType) {
                                            case 1: case 2: case 3:
                                            case 4: case 5: case 6: case 7:
                                                if (effectFrame < 5) {
                                                    g.drawImage(GameScreens.bonusImages[effectFrame], 8 + c * 19, 8 + r * 19, Graphics.TOP | Graphics.LEFT);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                            if (GameView.frameCount % 3 == 0) effectFrame++;
                            if (effectFrame == 8) {
                                effectFrame = 0;
                                boardFull = false;
                                gameOver    = true;
                            }
                        }
                    }

                    // Remaining time is rounded up to whole seconds. On level 1, 500 ms in gives
                    // 119500 ms, which is 120 s, shown as 2:00; 1001 ms in gives 118999 ms, which
                    // is 119 s, shown as 1:59.
                    int elapsedMs  = (int) (System.currentTimeMillis() - levelStartTime);
                    int totalMs    = levelDurations[GameView.speed - 1] - elapsedMs;
                    int totalSecs  = (totalMs + 999) / 1000;
                    int remainingSecs = totalSecs % 60;
                    int remainingMins = (totalSecs / 60) % 60;

                    // Seconds are padded to two digits; minutes are not.
                    if (lastSeconds != remainingSecs) {
                        lastSeconds = remainingSecs;
                        if (lastSeconds < 10) {
                            secondsText = new StringBuffer().append("0").append(lastSeconds).toString();
                        } else {
                            secondsText = String.valueOf(lastSeconds);
                        }
                    }
                    if (lastMinutes != remainingMins) {
                        lastMinutes = remainingMins;
                        minutesText = String.valueOf(lastMinutes);
                    }

                    // When time runs out, the level intro returns. On levels 1 to 4 the game moves
                    // to the next level and unlocks it; on level 5 it sets gameWon and puts
                    // GameView.speed back to 1.
                    if (System.currentTimeMillis() - levelStartTime > levelDurations[GameView.speed - 1]) {
                        inLevelIntro      = true;
                        levelIntroPending = true;
                        if (GameView.speed < 5) {
                            GameView.speed++;
                            if (GameView.level <= GameView.speed) {
                                GameView.level = GameView.speed;
                            }
                        } else if (GameView.speed == 5) {
                            inLevelIntro = true;
                            gameWon      = true;
                            GameView.speed = 1;
                        }
                    }

                    // Spears are armed on remaining-second marks: every 10 s on level 3, every 4 s
                    // on level 4 and every 2 s on level 5, and only when no spear is falling.
                    if (GameView.speed == 3 && remainingSecs % 10 == 0 && !spearFalling) spearArmed = true;
                    if (GameView.speed == 4 && remainingSecs % 4  == 0 && !spearFalling) spearArmed = true;
                    if (GameView.speed == 5 && remainingSecs % 2  == 0 && !spearFalling) spearArmed = true;
                    if (shieldFlashing && remainingSecs % 30 == 0) shieldFlashing = false;
                    // A score of exactly 1000 matches neither test, so spawnInterval keeps its
                    // previous value there.
                    if (score > 500  && score < 1000) spawnInterval = 500;
                    if (score > 1000)                  spawnInterval = 400;

                    // When the frame count reaches a multiple of spawnInterval and nothing is
                    // running, the board moves down a row. The last row from targetRow downward
                    // that holds a tile becomes bottomRow, rows bottomRow to 0 are copied one
                    // lower, and row 0 gets random types 1 to 6. Example: tiles in rows 0 to 2
                    // give bottomRow 2, so rows 2, 1 and 0 move to 3, 2 and 1. The frame count is
                    // then set back to 0.
                    if (GameView.frameCount % spawnInterval == 0 &&
                            !pieceFlying && !clearingLine && !scoring && !boardFull) {
                        GameView.frameCount = 0;
                        for (int r = targetRow; r < 9; r++) {
                            for (int c = 0; c < 8; c++) {
                                if (GameScreens.grid[r][c] != 10) {
                                    bottomRow = r;
                                }
                            }
                        }
                        // If that row lies above targetRow, it is moved to targetRow - 1. The copy
                        // runs only while bottomRow is less than 6.
                        if (bottomRow < targetRow) bottomRow = targetRow - 1;
                        if (bottomRow < 6) {
                            for (int r = bottomRow; r >= 0; r--) {
                                for (int c = 0; c < 7; c++) {
                                    GameScreens.grid[r + 1][c] = GameScreens.grid[r][c];
                                }
                            }
                        }
                        for (int c = 0; c < 7; c++) {
                            GameScreens.gridBuffer[0][c] = Math.abs(GameScreens.rng.nextInt() % 6) + 1;
                            GameScreens.grid[0][c]          = GameScreens.gridBuffer[0][c];
                        }
                    }


                    // HUD preview of the next piece; type 8 blinks here as it does in flight.
                    g.setClip(0, 108, 128, 20);
                    if (nextPieceType == 8) {
                        spriteFrame++;
                        if (spriteFrame == 3) spriteFrame = 0;
                        if (frameCounter % 3 < 2) {
                            g.drawImage(GameScreens.tileImages[nextPieceType], 1, 107, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(GameScreens.mineImage, 1, 107, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        g.drawImage(GameScreens.tileImages[nextPieceType], 1, 107, Graphics.TOP | Graphics.LEFT);
                    }
                    // Score, followed by the cached minutes and seconds texts.
                    GameView.textRenderer.drawString(g, new StringBuffer().append("$: ").append(score).toString(), 28, 121, Graphics.BOTTOM | Graphics.VCENTER, true);
                    g.drawImage(timeIcon, 80, 120, Graphics.TOP | Graphics.LEFT);
                    GameView.textRenderer.drawString(g, new StringBuffer().append(" ").append(minutesText).append(" ").toString(), 87, 121, Graphics.BOTTOM | Graphics.VCENTER, true);
                    GameView.textRenderer.drawString(g, new StringBuffer().append(": ").append(secondsText).toString(), 100, 121, Graphics.BOTTOM | Graphics.VCENTER, true);
                }
            }
        } catch (Exception e5) {
        }

        // The footer is drawn again under a clip that covers it, so anything the body left there
        // is overwritten, and the clip then returns to the play area.
        g.setClip(0, 0, 128, 170);
        g.setColor(255, 0, 0);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 129, 128, 34);
        g.setClip(0, 0, 128, 128);
    }


    /**
     * Depth-first fill from (row, col) over rows 0 to 7 and columns 0 to 5. Neighbours are
     * compared with pieceType, the thrown type, because the landing cell is empty. The stacks hold
     * the path for backtracking, but each step and each pop still recurses, so call depth grows
     * with region size. Every visited cell, the start included, ends flagged.
     */
    private static void floodFill(int row, int col) {
        // Resumes at floodDir: 0 for a new cell, or, on a backtrack, the direction after the one
        // that led away, restored from dirStack.
        int dir = floodDir;
        while (dir < 4) {
            // A move needs a neighbour inside rows 0 to 7 and columns 0 to 5 that holds pieceType
            // and is not yet flagged. The flag test keeps the fill from revisiting cells.
            boolean moved = row + rowDelta[dir] >= 0
                    && row + rowDelta[dir] < 8
                    && col + colDelta[dir] >= 0
                    && col + colDelta[dir] < 6
                    && GameScreens.pieceType == GameScreens.grid[row + rowDelta[dir]][col + colDelta[dir]]
                    && !GameScreens.tileFlags[row + rowDelta[dir]][col + colDelta[dir]];
            if (moved) {
                // The cell is flagged and pushed with dir + 1 before moving, so a later pop
                // resumes it at the next direction.
                GameScreens.tileFlags[row][col] = true;
                rowStack.push(row);
                colStack.push(col);
                dirStack.push(dir + 1);
                row    += rowDelta[dir];
                col    += colDelta[dir];
                floodDir = 0;
                floodFill(row, col);
            }
            dir++;
        }
        // After all four directions fail, the cell is flagged and the last pushed cell is popped
        // so the fill continues there.
        if (!rowStack.isEmpty() || !colStack.isEmpty() || !dirStack.isEmpty()) {
            GameScreens.tileFlags[row][col] = true;
            row      = rowStack.pop();
            col      = colStack.pop();
            floodDir = dirStack.pop();
            floodFill(row, col);
        }
        GameScreens.tileFlags[row][col] = true;
    }

    /**
     * Draws rows 0 to height - 1 at 19-pixel spacing, only for codes below 8. Codes 8 and above,
     * including the marked value 9 and the empty value 10, are not drawn.
     */
    private static void drawBoard(Graphics g, int height) {
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < 6; c++) {
                if (GameScreens.grid[r][c] < 8) {
                    g.drawImage(GameScreens.tileImages[GameScreens.grid[r][c]], 8 + c * 19, 5 + r * 19, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Ends a throw: clears the per-throw state, moves the preview type into GameScreens.pieceType,
     * returns the piece to the character and picks a new preview.
     */
    private static void spawnNextPiece() {
        matchCount  = 0;
        spriteFrame = 0;
        floodDir    = 0;
        rowStack.values = null;
        colStack.values = null;
        dirStack.values = null;
        pieceFlying   = false;
        searchStarted = false;
        GameScreens.pieceType = nextPieceType;
        // Type 8 is picked only when nextInt() % 9 equals 8, which needs a positive draw, and
        // never twice in a row; otherwise the type is 1 to 7.
        if (GameScreens.rng.nextInt() % 9 == 8 && nextPieceType != 8) {
            nextPieceType = 8;
        } else {
            nextPieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
        }
        // 41 is the hand position above the character.
        pieceY = 41;
        pieceX = cursorX;
    }

    /**
     * Sets up a fresh board for play. It starts the level clock, fills row 0 with types 1 to 7 and
     * empties rows 1 to 8, rolls the current and next pieces, puts the character in column 3 at x
     * 65 and restores 3 lives. Score is left unchanged.
     */
    private static void startGame() {
        levelStartTime = System.currentTimeMillis();
        // spawnNextPiece runs first to clear the throw state; the piece types it sets are replaced
        // below.
        spawnNextPiece();
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                GameScreens.tileFlags[r][c] = false;
            }
        }
        // grid is pointed at gridBuffer, so the rows 1 to 8 emptied next belong to the same array.
        for (int r = 0; r < 1; r++) {
            for (int c = 0; c < 8; c++) {
                GameScreens.gridBuffer[0][c] = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
                GameScreens.grid      = GameScreens.gridBuffer;
            }
        }
        for (int r = 1; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                GameScreens.grid[r][c] = 10;
            }
        }
        GameScreens.pieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
        nextPieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
        cursorCol     = cursorColIndex;
        pieceX        = 65;
        cursorX       = 65;
        lives         = 3;
    }


    /**
     * Called when a level intro is dismissed. It restarts the level clock, empties the board,
     * rolls new pieces and returns every effect and bonus flag to its starting value. Clearing
     * playing makes paint take the non-play path again. Score is not touched, so it carries into
     * the next level.
     */
    private static void resetLevel() {
        GameScreens.pageNumber = 0;
        levelStartTime        = System.currentTimeMillis();
        floodDir              = 0;
        matchCount            = 0;
        targetRow             = 2;
        pieceY                = 41;
        effectFrame           = 0;
        spawnInterval         = 432;
        bottomRow             = 5;
        pieceX                = 65;
        cursorColIndex        = 3;
        cursorX               = 65;
        pieceFlying           = false;
        boardFull             = false;
        searchStarted         = false;
        gameOver              = false;
        restartRequested      = false;
        gameWon               = false;
        playing               = false;

        scoring               = false;
        clearingLine          = false;

        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                GameScreens.grid[r][c] = 10;
            }
        }
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                GameScreens.tileFlags[r][c] = false;
            }
        }
        for (int r = 0; r < 1; r++) {
            for (int c = 0; c < 7; c++) {
                GameScreens.gridBuffer[0][c] = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
                GameScreens.grid      = GameScreens.gridBuffer;
            }
        }
        GameScreens.pieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
        nextPieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
        cursorCol     = cursorColIndex;

        // --- Power / bonus state ---
        poseOffset          = 0;
        tilt                = 0;
        throwStep           = 0;
        dropOffset          = 10;
        sparkFrame          = 0;
        spearOffset         = 0;
        spearTimer          = 0;
        shieldY             = 10;
        shieldBlink         = 0;
        hintY               = 54;
        lifeMessageTimer    = 0;
        throwActive         = false;
        throwFading         = false;
        sparkAvailable      = true;
        shieldAvailable = true;
        sparkDropping       = false;
        powerReady          = false;
        destroyingAll       = false;
        shieldDropping      = false;
        shieldFlashing      = false;
        lifeLostActive      = false;
        // Levels 1 and 2 keep the previous spearSpeed; spears appear only from level 3.
        if (GameView.speed == 3) spearSpeed = 3;
        if (GameView.speed == 4) spearSpeed = 4;
        if (GameView.speed == 5) spearSpeed = 5;
    }

    /**
     * Acts on the key code according to the current phase. Each branch only sets flags or
     * positions for paint to use.
     */
    public final void handleKey(int keyCode) {
        switch (keyCode) {
            // Codes -22 and 22 leave the menu for scene 2, or during play toggle the pause.
            // Resuming calls resumeTimer so the paused time is not counted.
            case -22:
            case  22:
                if (onMenu) {
                    GameScreens.scene      = 2;
                    GameScreens.subScene   = 0;
                    GameView.screenState = 0;
                    return;
                }
                if (!onMenu && playing) {
                    if (GameView.paused || gameOver) {
                        GameView.paused = false;
                        resumeTimer();
                        pauseStart = 0L;
                    } else {
                        GameView.paused = true;
                        pauseStart  = System.currentTimeMillis();
                    }
                    return;
                }
                break;

            // Codes -21 and 21 pause the game and switch to scene 3. A pause that is already being
            // timed keeps its original start.
            case -21:
            case  21:
                if (!onMenu && playing && !gameOver) {
                    GameView.paused   = true;
                    GameScreens.scene       = 3;
                    GameScreens.subScene    = 0;
                    GameScreens.selection  = 0;
                    GameView.screenState = 0;
                    if (pauseStart == 0) {
                        pauseStart = System.currentTimeMillis();
                    }
                }
                break;

            // Key 5 and codes -20 and 20 move from the menu to the level intro, dismiss the intro
            // or an end screen, or start a throw during play.
            case -20:
            case  20:
            case Canvas.KEY_NUM5:
                if (onMenu) {
                    playing            = false;
                    onMenu             = false;
                    inLevelIntro       = true;
                    levelIntroPending  = true;
                    spawnNextPiece();
                    return;
                }
                if (inLevelIntro) {
                    if (gameOver || gameWon) {
                        if (gameWon) {
                            gameWon           = false;
                            inLevelIntro      = false;
                            levelIntroPending = false;
                            GameView.screenState = 0;
                            GameView.finalScore = score;
                            // Name entry (scene 6) happens only when GameView.finalScore reaches
                            // the fifth entry of topScores.
                            if (GameView.finalScore >= HighScoreStore.topScores[4]) {
                                GameScreens.nameState = 0;
                                GameScreens.scene     = 6;
                            } else {
                                GameScreens.scene     = 2;
                                GameView.selection = 0;
                            }
                        }
                        return;
                    }
                    // not game over / won: dismiss the level intro
                    if (levelIntroPending) {
                        // Dismissing a level's intro unlocks that level if needed, and resetLevel
                        // prepares it.
                        if (GameView.level <= GameView.speed) {
                            GameView.level = GameView.speed;
                        }
                        resetLevel();
                    }
                    inLevelIntro      = false;
                    levelIntroPending = false;
                    return;
                }
                if (!onMenu && playing && !GameView.paused) {
                    // A throw starts only when no scoring, board-full, throw or destroy-all phase
                    // is running. The piece and the target column follow the cursor either way.
                    if (!scoring && !boardFull && !throwActive && !destroyingAll) {
                        throwStep  = 0;
                        poseOffset = 0;
                        tilt       = 0;
                        throwActive = true;
                    }
                    pieceX    = cursorX;
                    cursorCol = cursorColIndex;
                    // On the game-over screen, the same key requests the restart that paint then
                    // carries out.
                    if (gameOver) restartRequested = true;
                }
                break;

            case  -8:
                return;

            // up: decrease level selection / scroll level-intro text
            case  -1:
            case   1:
            case Canvas.KEY_NUM2:
                // On the menu, the selected level goes down but not below 1; in the intro, the
                // page goes back but not below 0.
                if (onMenu) {
                    if (GameView.speed > 1) {
                        GameView.speed--;
                    }
                    // When DemoManager reports usageMode 1 and checkExpired() returns true,
                    // GameView.level is replaced by getThreshold(). That value then limits which
                    // levels the down key can select.
                    if (DemoManager.usageMode == 1 && DemoManager.checkExpired()) {
                        GameView.level = DemoManager.getThreshold();
                    }
                    return;
                } else if (inLevelIntro) {
                    if (GameScreens.pageNumber != 0) GameScreens.pageNumber--;
                    return;
                }
                break;

            // down: increase level selection / scroll level-intro text
            case  -6:
            case   6:
            case Canvas.KEY_NUM8:
                if (onMenu) {
                    // The selection can rise only to the highest unlocked level, and never past 5.
                    if (GameView.speed < 5 && GameView.speed < GameView.level) {
                        GameView.speed++;
                    }
                    if (DemoManager.usageMode == 1 && DemoManager.checkExpired()) {
                        GameView.level = DemoManager.getThreshold();
                    }
                    return;
                } else if (inLevelIntro) {
                    // Pages stop at (lines - 1) / pageSize. With 7 wrapped lines and a pageSize of
                    // 3 that is 2, giving pages 0 to 2.
                    if (GameScreens.pageNumber < (wrappedLines.size() - 1) / GameScreens.pageSize) {
                        GameScreens.pageNumber++;
                    }
                    return;
                }
                break;

            // right: move cursor right
            case  -5:
            case   5:
            case Canvas.KEY_NUM6:
                // Moves one 19-pixel column right, stopping at column 5 and x 103; from 65 the
                // steps are 84, then 103. Moving is blocked while a piece flies.
                if (!onMenu && playing && !pieceFlying) {
                    if (cursorColIndex < 5) {
                        cursorColIndex++;
                    } else {
                        cursorColIndex = 5;
                    }
                    if (cursorX < 102) {
                        cursorX = cursorX + 18 + 1;
                    } else {
                        cursorX = 103;
                    }
                    pieceX = cursorX;
                    return;
                }
                break;

            // left: move cursor left
            case  -2:
            case   2:
            case Canvas.KEY_NUM4:
                // Moves one column left, stopping at column 0 and x 8; from 65 the steps are 46,
                // 27 and 8.
                if (!onMenu && playing && !pieceFlying) {
                    if (cursorColIndex > 0) {
                        cursorColIndex--;
                    } else {
                        cursorColIndex = 0;
                    }
                    if (cursorX > 8) {
                        cursorX -= 19;
                    } else {
                        cursorX = 8;
                    }
                    pieceX = cursorX;
                    return;
                }
                break;

            case Canvas.KEY_POUND:
                return;
            // 1: use the destroy-all power
            case Canvas.KEY_NUM1:
                // Spends the caught spark, so destroy-all runs once per catch.
                if (powerReady) {
                    powerReady    = false;
                    destroyingAll = true;
                    return;
                }
                break;

            default:
                return;
        }
    }

    /**
     * Returns everything to the menu state for a new game. It calls startGame, then clears the
     * score, the name-entry state and GameView.finalScore, sets loadState and loadStep to 0 so the
     * next start runs the loading path, empties and refills the board, and resets every effect
     * flag.
     */
    public static void resetGame() {
        startGame();
        GameScreens.nameState = 0;
        if (GameScreens.str_pressedKey.length() > 0) {
            GameScreens.str_pressedKey.setLength(0);
        }
        GameScreens.scoreLoaded = false;
        GameView.finalScore         = 0;
        score                       = 0;
        GameView.selection          = 1;
        loadState                   = 0;
        loadStep                    = 0;
        floodDir                    = 0;
        matchCount                  = 0;
        targetRow                   = 2;
        pieceY                      = 41;
        effectFrame                 = 0;
        spawnInterval               = 432;
        bottomRow                   = 5;
        pieceX                      = 65;
        cursorColIndex              = 3;
        cursorX                     = 65;
        GameScreens.scoreLoaded    = false;
        onMenu                      = true;
        pieceFlying                 = false;
        boardFull                   = false;
        searchStarted               = false;
        gameOver                    = false;
        restartRequested            = false;
        gameWon                     = false;
        playing                     = false;
        scoring                     = false;
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                GameScreens.grid[r][c] = 10;
            }
        }
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                GameScreens.tileFlags[r][c] = false;
            }
        }
        for (int r = 0; r < 1; r++) {
            for (int c = 0; c < 7; c++) {
                GameScreens.gridBuffer[0][c] = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
                GameScreens.grid      = GameScreens.gridBuffer;
            }
        }
        GameScreens.pieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
        nextPieceType = Math.abs(GameScreens.rng.nextInt() % 7) + 1;
        cursorCol     = cursorColIndex;
        lives         = 3;
        if (GameView.speed == 3) spearSpeed = 3;
        if (GameView.speed == 4) spearSpeed = 4;
        if (GameView.speed == 5) spearSpeed = 5;

        poseOffset          = 0;
        tilt                = 0;
        throwStep           = 0;
        dropOffset          = 10;
        sparkFrame          = 0;
        spearOffset         = 0;
        spearTimer          = 0;
        shieldY             = 10;
        shieldBlink         = 0;
        hintY               = 54;
        lifeMessageTimer    = 0;
        throwActive         = true;
        throwFading         = false;
        sparkAvailable      = true;
        shieldAvailable = true;
        sparkDropping       = false;
        powerReady          = false;
        destroyingAll       = false;
        shieldDropping      = false;
        shieldFlashing      = false;
        lifeLostActive      = false;
    }

    /**
     * Adds the paused span to levelStartTime, so the remaining time is unchanged: a 5000 ms pause
     * moves the start 5000 ms later. pauseStart then returns to 0.
     */
    public static void resumeTimer() {
        long pausedDuration = System.currentTimeMillis() - pauseStart;
        levelStartTime += pausedDuration;
        pauseStart      = 0L;
    }

    /**
     * Tests two rectangles, each given as x, y, width and height. Edges count, so rectangles that
     * only touch overlap: one at x 0 with width 10 and one at x 10 pass the x test.
     */
    private static boolean rectsOverlap(int ax, int ay, int aw, int ah,
                                        int bx, int by, int bw, int bh) {
        boolean overlap = false;
        if (ax + aw >= bx && ax <= bw + bx) {
            if (ay + ah >= by && ay <= bh + by) {
                overlap = true;
            }
        }
        return overlap;
    }
}
