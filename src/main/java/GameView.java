/*
 * Full-screen canvas that drives the game. While the canvas is visible, a background thread
 * repaints about every 60 ms. Both paint and keyPressed dispatch on the static screenState to one
 * of four targets: the menu, the game screen, a save-and-quit step or the demo screen. The static
 * fields hold state that other classes share, such as level and muted, which HighScoreStore saves
 * and loads.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameView extends Canvas implements Runnable {

    AfterHoursBar_M_128x160 midlet;

    GameScreens menuScreen;
    GameScreen gameScreen;

    static BitmapFont overlayRenderer;
    static BitmapFont textRenderer;

    // idle screen.. if in menu then 0, if in game then 1
    static int screenState = 0;

    // font info
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    
    // selection options
    static int selection = 0;

    // level state
    static int level = 1;
    static int speed = 1;
    static int finalScore = 0;
    static int frameCount = 0;

    // sound options
    static boolean muted = true;
    static boolean paused = false;
   
    // game loop
    volatile Thread loopThread;

    public GameView(AfterHoursBar_M_128x160 midlet) {
        this.midlet = midlet;

        // creates menu
        menuScreen = new GameScreens();

        gameScreen = new GameScreen();
    }

    /**
     * Clearing loopThread makes the run loop's identity check fail, so the thread exits after its
     * current frame.
     */
    protected final void hideNotify() {
        // stop the loop
        loopThread = null;
        
    }

    protected final void showNotify() {
        // A fresh thread starts on each show, and any older thread still sleeping stops once it
        // sees it no longer matches loopThread.
        loopThread = new Thread(this);
        loopThread.start();
    }

    public final void run() {
        while (loopThread == Thread.currentThread()) {
            frameCount++;
            try {
                long start = System.currentTimeMillis();
                repaint();
                long end = System.currentTimeMillis();
                // Sleeps for what is left of a 60 ms frame. If the frame took longer, the argument
                // is negative, sleep throws, and the empty catch lets the loop carry on at once.
                Thread.sleep(60L - (end - start));
            } catch (Exception e) {
            }
        }
    }

    public final void paint(Graphics g) {
        // check demo time remaining first
        if(DemoManager.checkExpired()) {
            // This is checked on every paint, so expiry overrides any screen, and nothing here
            // moves the state back out of 1000.
            screenState = 1000;
        }

        switch (screenState) {
            case 0: {
                menuScreen.paint(g);
                break;
            }
            case 1: {
                gameScreen.paint(g);
                break;
            }
            case 2: {

                // State 2 saves and quits from inside paint, once per repaint for as long as the
                // state stays 2.
                saveAndQuit();
                break;
            }
            case 1000: {
                 DemoManager.drawDemoScreen(g);
                 break;

            }
        }
    }

    public final void keyPressed(int keyCode) {
        switch (screenState) {
            case 0: {
                menuScreen.keyPressed(keyCode);
                break;
            }
            case 1: {
                gameScreen.handleKey(keyCode);
                break;
            }
            case 1000: {
                 switch(keyCode) {
                    case KEY_STAR:
                    case -21: {
                        saveAndQuit();
                        break;
                    }
                 }
                break;
            }
        }
    }

    private void saveAndQuit() {
        // Save game settings to recordstore
        HighScoreStore.saveSettings();

       midlet.showEndAd();
    }
}
