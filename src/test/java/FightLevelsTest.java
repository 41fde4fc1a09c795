/*
 * Plays the pillow-fight levels 3 and 5 from the main menu with sound off. Tests press keys and
 * read, set or call MainCanvas members through Game. hitsOnPlayer falls by one for each player
 * attack that lands and decides the win, while hitsOnOpponent rises for each of the opponent's
 * hits and decides the loss. holdOpponent keeps the opponent idle while a test runs and presets
 * hitsOnPlayer, so only the player's moves change the fight.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Levels 3 and 5, the pillow fights. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightLevelsTest {

	/**
	 * Action codes as the game keeps them in playerAction and opponentAction; 0 is idle.
	 */
	private static final int LEAN = 1, ATTACK_RIGHT = 2, ATTACK_UP = 3, BLOCK = 4, HURT = 5;

	@BeforeClass
	public static void startMidlet() throws Exception {
		Game.start();
	}

	@Before
	public void toMainMenu() throws Exception {
		Game.toMainMenu(false);
	}

	@Test
	public void job11_attacksEmptyTheOpponentsBarAndWin() throws Exception {
		Game.startLevel(3);
		// From -59 level 3 needs two hits: the up attack takes it to -60 and the right attack to
		// -61, the win.
		holdOpponent(-59);
		Game.press('2');
		Game.await("the up attack lands", () -> (Integer) Game.get("hitsOnPlayer") == -60);
		// A HURT opponent takes no hit, so the second attack waits until the opponent is idle
		// again.
		Game.await("the opponent recovers", () -> (Integer) Game.get("opponentAction") == 0);
		Game.press(Game.RIGHT);
		Game.awaitState(Game.RESULT);
		assertTrue(MainCanvas.gameWon);
		assertEquals(-61, Game.get("hitsOnPlayer"));
	}

	@Test
	public void job11b_keysPickTheFightersMoves() throws Exception {
		Game.startLevel(3);
		holdOpponent(0);
		// Each arrow key and its number key, 2, 6, 8 or 4, give the same move.
		int[] keys = { Game.UP, '2', Game.RIGHT, '6', Game.DOWN, '8', Game.LEFT, '4' };
		int[] moves = { ATTACK_UP, ATTACK_UP, ATTACK_RIGHT, ATTACK_RIGHT, BLOCK, BLOCK, LEAN, LEAN };
		for (int i = 0; i < keys.length; i++) {
			// Each key is pressed only from idle and held until its move shows.
			Game.await("idle", () -> (Integer) Game.get("playerAction") == 0);
			Game.canvas.keyPressed(keys[i]);
			int move = moves[i];
			// move is copied to an effectively final local so the lambda can capture it.
			Game.await("move " + move + " on key " + keys[i], () -> (Integer) Game.get("playerAction") == move);
			Game.canvas.keyReleased(keys[i]);
		}
	}

	@Test
	public void job11c_hitsLandUnlessDodgedBlockedOrAlreadyHurt() throws Exception {
		Game.startLevel(3);
		// Paused, so the game thread leaves the fields alone between setting them and checking the
		// result.
		Game.pause();
		// the player's attack scores on its frames 2 and 3
		int[][] attacks = { // playerAction, playerFrame, opponentAction, hits taken by the opponent
				{ ATTACK_UP, 2, 0, 1 }, { ATTACK_RIGHT, 3, ATTACK_UP, 1 }, { ATTACK_UP, 1, 0, 0 },
				{ ATTACK_UP, 2, ATTACK_RIGHT, 0 }, { ATTACK_UP, 2, HURT, 0 }, { BLOCK, 2, 0, 0 } };
		// Example: {ATTACK_UP, 2, 0, 1} takes hitsOnPlayer from 0 to -1 and leaves the opponent
		// HURT, while {ATTACK_UP, 1, 0, 0} scores nothing on frame 1.
		for (int[] c : attacks) {
			Game.set("playerAction", c[0]);
			Game.set("playerFrame", c[1]);
			Game.set("opponentAction", c[2]);
			Game.set("hitsOnPlayer", 0);
			Game.call("checkPlayerHurt");
			assertEquals(-c[3], Game.get("hitsOnPlayer"));
			// Without a hit the opponent keeps the action it had.
			assertEquals(c[3] == 1 ? HURT : c[2], Game.get("opponentAction"));
		}
		// the opponent's up attack (3) and left attack (1) score on frame 3
		int[][] defences = { // opponentAction, opponentFrame, playerAction, hits taken by the player
				{ ATTACK_UP, 3, 0, 1 }, { LEAN, 3, ATTACK_UP, 1 }, { ATTACK_UP, 2, 0, 0 },
				{ ATTACK_UP, 3, LEAN, 0 }, { ATTACK_UP, 3, BLOCK, 0 }, { ATTACK_UP, 3, HURT, 0 },
				{ ATTACK_RIGHT, 3, 0, 0 } };
		// Example: {ATTACK_UP, 3, LEAN, 0} is dodged by leaning, and ATTACK_RIGHT on frame 3 never
		// scores for the opponent.
		for (int[] c : defences) {
			Game.set("opponentAction", c[0]);
			Game.set("opponentFrame", c[1]);
			Game.set("playerAction", c[2]);
			Game.set("hitsOnOpponent", 0);
			Game.call("hitOpponent");
			assertEquals(c[3], Game.get("hitsOnOpponent"));
			assertEquals(c[3] == 1 ? HURT : c[2], Game.get("playerAction"));
		}
	}

	@Test
	public void job11d_anEmptyOwnBarLoses() throws Exception {
		Game.startLevel(3);
		holdOpponent(0);
		// 61 hits on the player empty the player's own bar, the mirror of the -61 win.
		Game.set("hitsOnOpponent", 61);
		Game.awaitState(Game.RESULT);
		assertFalse(MainCanvas.gameWon);
	}

	@Test
	public void job11e_theClockLoses() throws Exception {
		Game.startLevel(3);
		// runOutTheClock starts from the pause menu.
		Game.pause();
		Game.runOutTheClock();
		assertFalse(MainCanvas.gameWon);
	}

	@Test
	public void job13_levelFiveIsWonAtItsOwnMark() throws Exception {
		Game.startLevel(5);
		// Level 5 loads its own positions, ground offset and background.
		assertEquals(68, Game.get("playerX"));
		assertEquals(115, Game.get("opponentX"));
		assertEquals(40, Game.get("groundOffset"));
		assertNotNull(Game.get("pillowBg"));
		// Level 5 is won at -60, so one right attack from -59 ends it.
		holdOpponent(-59);
		Game.press('6');
		Game.awaitState(Game.RESULT);
		assertTrue(MainCanvas.gameWon);
		assertEquals(-60, Game.get("hitsOnPlayer"));
	}

	/** Keeps the opponent idle, with hitsOnPlayer already taken. */
	private static void holdOpponent(int hitsOnPlayer) throws Exception {
		// The fields are written while paused, so the game loop sees them together on resume.
		Game.pause();
		// An AI timer far below zero keeps the opponent from choosing a move while the test runs.
		Game.set("aiTimer", -100000);
		Game.set("opponentAction", 0);
		Game.set("hitsOnPlayer", hitsOnPlayer);
		Game.resume();
	}
}
