/*
 * Takes one MIDlet from its start through the sound question, the title and each main-menu entry,
 * ending with exit. There is no @Before, so each test starts where the test before it, in name
 * order, left the game. job07 leaves the exit question showing for job07b, and job07c ends the
 * MIDlet, so it must run last.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The start, the sound question, the title and the main menu's entries, exit last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Game.start();
	}

	@Test
	public void job01_startShowsSplashLogoAndLoadingBarThenTheSoundQuestion() throws Exception {
		// Game.start returns only once the sound question shows, so the splash and the loading
		// have already run.
		assertEquals(Game.SOUND_QUESTION, MainCanvas.gameState);
		assertTrue((Integer) Game.get("splashCounter") > 80);
		assertEquals(100, Game.get("loadingProgress"));
		assertNotNull(Game.get("titleImg"));
		assertNotNull(Game.get("pauseImg"));
	}

	@Test
	public void job02_yesTurnsSoundOnAndPlaysTheTitleTrack() throws Exception {
		// LEFT_SOFT answers yes, and state 1 is the title.
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(1);
		assertTrue((Boolean) Game.get("isSoundEnabled"));
		Game.await("the title track", () -> Game.track(0).getState() == Player.STARTED);
	}

	@Test
	public void job02b_titleTrackStopsWhenHiddenAndRestartsWhenShownAgain() throws Exception {
		// Hiding the canvas stops the title track but keeps state 1, and showing it again restarts
		// the track.
		Game.showOther(new Form("call"));
		Game.await("the title track stopped", () -> Game.track(0).getState() != Player.STARTED);
		assertEquals(1, MainCanvas.gameState);
		Game.showOther(Game.canvas);
		Game.await("the title track again", () -> Game.track(0).getState() == Player.STARTED);
	}

	@Test
	public void job03_titleIsRevealedThenOkOpensTheMainMenuWithItsArt() throws Exception {
		// OK is pressed only after titleFrame passes 30.
		Game.await("the title revealed", () -> (Integer) Game.get("titleFrame") > 30);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.MAIN_MENU);
		// The menu holds three images.
		Image[] menuImgs = (Image[]) Game.get("menuImgs");
		for (int i = 0; i < 3; i++) {
			assertNotNull(menuImgs[i]);
		}
		for (String art : new String[] { "sushmitaTitleImg", "govindaTitleImg", "laraTitleImg", "riteshTitleImg",
				"rajTitleImg", "sohilTitleImg", "soundTitleImg", "buttonImg", "arrow1Img", "arrow2Img" }) {
			assertNotNull(art, Game.get(art));
		}
		// Opening the main menu stops the title track.
		assertTrue(Game.track(0).getState() != Player.STARTED);
	}

	@Test
	public void job04_leftAndRightCycleTheEntriesEachWithItsSlidingArt() throws Exception {
		// Entry n shows the art flagged by shown[n - 1].
		String[] shown = { "showGovinda", "showRitesh", "showSushmita", "showSohil", "showLara", "showRaj" };
		for (int entry = 1; entry <= 6; entry++) {
			// menuIndex is read only once the art has slid in.
			awaitMenu();
			assertEquals(entry, Game.get("menuIndex"));
			assertTrue(shown[entry - 1], (Boolean) Game.get(shown[entry - 1]));
			if (entry < 6) {
				Game.press(Game.RIGHT);
			}
		}
		// wraps both ways
		Game.press(Game.RIGHT);
		awaitMenu();
		assertEquals(1, Game.get("menuIndex"));
		Game.press(Game.LEFT);
		awaitMenu();
		assertEquals(6, Game.get("menuIndex"));
		// RIGHT from entry 6 wraps back to entry 1 for the next test.
		Game.press(Game.RIGHT);
		awaitMenu();
	}

	@Test
	public void job05_soundEntryTogglesSound() throws Exception {
		// Entry 3 is sound, and toggling it leaves the game in the main menu.
		toEntry(3);
		Game.press(Game.LEFT_SOFT);
		assertFalse((Boolean) Game.get("isSoundEnabled"));
		Game.press(Game.LEFT_SOFT);
		assertTrue((Boolean) Game.get("isSoundEnabled"));
		assertEquals(Game.MAIN_MENU, MainCanvas.gameState);
	}

	@Test
	public void job06_helpAboutAndCreditsScrollAndGoBack() throws Exception {
		// Each pair holds a menu entry and the state it opens.
		int[][] entries = { { 2, Game.HELP }, { 4, Game.ABOUT }, { 5, Game.CREDITS } };
		for (int[] entry : entries) {
			toEntry(entry[0]);
			Game.press(Game.LEFT_SOFT);
			Game.awaitState(entry[1]);
			// Two DOWN presses scroll to offset 2 and one UP back to 1, then RIGHT_SOFT returns to
			// the menu.
			Game.press(Game.DOWN, 2);
			Game.await("scrolled down", () -> (Integer) Game.get("scrollOffset") == 2);
			Game.press(Game.UP);
			Game.await("scrolled up", () -> (Integer) Game.get("scrollOffset") == 1);
			Game.press(Game.RIGHT_SOFT);
			Game.awaitState(Game.MAIN_MENU);
		}
	}

	@Test
	public void job07_exitAsksNoReturnsToTheMenu() throws Exception {
		// Entry 6 asks to exit: RIGHT_SOFT says no the first time, and the second question is left
		// open for the next tests.
		toEntry(6);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.EXIT);
		Game.press(Game.RIGHT_SOFT);
		Game.awaitState(Game.MAIN_MENU);
		toEntry(6);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.EXIT);
	}

	@Test
	public void job07b_keysTranslateToTheGamesNumbers() throws Exception {
		// The exit question takes only the soft keys and leaves any other key as translated.
		assertEquals(Game.EXIT, MainCanvas.gameState);
		// The five arrow and select codes, '#', '*' and the digits '0' to '9' map to the game
		// numbers in the same slot.
		int[] raw = { -1, -2, -3, -4, -5, 35, 42, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };
		int[] game = { 2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
		for (int i = 0; i < raw.length; i++) {
			// Called without a pause, so currentKey is read straight after the handler sets it,
			// and a release sets it back to 99.
			Game.canvas.keyPressed(raw[i]);
			assertEquals("key " + raw[i], game[i], Game.get("currentKey"));
			Game.canvas.keyReleased(raw[i]);
			assertEquals(99, Game.get("currentKey"));
		}
	}

	@Test
	public void job07c_exitYesEndsTheMidletThroughTheHost() throws Exception {
		assertEquals(Game.EXIT, MainCanvas.gameState);
		// The MIDlet is taken before the press, so the wait can see the host switch to another
		// one.
		GameMidlet midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
		Game.press(Game.LEFT_SOFT);
		// isRunning is already false by the time press returns.
		assertFalse(MainCanvas.isRunning);
		Game.await("the host's launcher", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	private static void awaitMenu() throws Exception {
		// slideX at 101 or less means the art has slid in.
		Game.await("the menu art slid in", () -> (Integer) Game.get("slideX") <= 101);
	}

	private static void toEntry(int entry) throws Exception {
		awaitMenu();
		// Moves right only, wrapping from entry 6 to 1.
		while ((Integer) Game.get("menuIndex") != entry) {
			Game.press(Game.RIGHT);
			awaitMenu();
		}
	}
}
