/*
 * Runs one blocking HTTP exchange with the score server on its own thread, chosen by mode. Mode 0
 * downloads the top-ten list and passes the text to HighScoreStore.parseScoreString; mode 1
 * submits the player's name and final score. Results reach the game only through static flags in
 * GameScreens. The connection and the stream are kept in static fields, so closeStreams can close
 * them from another thread.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreThread extends Thread {
	static HttpConnection connection;
	static InputStream inputStream;
	// scheme, host and port of the score server; the JAD's ScoreServer attribute replaces it
	static String serverUrl = "http://203.0.113.10";
	int mode;

	public ScoreThread(int mode) {
		this.mode = mode;
	}

	public final void run()
	{
		switch (mode) {
		case 0:
			try {
				connection = (HttpConnection) Connector.open(serverUrl + "/wapsite/ShowScore.asp?game=AfterHoursBar&series=60&top=10");
				inputStream = connection.openInputStream();
				connection.getType();
				// getLength returns -1 when the server sends no length; the else branch then reads
				// one byte at a time until the end of the stream.
				int length = (int) connection.getLength();
				int responseCode;

				if ((responseCode = connection.getResponseCode()) != HttpConnection.HTTP_OK) {
					throw new Exception("CANNOT CONNECT ... " + responseCode);
				}

				String signedPlayers = "";

				if (length > 0) {
					byte[] array = new byte[length];

					new DataInputStream(inputStream).readFully(array);

					for (int i = 0; i < array.length; i++) {
						// Each byte becomes one char, so only single-byte text comes through
						// unchanged.
						signedPlayers += "" + (char) array[i];
					}
					array = null;
				} else {
					int c = -1;
					while ((c = inputStream.read()) != -1) {
						signedPlayers += "" + (char) c;
					}
				}

				if (signedPlayers != null) {
					HighScoreStore.parseScoreString(signedPlayers);
				}
			} catch (Exception e) {
				// On any failure the three fetch flags are cleared.
				GameScreens.fetchRequested = false;
				GameScreens.fetchStarted = false;
				GameScreens.scoreLoaded = false;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
						inputStream = null;
					}
					if (connection != null) {
						connection.close();
						connection = null;
					}
				} catch (Exception e2) {
				}
			}
			break;
		case 1:
			try {
				connection = (HttpConnection) Connector.open(serverUrl + "/wapsite/SubmitScore.asp?game=AfterHoursBar&name=" + encodeQueryValue(String.valueOf(GameScreens.my_name)) + "&score=" + GameView.finalScore + "&series=60");
				// getResponseCode sends the request; success means an HTTP 200 reply.
				GameScreens.scoreSubmitted = connection.getResponseCode() == HttpConnection.HTTP_OK;
			} catch (Exception e) {
				GameScreens.scoreSubmitted = false;
			} finally {
				try {
					if (connection != null) {
						connection.close();
						connection = null;
					}
				} catch (Exception e) {
				}
				// This runs on success and failure alike, so the game always moves to scene 2
				// after a submit.
				GameScreens.submitStarted = true;
				GameScreens.submitDone = true;
				GameScreens.scene = 2;
				GameScreens.subScene = 0;
			}
			break;
		}
	}

	/**
	 * Percent-encodes the UTF-8 bytes of value and keeps only letters, digits and "-_.~" as they
	 * are. For example, "Bob Jr" becomes "Bob%20Jr", because a space is byte 0x20.
	 */
	private static String encodeQueryValue(String value) {
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (Exception e) {
			bytes = value.getBytes();
		}
		String hex = "0123456789ABCDEF";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xFF;
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~') {
				sb.append((char) c);
			} else {
				sb.append('%');
				sb.append(hex.charAt(c >> 4));
				sb.append(hex.charAt(c & 15));
			}
		}
		return sb.toString();
	}

	static void closeStreams() {
		// Any error, including a field that is already null, is swallowed.
		try {
			inputStream.close();
			inputStream = null;
			connection.close();
			connection = null;
		} catch (Exception e) {
		}
	}
}
