import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's Headless mode, with the project's JAD and
 * device file, and drives its GameView as the game loop does: one frame is one paint.
 */
final class Handset {
	static GameView view;
	static Graphics g;

	static GameView start() throws Exception {
		if (view == null) {
			Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "AfterHoursBar.jad",
					"--device", "device/device.xml", "AfterHoursBar_M_128x160" });
			for (int i = 0; i < 100 && (AfterHoursBar_M_128x160.display == null
					|| !(AfterHoursBar_M_128x160.display.getCurrent() instanceof GameView)); i++) {
				Thread.sleep(50);
			}
			view = (GameView) AfterHoursBar_M_128x160.display.getCurrent();
			// The tests paint each frame themselves; the game's own loop ends when loopThread is cleared.
			view.loopThread = null;
			Thread.sleep(200);
			g = Image.createImage(128, 160).getGraphics();
		}
		return view;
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
}
