/*
 * Turns the dot-separated DemoVersion property into one of four trial limits held in static
 * fields. checkExpired then tests the limit for the selected mode: a counter against a threshold,
 * minutes elapsed since start, a stored count raised on each init, or usageCount against
 * expiryLimit. init must run before checkExpired, because it sets usageMode. init also wraps the
 * demo message into lines, which drawDemoScreen shows one page at a time. The record store holds
 * one record, an int followed by a UTF string, which are loaded and saved as a pair.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class DemoManager {
	public static byte threshold = 100;
	public static boolean enabled;
	public static byte counter = 1;
	public static byte usageMode;
	public static boolean expired = false;
	static int usageCount;
	public static int startTime;
	public static int duration;
	public static int currentMinutes;
	public static byte usedCount;
	public static byte usageLimit;
	public static String demoMessage = "This is a demo version. Please purchase the full version.";

	public static Vector pages = new Vector();

	static String storedText = null;
	static int expiryLimit;

	static String demoUrl;
	static byte pageIndex = 0;

	/**
	 * Draws the demo screen with the current page of the demo message.
	 * 
	 * @param g
	 */
	static void drawDemoScreen(Graphics g) {
		// Paints a white 128 by 128 area. Pages are drawn ten lines at a time, 18 pixels apart,
		// starting at x 5 and y 2.
		g.setClip(0, 0, 128, 128);
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 128, 128);
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		drawPage(g, getPages(), 10, 18, 5, 2, pageIndex);
		// Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so the bottom edge of the label sits at y
		// 126.
		g.drawString("OK(*)", 2, 126, 36);
	}

	public static void init(String demoVersion, String demoText, String url) {
		// Set the expiry message from the JAD.
		setMessage(demoText);
		// Set the URL for help from the JAD.
		demoUrl = url;
		String demoSpec = demoVersion;

		// A specification of all zeros disables demo mode.
		if (demoSpec != null && demoSpec.equals("0.0.0.0.0")) {
			enabled = false;
			return;
		}

		// The first field picks the mode. The loop then drops that many fields, so the mode's own
		// value is field number usageMode, counting from zero. For "2.0.30.0.0" the mode is 2, two
		// fields are dropped leaving "30.0.0", and 30 minutes is read.
		String mode = demoSpec.substring(0, demoSpec.indexOf('.'));
		usageMode = Byte.parseByte(mode);

		for (byte i = 0; i < usageMode; i++) {
			demoSpec = demoSpec.substring(demoSpec.indexOf('.') + 1);
		}

		switch (usageMode) {
		case 1:
			String cycles = demoSpec.substring(0, demoSpec.indexOf('.'));
			// Passes enabled through unchanged; only the threshold and the mode change.
			setLimits(Byte.parseByte(cycles), enabled, (byte) 1);
			break;
		case 2:
			String time = demoSpec.substring(0, demoSpec.indexOf('.'));
			int minutes = Integer.parseInt(time);
			// Times are whole minutes since the epoch, the same unit checkExpired uses.
			setStartTime((int) (System.currentTimeMillis() / 60000L), minutes, (byte) 2);
			break;
		case 3:
			String limit = demoSpec.substring(0, demoSpec.indexOf('.'));
			byte maxUsage = Byte.parseByte(limit);
			setRecordName("Demo");
			// The count read here is the one that gets checked. The value saved is one higher, so
			// each run of init adds one to the stored count.
			byte storedUsage = getStoredMode();
			setUsage(storedUsage, maxUsage, (byte) 3);
			saveStoredMode((byte) (storedUsage + 1));
			break;
		case 4:
			// Mode 4's field is the last one and has no trailing dot, so the whole remainder is
			// parsed; "4.0.0.0.7" leaves "7".
			String timer = demoSpec.substring(0);
			byte timerLimit = Byte.parseByte(timer);
			setRecordName("Demo");
			// On a first run the store is empty, and loadRecords sets this to the current time in
			// milliseconds, as text.
			storedText = getStoredValue();
			expiryLimit = timerLimit;
			startDemoTimer();
			break;
		default:
			break;
		}
	}

	private static void setLimits(byte threshold1, boolean enabled1, byte mode) {
		threshold = threshold1;
		enabled = enabled1;
		usageMode = mode;
	}

	private static void setStartTime(int startTime1, int period, byte mode) {
		startTime = startTime1;
		usageMode = mode;
		duration = period;
	}

	private static void setUsage(byte oldUsage, byte maxUsage, byte mode) {
		usedCount = oldUsage;
		usageLimit = maxUsage;
		usageMode = mode;
	}

	/**
	 * Breaks text into lines narrower than maxWidth - 10 pixels in the small font. A space ends a
	 * word: the word joins the current line if it fits, or else starts a new line. A '^' forces a
	 * line break. The last word has no trailing space, so it is placed after the loop using the
	 * same width test.
	 */
	private static Vector wrapText(String str, int maxWidth) {
		Vector result = new Vector(0);
		int len = str.length();
		int i = 0;
		StringBuffer line = new StringBuffer();
		StringBuffer word = new StringBuffer();

		char ch;
		while (i < len) {
			ch = str.charAt(i++);
			if (ch == '^') {
				result.addElement(line.toString());
				line.delete(0, line.length());
			} else if (ch != ' ') {
				word.append(ch);
			} else {
				word.append(ch);
				if (GameView.smallFont.stringWidth(line.toString() + word.toString()) < maxWidth - 10) {
					line.append(word);
					word.delete(0, word.length());
				} else {
					result.addElement(line.toString());
					line.delete(0, line.length());
					line.append(word);
					word.delete(0, word.length());
				}
			}
		}

		if (GameView.smallFont.stringWidth(line.toString() + word.toString()) < maxWidth - 10) {
			if (word.charAt(0) == '^') {
				word.deleteCharAt(0);
			}

			line.append(word);
			result.addElement(line.toString());
		} else {
			if (word.charAt(0) == '^') {
				word.deleteCharAt(0);
			}

			result.addElement(line.toString());
			result.addElement(word.toString());
		}

		return result;
	}

	private static void drawPage(Graphics g, Vector vect, int linesPerPage, int lineHeight, int xPos, int yPos, int curPage) {
		vect.size();

		int tempY = yPos;
		int mulPage;

		if (((mulPage = curPage * linesPerPage) + linesPerPage) < vect.size()) {
			for (int i = mulPage; i < (mulPage + linesPerPage); i++) {
				g.drawString(vect.elementAt(i).toString(), xPos, tempY, Graphics.TOP | Graphics.LEFT);
				tempY += lineHeight;
			}
		} else {
			for (int i = mulPage; i < vect.size(); i++) {
				g.drawString(vect.elementAt(i).toString(), xPos, tempY, Graphics.TOP | Graphics.LEFT);
				tempY += lineHeight;
			}
		}
	}

	private static void setMessage(String s) {
		if (s != null) {
			demoMessage = s;
		}
		// The text is re-wrapped even when s is null, so the default message also gets pages.
		pages = wrapText(demoMessage, 118);
	}

	private static Vector getPages() {
		return pages;
	}

	public static final byte getThreshold() {
		return threshold;
	}

	public static final void setCounter(byte newCounter) {
		counter = newCounter;
	}

	/**
	 * Recomputes expired from the current state on each call; an unknown mode leaves the previous
	 * value. In mode 1 the demo expires only once counter passes threshold, so a counter equal to
	 * threshold still plays.
	 */
	public static final boolean checkExpired() {
		switch (usageMode) {
		case 1:
			if (counter > threshold) {
				expired = true;
			} else {
				expired = false;
			}
			break;
		case 2:
			currentMinutes = (int) (System.currentTimeMillis() / 60000L);
			// With startTime 1000 and duration 30, the demo counts as expired from minute 1030 on.
			if ((currentMinutes - startTime) >= duration) {
				expired = true;
			} else {
				expired = false;
			}
			break;
		case 3:
			if (usedCount >= usageLimit) {
				expired = true;
			} else {
				expired = false;
			}
			break;
		case 4:
			if (usageCount >= expiryLimit) {
				expired = true;
			} else {
				expired = false;
			}
			break;
		default:
			break;
		}
		return expired;
	}

	private static RecordStore recordStore;

	private static String recordStoreName;

	private static byte storedMode;

	private static String storedValue;

	private static void setRecordName(String text) {
		recordStoreName = text;
	}

	/**
	 * Opens with create set, so a missing store is created instead of thrown. An empty store gives
	 * mode 0 and the current time as the stored value, without writing anything. Otherwise record
	 * 1 is read as an int followed by a UTF string, the order saveRecords writes.
	 */
	private static void loadRecords() {
		ByteArrayInputStream inputStream = null;
		DataInputStream dataInputStream = null;

		try {
			try {
				recordStore = RecordStore.openRecordStore(recordStoreName, true);
			} catch (RecordStoreNotFoundException notFound) {
				return;
			}

			if (recordStore.getNumRecords() == 0) {
				storedMode = 0;
				Calendar date = Calendar.getInstance();
				storedValue = date.getTime().getTime() + "";
				return;
			}

			byte[] data = recordStore.getRecord(1);
			inputStream = new ByteArrayInputStream(data);
			dataInputStream = new DataInputStream(inputStream);
			storedMode = (byte) dataInputStream.readInt();
			storedValue = dataInputStream.readUTF();
		} catch (Exception ex) {
			System.out.println("Error in DemoGame.readRms() = " + ex);
		} finally {
			try {
				// The streams exist only when a record was read, which is why closing them depends
				// on the record count.
				if (recordStore.getNumRecords() != 0) {
					inputStream.close();
					dataInputStream.close();
					inputStream = null;
					dataInputStream = null;
					System.gc();
				}

				recordStore.closeRecordStore();
			} catch (Exception ex1) {
				System.out.println("Error in closing Rms while reading Trial  " + ex1);
			}
		}
	}

	private static void saveRecords() {
		ByteArrayOutputStream outputStream = null;
		DataOutputStream dataStream = null;

		try {
			// Deleting first leaves the reopened store empty, so the addRecord branch runs and the
			// record gets id 1, the id loadRecords reads. In init the store already exists at this
			// point, because getStoredMode opened it with create set and then closed it.
			RecordStore.deleteRecordStore(recordStoreName);
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			outputStream = new ByteArrayOutputStream();
			dataStream = new DataOutputStream(outputStream);
			dataStream.writeInt(storedMode);
			dataStream.writeUTF(storedValue);

			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, outputStream.toByteArray(), 0, outputStream.size());
			} else {
				recordStore.addRecord(outputStream.toByteArray(), 0, outputStream.size());
			}
		} catch (Exception ex) {
			System.out.println("Error in DemoGame.writeRms() = " + ex);
		} finally {
			try {
				if (recordStore.getNumRecords() != 0) {
					outputStream.close();
					dataStream.close();
					outputStream = null;
					dataStream = null;
					System.gc();
				}
				recordStore.closeRecordStore();
			} catch (Exception ex) {
				System.out.println("Error in closing Rms while writing TrialRMS  " + ex);
			}
		}
	}

	/**
	 * Sets the mode and then writes both stored fields together, so storedValue must still hold
	 * what loadRecords last read.
	 */
	private static void saveStoredMode(byte usage) {
		storedMode = usage;
		saveRecords();
	}

	private static byte getStoredMode() {
		loadRecords();
		return storedMode;
	}

	private static String getStoredValue() {
		loadRecords();
		return storedValue;
	}

	private static void startDemoTimer() {
		ScoreFetchThread fetchThread = new ScoreFetchThread();
		fetchThread.start();
	}
}
