import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AfterHoursBar_M_128x160 extends MIDlet {
	public static Display display;
	GameView gameCanvas;
	boolean mainStarted;

	public void startMainApp() {
		if (mainStarted)
			return;
		try {
			gameCanvas = new GameView(this);
			display.setCurrent(gameCanvas);
			gameCanvas.setFullScreenMode(true);
			mainStarted = true;
		} catch (Exception exception) {
		}
	}

	public void pauseMainApp() {
	}

	public void destroyApp(boolean b) {
	}

	static Hashtable configHashTable;
	static MIDlet vservMidlet;

	public final void showEndAd() {
		this.destroyApp(true);
		AfterHoursBar_M_128x160.vservMidlet = this;
		if (isEndInstanceRunning) {
			return;
		} else {
			isEndInstanceRunning = true;
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			// zone Id of the zone showing the end ad
			configHashTable.put("zoneId", "6263");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
			// resolutions supported
			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");
			//end ad static file name
			configHashTable.put("staticAdTemplate","staticAd_end.txt");

			configHashTable.put("showAds", "true");
			// create the manager and show the end ad
			new VservManager(vservMidlet, configHashTable).showAtEnd();
		}
	}

	static boolean isStartInstanceRunning = false;
	static boolean isEndInstanceRunning = false;

	public void pauseApp() {
		if (!VservManager.startMainApp) {
			// main app not started yet
			return;
		}
		pauseMainApp();
	}

	public void constructorMainApp() {
		// Demo variables
		DemoManager.init(getAppProperty("DemoVersion"), getAppProperty("DemoText"), getAppProperty("DemoURL"));
		if (getAppProperty("ScoreServer") != null) {
			ScoreThread.serverUrl = getAppProperty("ScoreServer");
		}
		display = Display.getDisplay(this);
	}

	protected void startApp() {
		if (VservManager.startMainApp) {
			startMainApp();
		} else {
			if (isStartInstanceRunning) {
				return;
			} else {
				isStartInstanceRunning = true;
				configHashTable = new Hashtable();
				configHashTable.put("staticAdOnlyOnFailure", "false");
				//start ad static file name
				configHashTable.put("staticAdTemplate", "staticAd_start.txt");
				// zone Id of the zone showing the start ad
				configHashTable.put("zoneId", "6263");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
				// resolutions supported
				configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");

				configHashTable.put("showAds", "true");
				// create the manager and show the start ad
				new VservManager(this, configHashTable).showAtStart();

			}
		}
	}
}
