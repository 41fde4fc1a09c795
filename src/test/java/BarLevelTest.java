/*
 * Drives level 2 through the Game helper: before each test the game goes back to the main menu
 * with sound on, enters level 2, pauses, and fixes the barman and Govinda by writing MainCanvas
 * fields. Each test then resumes, presses keys and polls the canvas's fields for the outcome. All
 * tests share one MIDlet started once for the class and run in name order. serve places a glass by
 * writing the fields a served glass leaves behind.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Level 2 with sound on, and the pause menu and interruptions in a level. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BarLevelTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Game.start();
	}

	@Before
	public void toMainMenu() throws Exception {
		Game.toMainMenu(true);
		Game.startLevel(2);
		Game.pause();
		Game.set("randomCounter", -100000); // the barman serves no more glasses
		Game.set("govindaSpeed", 0); // Govinda stands at x 44, in reach of a glass at x 108..128
		Game.set("govindaBarX", 44);
	}

	@Test
	public void job10_grabbingServedGlassesWinsAfterStageThree() throws Exception {
		// x 119 lies in Govinda's 108..128 reach, so the '5' press reaches the glass.
		serve(119, false);
		Game.resume();
		Game.press('5');
		assertTrue((Boolean) Game.get("glassReached"));
		Game.await("the drink", () -> (Integer) Game.get("drinksTaken") == 1);
		// One drink taken puts the bar level at -15.
		assertEquals(-15, Game.get("barLevel"));

		Game.pause();
		// Stage 3 with 7 drinks taken makes the next drink the last, so grabbing this glass with
		// SELECT, which works like '5', ends the level in a win.
		Game.set("barStage", 3);
		Game.set("drinksTaken", 7);
		serve(119, false);
		Game.resume();
		Game.press(Game.SELECT);
		Game.awaitState(Game.RESULT);
		assertTrue(MainCanvas.gameWon);
	}

	@Test
	public void job10b_stagesTakeFourThenSixDrinksAndJuiceOrAMissDoesNotCount() throws Exception {
		// Three drinks are one short of stage 1's four, so a counted drink would change
		// drinksTaken here.
		Game.set("drinksTaken", 3);
		serve(119, true);
		Game.resume();
		Game.press('5');
		assertTrue((Boolean) Game.get("drankJuice"));
		Game.await("the juice drunk", () -> !(Boolean) Game.get("govindaActing"));
		assertEquals(3, Game.get("drinksTaken"));
		assertEquals(0, Game.get("barLevel"));
		assertEquals(1, Game.get("barStage"));

		// x 0 is out of Govinda's reach, so this press plays a miss and counts nothing.
		serve(0, false);
		Game.press('5');
		assertFalse((Boolean) Game.get("glassReached"));
		Game.await("the miss played", () -> !(Boolean) Game.get("govindaActing"));
		assertEquals(3, Game.get("drinksTaken"));

		// At four drinks the game moves itself to stage 2, resetting drinksTaken to 0 and the
		// clock to 5 minutes.
		Game.set("drinksTaken", 4);
		Game.await("stage 2", () -> (Integer) Game.get("barStage") == 2);
		assertEquals(0, Game.get("drinksTaken"));
		assertEquals(5, Game.get("minutes"));
		// Five drinks in stage 2 do not finish it, so after a second nextLevelTimer still reads
		// 50, while six drinks bring stage 3.
		Game.set("drinksTaken", 5);
		Thread.sleep(1000);
		assertEquals(50, Game.get("nextLevelTimer"));
		Game.set("drinksTaken", 6);
		Game.await("stage 3", () -> (Integer) Game.get("barStage") == 3);
	}

	@Test
	public void job10c_theClockLoses() throws Exception {
		// The level is still paused from setup, which runOutTheClock needs.
		Game.runOutTheClock();
		assertFalse(MainCanvas.gameWon);
	}

	@Test
	public void job14_pauseStopsTheMusicResumeGoesOnAndMainMenuAsksFirst() throws Exception {
		assertTrue(Game.track(1).getState() != Player.STARTED);
		// After resume the clock must read 30 or less, so it carries on from where the pause left
		// it.
		Game.set("seconds", 30);
		// DOWN selects the sound row, where each LEFT_SOFT flips isSoundEnabled, and UP goes back
		// to RESUME.
		Game.press(Game.DOWN);
		Game.press(Game.LEFT_SOFT);
		assertFalse((Boolean) Game.get("isSoundEnabled"));
		Game.press(Game.LEFT_SOFT);
		assertTrue((Boolean) Game.get("isSoundEnabled"));
		Game.press(Game.UP);
		Game.resume();
		Game.await("the level track", () -> Game.track(1).getState() == Player.STARTED);
		assertTrue((Integer) Game.get("seconds") <= 30);
		assertEquals(2, Game.get("level"));

		Game.pause();
		// Two rows down is the main-menu row, whose LEFT_SOFT asks QUIT_LEVEL first; RIGHT_SOFT
		// there returns to the pause menu.
		Game.press(Game.DOWN, 2);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.QUIT_LEVEL);
		Game.press(Game.RIGHT_SOFT);
		Game.awaitState(Game.PAUSE);
		// Back in the pause menu the cursor is on RESUME again, so UP wraps to the main-menu row.
		Game.press(Game.UP);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.QUIT_LEVEL);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.MAIN_MENU);
	}

	@Test
	public void job16_hidingTheCanvasInALevelPausesItAndStopsTheMusic() throws Exception {
		Game.resume();
		Game.await("the level track", () -> Game.track(1).getState() == Player.STARTED);
		// Showing another screen hides the canvas, which must pause the level and stop its track.
		Game.showOther(new Form("call"));
		Game.awaitState(Game.PAUSE);
		assertTrue(Game.track(1).getState() != Player.STARTED);
		// Showing the canvas again must not resume by itself: half a second later the state is
		// still PAUSE and the track still stopped.
		Game.showOther(Game.canvas);
		Thread.sleep(500);
		assertEquals(Game.PAUSE, MainCanvas.gameState);
		assertTrue(Game.track(1).getState() != Player.STARTED);
	}

	/** A glass at x, as the barman leaves it after serving. */
	private static void serve(int x, boolean juice) throws Exception {
		// glassVisible is set last, so the game thread never sees a visible glass at the old x or
		// of the old kind.
		Game.set("glassX", x);
		Game.set("juiceServed", juice);
		Game.set("glassVisible", true);
	}
}
