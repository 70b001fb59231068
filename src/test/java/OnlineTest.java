import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class OnlineTest {
	@Before
	public void mainMenu() throws Exception {
		Handset.mainMenu();
	}

	/** Hall of Fame, CONTINUE, and the frames until the fetch has ended. */
	private static void fetchHallOfFame() throws Exception {
		GameScreens.selection = 4;
		Handset.keys(53);
		Handset.frames(1);
		Handset.keys(-21);
		Handset.frames(1);
		// After CONTINUE and one frame, the fetch is requested but not yet loaded.
		assertTrue(GameScreens.fetchRequested && !GameScreens.scoreLoaded);
		Handset.frames(5);
		// Waits up to five seconds for the worker; the next frame reads what it left.
		Handset.view.menuScreen.worker.join(5000);
		Handset.frames(1);
	}

	/** fetchHallOfFame from a server on this machine's given port in place of the JAD's. */
	private static void fetchHallOfFameFrom(int port) throws Exception {
		// The URL is restored in finally, so later tests reach the JAD's server again even if this
		// fetch fails.
		String server = ScoreThread.serverUrl;
		ScoreThread.serverUrl = "http://localhost:" + port;
		try {
			fetchHallOfFame();
		} finally {
			ScoreThread.serverUrl = server;
		}
	}

	@Test
	public void hallOfFameShowsTheServersListHigherFirstAndBackClearsTheFetch() throws Exception {
		new URL(Handset.serverUrl + "/wapsite/SubmitScore.asp?game=AfterHoursBar&name=LO&score=8000&series=60").openStream().close();
		new URL(Handset.serverUrl + "/wapsite/SubmitScore.asp?game=AfterHoursBar&name=HI&score=9000&series=60").openStream().close();
		fetchHallOfFame();
		assertTrue(GameScreens.scoreLoaded);
		assertEquals(Arrays.asList("HI", "9000", "LO", "8000"), Arrays.asList(HighScoreStore.playerNames[0],
				HighScoreStore.playerScores[0], HighScoreStore.playerNames[1], HighScoreStore.playerScores[1]));
		// Back clears all three fetch flags and returns to the main menu.
		Handset.keys(-22);
		assertFalse(GameScreens.fetchRequested || GameScreens.scoreLoaded || GameScreens.fetchStarted);
		assertEquals(0, GameScreens.subScene);
	}

	@Test
	public void withNoServerTheHallOfFameFallsBackToItsTextAndALaterContinueFetchesAgain() throws Exception {
		// Binding and then closing a socket yields a port with nothing listening, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		fetchHallOfFameFrom(closed.getLocalPort());
		assertFalse(GameScreens.fetchRequested || GameScreens.scoreLoaded || GameScreens.fetchStarted);
		// From the fallback text a second CONTINUE fetches again, now from the JAD's server.
		Handset.keys(-21);
		Handset.frames(1);
		Handset.view.menuScreen.worker.join(5000);
		Handset.frames(1);
		assertTrue(GameScreens.scoreLoaded);
		Handset.keys(-22);
	}

	@Test
	public void aListSentInTwoPartsAndEndingWithoutADelimiterIsReadWhole() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// The handler sends 4 bytes, waits 300 ms, then sends the rest. The body ends on "5"
			// with no trailing "~~", so the reader must gather both parts and keep the last field.
			byte[] body = "SLOW~~700~~LAST~~5".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body, 0, 4);
			exchange.getResponseBody().flush();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			exchange.getResponseBody().write(body, 4, body.length - 4);
			exchange.close();
		});
		server.start();
		try {
			fetchHallOfFameFrom(server.getAddress().getPort());
		} finally {
			server.stop(0);
		}
		assertTrue(GameScreens.scoreLoaded);
		assertEquals(Arrays.asList("SLOW", "700", "LAST", "5"), Arrays.asList(HighScoreStore.playerNames[0],
				HighScoreStore.playerScores[0], HighScoreStore.playerNames[1], HighScoreStore.playerScores[1]));
		Handset.keys(-22);
	}

	@Test
	public void yesSendsTheNameAndScoreWhichTheHallOfFameThenLists() throws Exception {
		Handset.nameEntry(120);
		// Three 5s, three 4s and two 8s spell LIU. The first left soft confirms the name, and the
		// second answers yes to submitting.
		Handset.keys(53, 53, 53, 52, 52, 52, 56, 56, -21, -21);
		Handset.view.menuScreen.worker.join(5000);
		assertTrue(GameScreens.scoreSubmitted);
		assertEquals(2, GameScreens.scene);
		// subScene is reset to 0 so that 5 on selection 4 opens the Hall of Fame from the menu.
		GameScreens.subScene = 0;
		fetchHallOfFame();
		int i = Arrays.asList(HighScoreStore.playerNames).indexOf("LIU");
		assertEquals("120", HighScoreStore.playerScores[i]);
		Handset.keys(-22);
	}

	@Test
	public void aRefusedLicenceCheckLeavesTheUsageCountAndTheDemoUnexpired() throws Exception {
		DemoManager.usageCount = 2;
		DemoManager.init("4.0.0.0.3", null, Handset.serverUrl + "/Demo.asp");
		// The licence check runs on a ScoreFetchThread. The extra slots beyond activeCount allow
		// for threads started meanwhile, and enumerate returns how many slots it filled.
		Thread[] threads = new Thread[Thread.activeCount() + 10];
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
			if (threads[i] instanceof ScoreFetchThread) {
				threads[i].join(5000);
			}
		}
		assertEquals(2, DemoManager.usageCount);
		assertFalse(DemoManager.checkExpired());
	}
}
