/*
 * Stands in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: hands out
 * a DirectGraphics that draws through MIDP 2.0's Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {

	public static DirectGraphics getDirectGraphics(final Graphics graphics) {
		return new DirectGraphics() {
			public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
				int transform = manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
				graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
						anchor);
			}
		};
	}
}
