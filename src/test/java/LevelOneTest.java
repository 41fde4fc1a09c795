/*
 * Checks the level list, the story and level 1 after each test returns to the main menu with sound
 * off. Moves are played with key presses, and MainCanvas fields are written through Game while
 * paused. wifeLooksAway pins the wife's head on a frame that does not see the husband, so his
 * moves go unpunished until a test sets susHeadFrame again. All tests share one MIDlet and run in
 * name order.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Sound off at the sound question, the level list and story, level 1 and the result screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelOneTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Game.start();
	}

	@Before
	public void toMainMenu() throws Exception {
		Game.toMainMenu(false);
	}

	@Test
	public void job02_noAtTheSoundQuestionLeavesSoundOff() throws Exception {
		assertFalse((Boolean) Game.get("isSoundEnabled"));
		// Track 0 is the title track, which stays stopped with sound off.
		assertTrue(Game.track(0).getState() != Player.STARTED);
	}

	@Test
	public void job08_levelListStoryAndStartOfALevel() throws Exception {
		Game.await("the menu art slid in", () -> (Integer) Game.get("slideX") <= 101);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.LEVEL_LIST);
		// The level list opens on row 1.
		assertEquals(1, Game.get("menuIndex"));
		// DOWN and UP move one row, UP on row 1 wraps to row 5, and DOWN on row 5 wraps back to 1.
		int[] keys = { Game.DOWN, Game.UP, Game.UP, Game.DOWN };
		int[] rows = { 2, 1, 5, 1 };
		for (int i = 0; i < keys.length; i++) {
			Game.press(keys[i]);
			assertEquals(rows[i], Game.get("menuIndex"));
		}
		// RIGHT_SOFT leaves the list for the main menu.
		Game.press(Game.RIGHT_SOFT);
		Game.awaitState(Game.MAIN_MENU);

		Game.startLevel(1);
		assertEquals(1, Game.get("level"));
		assertNotNull(Game.get("kissBg"));
		assertNotNull(Game.get("laraHeadImg"));
		// A new level starts with an empty bar and 2 minutes on the clock, and track 1 stays
		// stopped with sound off.
		assertEquals(0, Game.get("progressWidth"));
		assertEquals(2, Game.get("minutes"));
		assertTrue(Game.track(1).getState() != Player.STARTED);
	}

	@Test
	public void job08b_storyScrolls() throws Exception {
		Game.await("the menu art slid in", () -> (Integer) Game.get("slideX") <= 101);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.LEVEL_LIST);
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.STORY);
		assertNotNull(Game.get("banglaCutsceneImg"));
		// Each DOWN or UP moves scrollOffset by one.
		Game.press(Game.DOWN);
		Game.await("scrolled", () -> (Integer) Game.get("scrollOffset") == 1);
		Game.press(Game.UP);
		Game.await("scrolled back", () -> (Integer) Game.get("scrollOffset") == 0);
	}

	@Test
	public void job09_kissingUnseenFillsTheBarAndWins() throws Exception {
		Game.startLevel(1);
		wifeLooksAway();
		// From state 0, '6' steps to 3, then to 4, and the third press reaches 5, where the bar
		// fills to a win.
		Game.press('6', 3);
		assertEquals(5, Game.get("playerState"));
		Game.awaitState(Game.RESULT);
		assertTrue(MainCanvas.gameWon);
		assertTrue((Integer) Game.get("progressWidth") >= 85);
	}

	@Test
	public void job09b_theHusbandStepsBothWaysAndTheSlapsLose() throws Exception {
		Game.startLevel(1);
		wifeLooksAway();
		// Trace: LEFT takes 0 to 1, '4' to 2, RIGHT back to 1, '6' to 0, RIGHT to 3, '6' to 4 and
		// LEFT back to 3.
		int[] keys = { Game.LEFT, '4', Game.RIGHT, '6', Game.RIGHT, '6', Game.LEFT };
		int[] states = { 1, 2, 1, 0, 3, 4, 3 };
		for (int i = 0; i < keys.length; i++) {
			Game.press(keys[i]);
			assertEquals("after key " + keys[i], states[i], Game.get("playerState"));
			// playerHitting is true only in state 4.
			assertEquals(states[i] == 4, Game.get("playerHitting"));
		}
		Game.pause();
		Game.set("susHeadFrame", 2); // the wife looks
		Game.resume();
		// From state 3, RIGHT steps to 4 while the wife looks, and she slaps until the level is
		// lost with slapState 2 and slapCount 5.
		Game.press(Game.RIGHT);
		Game.awaitState(Game.RESULT);
		assertFalse(MainCanvas.gameWon);
		assertEquals(2, Game.get("slapState"));
		assertEquals(5, Game.get("slapCount"));
	}

	@Test
	public void job15_theResultShowsAndOkGoesToTheMainMenu() throws Exception {
		Game.startLevel(1);
		Game.pause();
		// A lost level shows youLoseImg, and OK returns to the main menu on row 1.
		Game.runOutTheClock();
		assertFalse(MainCanvas.gameWon);
		assertNotNull(Game.get("youLoseImg"));
		Game.press(Game.LEFT_SOFT);
		Game.awaitState(Game.MAIN_MENU);
		assertEquals(1, Game.get("menuIndex"));
	}

	private static void wifeLooksAway() throws Exception {
		// Fields are written while paused, so resume takes them together.
		Game.pause();
		Game.set("susHeadFrame", 4); // a head frame that doesn't see him ...
		Game.set("headTimer", -100000); // ... held, as the head turns every 10 frames
		Game.resume();
	}
}
