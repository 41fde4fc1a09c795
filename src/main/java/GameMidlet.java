/*
 * Starts the game once: the first startApp builds MainCanvas, marks it running, shows it and
 * starts its static game thread, while destroy and exit clear the running flag and release the
 * display.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

	private Display display = Display.getDisplay(this);

	private static boolean started = false;
	
	private MainCanvas canvas;

	protected void startApp() {
		if (!started) {
			canvas = new MainCanvas(this);
			MainCanvas.isRunning = true;
			started = true;
			display.setCurrent(canvas);
			MainCanvas.gameThread.start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		MainCanvas.isRunning = false;
		System.gc();
		display.setCurrent(null);
	}

	public final void exitApp() {
		MainCanvas.isRunning = false;
		destroyApp(true);
		notifyDestroyed();
	}
}
