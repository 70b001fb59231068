import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's Headless mode, with the project's JAD (its
 * ScoreServer pointed at the stand-in) and device file, and drives its GameView as the game loop
 * does: each frame counts and paints.
 */
final class Handset {
	static GameView view;
	static Image screen;
	static Graphics g;
	static String demoVersion;
	/** The stand-in score server, on a free port of this machine, that the JAD's ScoreServer names. */
	static String serverUrl;

	static GameView start() throws Exception {
		if (view == null) {
			serverUrl = "http://localhost:" + ScoreServer.start(0).getAddress().getPort();
			File jad = File.createTempFile("AfterHoursBar", ".jad");
			jad.deleteOnExit();
			String settings = new String(Files.readAllBytes(Paths.get("AfterHoursBar.jad")), "UTF-8");
			Files.write(jad.toPath(), settings.replaceAll("ScoreServer: .*", "ScoreServer: " + serverUrl).getBytes("UTF-8"));
			Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", jad.getPath(),
					"--device", "device/device.xml", "AfterHoursBar_M_128x160" });
			for (int i = 0; i < 100 && (AfterHoursBar_M_128x160.display == null
					|| !(AfterHoursBar_M_128x160.display.getCurrent() instanceof GameView)); i++) {
				Thread.sleep(50);
			}
			view = (GameView) AfterHoursBar_M_128x160.display.getCurrent();
			demoVersion = view.midlet.getAppProperty("DemoVersion");
			// The tests paint each frame themselves; the game's own loop ends once loopThread is cleared.
			view.loopThread = null;
			Thread.sleep(200);
			screen = Image.createImage(128, 160);
			g = screen.getGraphics();
			GameView.screenState = 0;
			GameScreens.scene = 0;
			GameScreens.loading = 0;
			frames(11);
		}
		return view;
	}

	/** The main menu with a fresh game, under the JAD's demo setting. */
	static void mainMenu() throws Exception {
		start();
		DemoManager.init(demoVersion, null, null);
		DemoManager.setCounter((byte) 1);
		GameScreen.resetGame();
		GameView.screenState = 0;
		GameView.selection = 0;
		GameView.speed = 1;
		GameView.paused = false;
		GameScreens.scene = 2;
		GameScreens.subScene = 0;
		GameScreens.selection = 0;
		GameScreens.pageNumber = 0;
	}

	/** From the main menu: START, level 1, the level intro and the loading bar, into play. */
	static void play() throws Exception {
		mainMenu();
		for (int i = 0; i < 3; i++) {
			keys(53);
			frames(1);
		}
		frames(10);
		GameView.frameCount = 1;
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 8; c++) {
				GameScreens.grid[r][c] = 10;
			}
		}
	}

	/** Play with the given score until a drink reaches row 4, then 5 unloads to the name entry. */
	static void nameEntry(int score) throws Exception {
		play();
		GameScreen.score = score;
		GameScreens.grid[4][0] = 1;
		frames(30);
		keys(53);
		// The unload bar, then the name screen long enough for an earlier multi-tap window to run out.
		frames(12 + 21);
	}

	/** Runs the current level's timer out, then paints the frame that notices it. */
	static void levelTimeUp() {
		GameScreen.levelStartTime -= GameScreen.levelDurations[GameView.speed - 1] + 1;
		frames(1);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameView.frameCount++;
			view.paint(g);
		}
	}

	static void keys(int... codes) {
		for (int i = 0; i < codes.length; i++) {
			view.keyPressed(codes[i]);
		}
	}

	/** The "recGameSet" records as the game stored them. */
	static String[] records() throws Exception {
		RecordStore store = RecordStore.openRecordStore("recGameSet", false);
		String[] records = new String[store.getNumRecords()];
		for (int i = 0; i < records.length; i++) {
			records[i] = new String(store.getRecord(i + 1));
		}
		store.closeRecordStore();
		return records;
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
