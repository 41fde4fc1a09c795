import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Level 4: the garden, the hearts bench, the shots, and a fresh start after a result. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpyLevelTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Game.start();
	}

	@Before
	public void toLevel() throws Exception {
		Game.toMainMenu(false);
		Game.startLevel(4);
	}

	@Test
	public void job12_movingTheCursorAndPhotographingTheHeartsBenchWins() throws Exception {
		Game.canvas.keyPressed(Game.RIGHT);
		Game.await("the garden scrolls", () -> PizzaThrowGame.scrollX < 0);
		assertEquals(120, PizzaThrowGame.cursorX);
		Game.canvas.keyReleased(Game.RIGHT);
		Game.canvas.keyPressed('8');
		Game.await("the cursor moves down", () -> PizzaThrowGame.cursorY >= 20);
		Game.canvas.keyReleased('8');
		Game.canvas.keyPressed('2');
		Game.await("the cursor moves up", () -> PizzaThrowGame.cursorY < 20);
		Game.canvas.keyReleased('2');

		int bench = heartsBench();
		aim(bench, 0);
		Game.press('5');
		Game.await("the photo", () -> PizzaThrowGame.showingPhoto);
		assertEquals(1, PizzaThrowGame.answers[1]);
		assertEquals(1, PizzaThrowGame.correctCount);

		// five benches found, the sixth wins
		for (int shot = 2; shot <= 5; shot++) {
			PizzaThrowGame.answers[shot] = 1;
		}
		PizzaThrowGame.answerCount = 5;
		bench = heartsBench();
		aim(bench, 0);
		Game.press(Game.SELECT);
		Game.awaitState(Game.RESULT);
		assertTrue(MainCanvas.gameWon);
		assertEquals(6, PizzaThrowGame.correctCount);
	}

	@Test
	public void job12b_aShotFindsTheBenchOnlyWhenTheCursorOverlapsIt() throws Exception {
		int bench = heartsBench();
		aim(bench, -50); // the cursor's right edge touches the bench's left edge
		Game.press('5');
		assertEquals(1, PizzaThrowGame.answerCount);
		assertEquals(2, PizzaThrowGame.answers[1]);
		assertEquals(0, PizzaThrowGame.layout[bench][7]);
		Thread.sleep(200);
		assertEquals(1, PizzaThrowGame.wrongCount);

		aim(bench, -49);
		Game.press('5');
		Game.await("the photo", () -> PizzaThrowGame.showingPhoto);
		assertEquals(1, PizzaThrowGame.answers[2]);
		assertEquals(1, PizzaThrowGame.correctCount);
		assertEquals(1, PizzaThrowGame.wrongCount);
		Game.press('5'); // ignored while the photo shows
		assertEquals(2, PizzaThrowGame.answerCount);
	}

	@Test
	public void job12c_fiveMissesLoseAndTheNextRoundStartsAfresh() throws Exception {
		holdHearts(); // on no bench
		Game.press('5', 4);
		assertEquals(Game.LEVEL, MainCanvas.gameState);
		Game.press('5');
		Game.awaitState(Game.RESULT);
		assertFalse(MainCanvas.gameWon);
		assertEquals(5, PizzaThrowGame.wrongCount);

		Game.toMainMenu(false);
		Game.startLevel(4);
		assertEquals(0, PizzaThrowGame.answerCount);
		for (int i = 0; i < PizzaThrowGame.answers.length; i++) {
			assertEquals(0, PizzaThrowGame.answers[i]);
		}
		for (int i = 0; i < PizzaThrowGame.layout.length; i++) {
			assertEquals(0, PizzaThrowGame.layout[i][7]);
		}
		assertTrue(PizzaThrowGame.timeLeft >= 59);
		assertEquals(0, PizzaThrowGame.cursorX);
		assertEquals(0, PizzaThrowGame.scrollX);
		assertFalse(PizzaThrowGame.showingPhoto);
	}

	@Test
	public void job12d_theTimerLoses() throws Exception {
		PizzaThrowGame.timeLeft = 1;
		PizzaThrowGame.lastTimeMs = 0;
		Game.awaitState(Game.RESULT);
		assertFalse(MainCanvas.gameWon);
	}

	/** Lets the hearts move to another bench at once, then holds them there; returns its row. */
	private static int heartsBench() throws Exception {
		PizzaThrowGame.frameCounter = 200;
		Game.await("the hearts moved", () -> PizzaThrowGame.frameCounter > 0 && PizzaThrowGame.frameCounter < 200);
		holdHearts();
		int row = PizzaThrowGame.currentTarget + 28;
		assertEquals(7, PizzaThrowGame.layout[row][0]);
		return row;
	}

	/** Keeps the hearts where they are; the game thread counts the same field. */
	private static void holdHearts() throws Exception {
		do {
			PizzaThrowGame.frameCounter = -100000;
			Thread.sleep(50);
		} while (PizzaThrowGame.frameCounter > 0);
	}

	/** Scrolls the garden to show the bench's row and puts the cursor at its top, dx from its left. */
	private static void aim(int row, int dx) throws Exception {
		int x = PizzaThrowGame.layout[row][1];
		PizzaThrowGame.scrollX = Math.max(-480, Math.min(0, 100 - x));
		PizzaThrowGame.cursorX = x + PizzaThrowGame.scrollX + dx;
		PizzaThrowGame.cursorY = PizzaThrowGame.layout[row][2];
	}
}
