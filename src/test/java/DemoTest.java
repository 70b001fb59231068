/*
 * Checks when DemoManager reports the demo expired under three demo settings. It then plays until
 * the JAD's demo setting stops the game, and checks that star saves the reached level and ends the
 * MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DemoTest {
	@Test
	public void levelsMinutesAndStartsModesExpireAtTheirLimits() throws Exception {
		Handset.start();
		DemoManager.init(Handset.demoVersion, null, null);
		DemoManager.setCounter((byte) 2);
		assertFalse(DemoManager.checkExpired());
		DemoManager.setCounter((byte) 3);
		assertTrue(DemoManager.checkExpired());

		DemoManager.init("2.0.2.0.0", null, null);
		assertFalse(DemoManager.checkExpired());
		// Moving startTime back by two is enough for this setting to report expired.
		DemoManager.startTime -= 2;
		assertTrue(DemoManager.checkExpired());

		try {
			// Starts are counted in the "Demo" record store, so it is removed first to count from
			// zero; a missing store is ignored.
			RecordStore.deleteRecordStore("Demo");
		} catch (RecordStoreNotFoundException e) {
		}
		// Each init counts one start: the first two stay unexpired and the third expires.
		for (int start = 1; start <= 3; start++) {
			DemoManager.init("3.0.0.2.0", null, null);
			assertEquals(start > 2, DemoManager.checkExpired());
		}
	}

	@Test
	public void withTheJadLevelThreeShowsTheDemoScreenWhereStarSavesAndQuits() throws Exception {
		Handset.play();
		Handset.levelTimeUp();
		Handset.keys(53);
		Handset.frames(11);
		assertEquals(1, GameView.screenState);
		Handset.levelTimeUp();
		Handset.frames(2);
		// The second level's end leaves the game in screen state 1000, which neither 5 nor the
		// right soft key leaves.
		assertEquals(1000, GameView.screenState);
		Handset.keys(53, -22);
		Handset.frames(1);
		assertEquals(1000, GameView.screenState);
		Handset.keys(42);
		// The reached level, 3, is the first record of recGameSet.
		assertEquals("3", Handset.records()[0]);
		assertNotSame(Handset.view.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
