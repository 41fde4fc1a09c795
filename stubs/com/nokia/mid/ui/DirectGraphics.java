/*
 * Stands in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: the
 * drawing calls beyond MIDP's Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

	int FLIP_HORIZONTAL = 8192;

	/**
	 * Draws image at x, y like Graphics.drawImage; manipulation FLIP_HORIZONTAL flips it
	 * horizontally and 0 draws it as it is.
	 */
	void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
