/*
 * Stands in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: a Canvas
 * that takes the whole screen through MIDP 2.0's full-screen mode, so the game draws its own
 * soft-key labels where the keys are.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
