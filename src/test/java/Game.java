import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet once per test JVM in MicroEmulator's headless host, the way the start command
 * starts it in the window, and plays it as a player does: raw MIDP key codes through MainCanvas's
 * own key handlers, a press and then its release. What the game shows is read from its own state.
 */
final class Game {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** Game states of MainCanvas.gameState. */
	static final int MAIN_MENU = 2, HELP = 3, ABOUT = 4, PAUSE = 5, EXIT = 10, LEVEL = 14, CREDITS = 16,
			QUIT_LEVEL = 17, STORY = 19, LEVEL_LIST = 20, RESULT = 21, SOUND_QUESTION = 22;

	static MainCanvas canvas;

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Starts the MIDlet and waits for the sound question. */
	static synchronized MainCanvas start() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
					"GameMidlet" });
			await("the canvas is shown", () -> display().getCurrent() instanceof MainCanvas);
			canvas = (MainCanvas) display().getCurrent();
			awaitState(SOUND_QUESTION);
		}
		return canvas;
	}

	static Display display() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
	}

	/** A press held long enough for the slowest state loop to poll it, then its release. */
	static void press(int key) throws Exception {
		canvas.keyPressed(key);
		Thread.sleep(250);
		canvas.keyReleased(key);
		Thread.sleep(60);
	}

	static void press(int key, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			press(key);
		}
	}

	static void await(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Also lets the game thread pass into the state's own loop, which drops any earlier key. */
	static void awaitState(int state) throws Exception {
		await("game state " + state, () -> MainCanvas.gameState == state);
		Thread.sleep(250);
	}

	/** On to the main menu from the sound question, the title, a story, a level or its result. */
	static void toMainMenu(boolean sound) throws Exception {
		start();
		if (MainCanvas.gameState == STORY) {
			press(LEFT_SOFT);
			awaitState(LEVEL);
		}
		if (MainCanvas.gameState == LEVEL) {
			pause();
		}
		if (MainCanvas.gameState == PAUSE) {
			press(UP); // wraps from RESUME to MAIN MENU
			press(LEFT_SOFT);
			awaitState(QUIT_LEVEL);
		}
		if (MainCanvas.gameState == QUIT_LEVEL || MainCanvas.gameState == RESULT) {
			press(LEFT_SOFT);
		}
		if (MainCanvas.gameState == SOUND_QUESTION) {
			press(sound ? LEFT_SOFT : RIGHT_SOFT);
			awaitState(1);
		}
		if (MainCanvas.gameState == 1) {
			await("the title revealed", () -> (Integer) get("titleFrame") > 30);
			press(LEFT_SOFT);
		}
		awaitState(MAIN_MENU);
	}

	/** From the main menu: NEW GAME, the level's row, its story, then OK into the level. */
	static void startLevel(int level) throws Exception {
		await("the menu art slid in", () -> (Integer) get("slideX") <= 101);
		while ((Integer) get("menuIndex") != 1) {
			press(LEFT);
		}
		press(LEFT_SOFT);
		awaitState(LEVEL_LIST);
		press(DOWN, level - 1);
		press(LEFT_SOFT);
		awaitState(STORY);
		press(LEFT_SOFT);
		awaitState(LEVEL);
	}

	/** Right soft key: the pause menu, where the level's logic stands still. */
	static void pause() throws Exception {
		press(RIGHT_SOFT);
		awaitState(PAUSE);
	}

	/** RESUME, the first row of the pause menu. */
	static void resume() throws Exception {
		press(LEFT_SOFT);
		awaitState(LEVEL);
	}

	/** From the pause menu: the level's clock at its last second, then RESUME and the result. */
	static void runOutTheClock() throws Exception {
		set("minutes", 0);
		set("seconds", 1);
		press(LEFT_SOFT); // the level may end before a wait for its state would see it
		awaitState(RESULT);
	}

	static Player track(int track) throws Exception {
		return ((Player[]) get(MusicPlayer.class, "music"))[track];
	}

	static void showOther(Displayable other) {
		display().setCurrent(other);
	}

	static Object get(String field) throws Exception {
		return get(canvas, field);
	}

	static Object get(Object target, String name) throws Exception {
		Field field = field(target, name);
		return field.get(target instanceof Class ? null : target);
	}

	static void set(String name, Object value) throws Exception {
		field(canvas, name).set(canvas, value);
	}

	static Object call(String name) throws Exception {
		Method method = MainCanvas.class.getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(canvas);
	}

	private static Field field(Object target, String name) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
