/*
 * Runs a timed side-scrolling search game in which the player steers a selection box across a
 * garden three screens wide and fires at the one highlighted bench. paint draws the tiled
 * background and calls drawElements for scenery, timer, bench rotation and result icons. It then
 * draws and moves the cursor and tallies the results. keyPressed sets sticky movement flags and,
 * on fire, records a miss and flags the target row when the box overlaps it; the next drawElements
 * pass turns that flag into a hit and shows the photo. All game state is static and shared with
 * MainCanvas, which receives the outcome as gameState 21.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PizzaThrowGame {

	/**
	 * Set by the constructor; being static, the latest instance's size is used by every draw and
	 * by drawIcon.
	 */
	private static int screenWidth, screenHeight;

	Image gardenBg = null;
	Image benchEmpty = null;
	Image hearts = null;
	Image tree = null;
	Image hud = null;
	Image benchGov = null;
	Image photo = null;

	Image rightWrongIcons = null;

	private Image selectionImage = null;
	private Image smallTree = null;
	private Image littleTreeShadow = null;
	private Image treeBase = null;
	private Image treeShadow = null;
	private Image treeTop = null;

	/**
	 * World offset added to every layout x; it starts at 0 and moves in steps of 5, staying
	 * between 0 and about minus two screen widths.
	 */
	public static int scrollX;

	/**
	 * Starting at 0 makes the first drawElements see a delta of at least a second, so timeLeft
	 * drops once on the first frame unless the photo is up.
	 */
	static long lastTimeMs = 0;

	static long currentTimeMs = 0;
	static int timeLeft = 60;

	static int correctCount = 0;
	static int wrongCount = 0;

	/**
	 * Each row is one scene sprite: column 0 picks the image in drawElements (0 tree shadow, 1
	 * little shadow, 2 small tree, 3 empty bench, 4 tree, 5 tree base, 6 tree top, 7 occupied
	 * bench), columns 1 and 2 are world x and y, columns 3 and 4 the hit box for the target, and
	 * column 7 is the found flag. Rows draw in order, so later rows cover earlier ones.
	 */
	public static int[][] layout = { { 0, 55, 124, 130, 62, 89, 0, 0, 0 },
			{ 0, 440, 225, 130, 62, 0, 0, 0 }, { 0, 444, 17, 130, 62, 0, 0, 0 },
			{ 1, -12, 55, 70, 31, 0, 0, 0 }, { 1, 179, 48, 70, 31, 0, 0, 0 },
			{ 1, 315, 18, 70, 31, 0, 0, 0 }, { 1, 626, 17, 70, 31, 0, 0, 0 },
			{ 1, 243, 140, 70, 31, 0, 0, 0 }, { 1, 371, 131, 70, 31, 0, 0, 0 },
			{ 1, 540, 137, 70, 31, 0, 0, 0 }, { 1, 666, 135, 70, 31, 0, 0, 0 },
			{ 1, 167, 260, 70, 31, 0, 0, 0 }, { 1, 336, 262, 70, 31, 0, 0, 0 },
			{ 2, 0, 159, 104, 8, 0, 0, 0 }, { 2, 104, 159, 104, 8, 0, 0, 0 },
			{ 2, 208, 159, 104, 8, 0, 0, 0 }, { 2, 312, 159, 104, 8, 0, 0, 0 },
			{ 2, 416, 159, 104, 8, 0, 0, 0 }, { 2, 520, 159, 104, 8, 0, 0, 0 },
			{ 2, 624, 159, 104, 8, 0, 0, 0 }, { 2, 0, 230, 104, 8, 0, 0, 0 },
			{ 2, 104, 230, 104, 8, 0, 0, 0 }, { 2, 208, 230, 104, 8, 0, 0, 0 },
			{ 2, 312, 230, 104, 8, 0, 0, 0 }, { 2, 416, 230, 104, 8, 0, 0, 0 },
			{ 2, 520, 230, 104, 8, 0, 0, 0 }, { 2, 624, 230, 104, 8, 0, 0, 0 },
			{ 3, 5, 105, 68, 42, 0, 0, 0 }, { 3, 313, 105, 68, 42, 0, 0, 0 },
			{ 3, 427, 105, 68, 42, 0, 0, 0 }, { 3, 28, 236, 68, 42, 0, 0, 0 },
			{ 3, 118, 236, 68, 42, 0, 0, 0 }, { 3, 217, 236, 68, 42, 0, 0, 0 },
			{ 3, 217, 237, 68, 42, 0, 0, 0 }, { 3, 541, 236, 68, 42, 0, 0, 0 },
			{ 3, 663, 236, 68, 42, 0, 0, 0 }, { 4, -15, -65, 80, 139, 0, 0, 0 },
			{ 4, 176, -72, 80, 139, 0, 0, 0 }, { 4, 312, -102, 80, 139, 0, 0, 0 },
			{ 4, 623, -103, 80, 139, 0, 0, 0 }, { 4, 240, 20, 80, 139, 0, 0, 0 },
			{ 4, 368, 11, 80, 139, 0, 0, 0 }, { 4, 537, 17, 80, 139, 0, 0, 0 },
			{ 4, 663, 15, 80, 139, 0, 0, 0 }, { 4, -13, 141, 80, 139, 0, 0, 0 },
			{ 4, 166, 141, 80, 139, 0, 0, 0 }, { 4, 336, 141, 80, 139, 0, 0, 0 },
			{ 5, 71, 75, 8, 96, 89, 0, 0, 0 },
			{ 5, 454, 177, 96, 89, 0, 0, 0 },
			{ 5, 599, 224, 96, 89, 0, 0, 0 },
			{ 5, 457, -29, 96, 89, 0, 0, 0 },
			{ 6, 45, 8, 150, 101, 0, 0, 0 },
			{ 6, 425, 104, 150, 101, 0, 0, 0 },
			{ 6, 570, 134, 150, 101, 0, 0, 0 },
			{ 6, -43, 253, 150, 101, 0, 0, 0 },
			{ 6, 58, 262, 150, 101, 0, 0, 0 },
			{ 6, 153, 287, 150, 101, 0, 0, 0 },
			{ 6, 402, 294, 150, 101, 0, 0, 0 },
			{ 6, 470, 260, 150, 101, 0, 0, 0 },
			{ 6, 559, 259, 150, 101, 0, 0, 0 } };

	/**
	 * currentTarget is an offset from layout row 28, where the bench rows continue; nextTarget
	 * holds the new pick until the swap.
	 */
	public static int currentTarget = 0;
	public static int nextTarget = 0;

	/**
	 * Counts frames since the last bench swap; the swap happens when it passes 200.
	 */
	public static int frameCounter = 0;
	public static int selectedIndex = 0;
	public static boolean showingPhoto = false;

	/**
	 * cursorFrame alternates 0 and 1 to pick half of the selection sprite; heartFrame cycles 0 to
	 * 3 to pick a quarter of the hearts strip.
	 */
	public static int cursorFrame = 0;
	public static int heartFrame = 0;

	/**
	 * One slot per shot: 0 empty, 1 hit, 2 miss. keyPressed increments answerCount before writing,
	 * so the first shot lands in slot 1.
	 */
	static final int[] answers = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	static int answerCount = 0;

	public static boolean moveRight;

	public static boolean moveLeft;
	public static boolean moveUp;
	public static boolean moveDown;
	/**
	 * Screen position of the top-left of the 50 by 50 box used for the hit test.
	 */
	public static int cursorX;
	public static int cursorY;
	private int frameTick = 10;
	private int keyCount = 5;

	public PizzaThrowGame(int canvasWidth, int canvasHeight) {

		screenWidth = canvasWidth;
		screenHeight = canvasHeight;
	}

	/**
	 * Each image loads only while null, so repeat calls cost nothing; one failing resource skips
	 * the rest, since the whole block shares one catch.
	 */
	public final void loadImages() {
		try {

			if (gardenBg == null) {
				gardenBg = Image.createImage("/Game_04/garden_bg.png");
			}

			if (tree == null) {
				tree = Image.createImage("/Game_04/tree.png");
			}

			if (hearts == null) {
				hearts = Image.createImage("/Game_04/harts.png");
			}

			if (benchEmpty == null) {
				benchEmpty = Image.createImage("/Game_04/seating_bench_emty.png");
			}

			if (benchGov == null) {
				benchGov = Image.createImage("/Game_04/seating_bench_govida.png");
			}

			if (photo == null) {
				photo = Image.createImage("/Game_04/photo.png");
			}

			if (hud == null) {
				hud = Image.createImage("/Game_04/hud.png");
			}

			if (rightWrongIcons == null) {
				rightWrongIcons = Image.createImage("/Game_04/r.png");
			}

			if (smallTree == null) {
				smallTree = Image.createImage("/Game_04/Small_Tree.png");
			}

			if (littleTreeShadow == null) {
				littleTreeShadow = Image
						.createImage("/Game_04/Little_Tree_Shadow.png");
			}

			if (treeBase == null) {
				treeBase = Image.createImage("/Game_04/Tree_base.png");
			}

			if (treeShadow == null) {
				treeShadow = Image.createImage("/Game_04/Tree_shadow.png");
			}

			if (treeTop == null) {
				treeTop = Image.createImage("/Game_04/Tree_top.png");
			}

		} catch (Exception e) {
			System.out.println("ERROR AT LOAD loadQuickCleanImages IMAGES"
					+ e.toString());
		}
	}

	public final void paint(Graphics g) {
		try {
			g.setColor(0xffffff);

			try {

				// Tile count uses integer division: a 240-wide screen with an 80-wide background
				// gives 240*3/80 = 9 tiles from scrollX.
				for (int i = 0; i < screenWidth * 3 / gardenBg.getWidth(); i++) {

					g.drawImage(gardenBg, scrollX + i * gardenBg.getWidth(), 0,
							20);
				}
			} catch (Exception e) {
				System.out.println(" ERROR AT drawBackGround " + e.toString());
			}

			drawElements(g);

			try {
				frameTick--;

				if (selectionImage == null) {
					selectionImage = Image.createImage("/Game_04/selection.png");
				}

				// The sprite holds two frames side by side; clipping to half its width and
				// shifting it left by cursorFrame halves shows one frame at the cursor.
				g.setClip(cursorX, cursorY, selectionImage.getWidth() / 2,
						selectionImage.getHeight());
				g.drawImage(selectionImage,
						cursorX - cursorFrame * selectionImage.getWidth() / 2,
						cursorY, 0);
				g.setClip(0, 0, screenWidth, screenHeight);

				cursorFrame++;

				if (cursorFrame > 1) {
					cursorFrame = 0;
				}

				// Right first walks the cursor to mid-screen, then scrolls until scrollX drops
				// below -(2*width)+5, then lets the cursor reach width-50. With width 240: cursor
				// stops at 120, scrollX steps to -480, then the cursor goes on to 190.
				if (moveRight) {

					if (cursorX < screenWidth / 2) {
						cursorX += 5;
					} else if (scrollX < (-(screenWidth * 2) + 5)) {

						if (cursorX < screenWidth - 50) {
							cursorX += 5;
						}
					} else {
						scrollX -= 5;
					}
				} else if (moveLeft) {

					// Left mirrors this: cursor back to mid-screen, then scroll until scrollX is
					// 0, then the cursor walks down to 0.
					if (cursorX > screenWidth / 2) {
						cursorX -= 5;
					} else if ((scrollX >= 0)) {

						if (cursorX > 0) {
							cursorX -= 5;
						}
					} else {
						scrollX += 5;
					}
				}

				// Only one vertical step per frame, down winning when both flags are set; the
				// cursor stays between 0 and height-50.
				if (moveDown && cursorY < screenHeight - 50) {
					cursorY += 5;
				} else if (moveUp && cursorY > 0) {
					cursorY -= 5;
				}
			} catch (Exception e) {
				System.out.println(" ERROR AT drawCursor " + e.toString());
			}

			// Drawn after the cursor, so the white fill and photo hide the whole scene.
			if (showingPhoto) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(photo, 36, 51, 20);

			}

			// check if player won or lost
			correctCount = 0;
			// These tallies run after drawElements, so six hits set a win even when drawElements
			// flagged a loss in the same frame.
			for (int i = 0; i < answers.length; i++) {
				if (answers[i] == 1) {
					correctCount++;
				}
			}
			wrongCount = 0;
			for (int i = 0; i < answers.length; i++) {
				if (answers[i] == 2) {
					wrongCount++;
				}
			}
			if (correctCount == 6) {
				MainCanvas.gameWon = true;
				MainCanvas.gameState = 21;// win
			}
			if (wrongCount == 5) {
				MainCanvas.gameWon = false;
				MainCanvas.gameState = 21;// lose
			}

		} catch (Exception e) {
			System.out.println(" error at drawPizzaThrowGame " + e.toString());
		}
	}

	private void drawElements(Graphics g) {
		try {

			currentTimeMs = System.currentTimeMillis();
			long deltaTimeMs = currentTimeMs - lastTimeMs;

			// timeLeft drops once at least 1000 ms have passed. The clock halts while the photo is
			// shown.
			if (deltaTimeMs / 1000 >= 1) {

				if (!showingPhoto) {
					timeLeft--;
				}
				// lastTimeMs is reset to now rather than advanced by 1000, so a 1700 ms gap costs
				// one second and the extra 700 ms is dropped.
				lastTimeMs = System.currentTimeMillis();
			}

			// update bench
			frameCounter++;

			// On a swap the last found row loses its flag, the old target reverts to an empty
			// bench and the new one becomes type 7. If nextTarget equals currentTarget, the same
			// row is reset to 3 and then set back to 7.
			if (frameCounter > 200) {
				frameCounter = 0;

				nextTarget = MainCanvas.randomBelow(8);
				showingPhoto = false;
				// clear the found flag of the last found bench
				layout[selectedIndex][7] = 0;
				// update old
				layout[currentTarget + 28][0] = 3;
				// show next
				layout[28 + nextTarget][0] = 7;
				currentTarget = nextTarget;
			}

			// draw elements
			for (int i = 0; i < layout.length; i++) {
				// A row whose type is outside 0 to 7 draws nothing.
				switch (layout[i][0]) {
				case 0:
					g.drawImage(treeShadow, scrollX + layout[i][1],
							layout[i][2], 20);
					break;
				case 1:
					g.drawImage(littleTreeShadow, scrollX + layout[i][1],
							layout[i][2], 20);
					break;
				case 2:
					g.drawImage(smallTree, scrollX + layout[i][1],
							layout[i][2], 20);
					break;
				case 3:
					g.drawImage(benchEmpty, scrollX + layout[i][1],
							layout[i][2], 20);
					break;
				case 4:
					g.drawImage(tree, scrollX + layout[i][1], layout[i][2], 20);
					break;
				case 5:
					g.drawImage(treeBase, scrollX + layout[i][1],
							layout[i][2], 20);
					break;
				case 6:
					g.drawImage(treeTop, scrollX + layout[i][1], layout[i][2],
							20);
					break;
				case 7:
					// An unfound target shows the occupied bench plus one of four stacked heart
					// frames 10 pixels to its right, clipped to a quarter of the strip height.
					if (layout[i][7] == 0) {

						g.drawImage(benchGov, scrollX + layout[i][1],
								layout[i][2], 20);

						g.setClip(scrollX + layout[i][1] + 10, layout[i][2],
								hearts.getWidth(), hearts.getHeight() / 4);

						g.drawImage(hearts, scrollX + layout[i][1] + 10,
								layout[i][2]
										- heartFrame * hearts.getHeight() / 4,
								0);

						g.setClip(0, 0, screenWidth, screenHeight);

						heartFrame++;

						if (heartFrame > 3) {
							heartFrame = 0;
						}
					} else {

						// bench was found: show the photo and count it as right
						showingPhoto = true;
						// This runs every frame while the flag stays set, rewriting the same slot
						// as a hit; the flag lasts until the next swap, so the photo stays up and
						// the clock pauses until then.
						selectedIndex = i;

						answers[answerCount] = 1;
					}
					break;
				}
			}

			g.drawImage(hud, 48, 8, 20);

			// check if player won or lost
			try {
				// The tenth shot or an empty clock flags a loss; the later tally in paint can
				// still turn it into a win.
				if (answerCount == 10 || timeLeft == 0) {
					MainCanvas.gameWon = false;
					MainCanvas.gameState = 21;// lose
				}

				// Slots 0 to answerCount each get an icon 13 pixels apart from x 51; source column
				// 8 is the hit icon and 0 the miss icon.
				for (int i = 0; i <= answerCount; i++) {

					if (answers[i] == 1) {
						drawIcon(g, 51 + i * 13, 17, rightWrongIcons, 8, 0, 8, 8);
					}
					if (answers[i] == 2) {
						drawIcon(g, 51 + i * 13, 17, rightWrongIcons, 0, 0, 8, 8);
					}
				}
			} catch (Exception e) {
				System.out.println(" drawrightwrong " + e);
			}
			// Any timeLeft that is a multiple of 61, 0 included, is forced to 0 before it is
			// drawn.
			if (timeLeft % 61 == 0) {

				timeLeft = 0;
			}
			MainCanvas.drawText(g, "" + timeLeft, 210, 17, Graphics.TOP
					| Graphics.LEFT, 0);

		} catch (Exception e) {
			System.out.println(" ERROR AT drawElements " + e.toString());
		}
	}

	public final void keyPressed(int keyCode) {

		// Keys are handled only while MainCanvas.gameState is not 5, or for key -6.
		if (keyCode == -6 || MainCanvas.gameState != 5) {

			if (keyCount > 0) {
				keyCount--;
			}
			try {

				// Fire ('5', or -5) is ignored while the photo is shown. Each shot is first stored
				// as a miss. drawElements turns it into a hit once the found flag is set.
				if ((keyCode == Canvas.KEY_NUM5 || keyCode == -5)
						&& !showingPhoto) {
					// After ten shots answerCount is 10; an eleventh writes slot 11, the last of
					// 12, and is then clamped back to 10.
					answerCount++;
					answers[answerCount] = 2;
					if (answerCount > 9) {
						answerCount = 10;
					}
					try {

						// check collision

						int ax = layout[currentTarget + 28][1] + scrollX;
						int ay = layout[currentTarget + 28][2];
						int aw = layout[currentTarget + 28][3];
						int ah = layout[currentTarget + 28][4];

						int bx = cursorX;
						int by = cursorY;
						int bw = 50;
						int bh = 50;

						boolean answer = bx + bw > ax && bx < ax + aw
								&& by + bh > ay && by < ay + ah;

						if (answer) {
							// Only the flag is set here; the hit is recorded and the photo shown
							// on the next drawElements pass.
							layout[currentTarget + 28][7] = 1;
						}
					} catch (Exception e) {
						System.out.println(" ERROR AT checkCollision "
								+ e.toString());
					}
				}

				// Movement flags stay set until code 555 clears them.
				if (keyCode == -4 || keyCode == Canvas.KEY_NUM6) {

					moveRight = true;
				}

				if (keyCode == -3 || keyCode == Canvas.KEY_NUM4) {

					moveLeft = true;
				}

				if (keyCode == 555) {

					moveLeft = false;
					moveRight = false;
					moveUp = false;
					moveDown = false;

				}

				if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {

					moveDown = true;
				}

				if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {

					moveUp = true;
				}
			} catch (Exception e) {
				System.out.println(" ERROR AT paperKeyPressed "
						+ e.toString());
			}
		}
	}

	/**
	 * Clips an 8 by 8 window at x and row 17, then shifts the image left by ix so that column of
	 * the icon strip appears in it.
	 */
	private static void drawIcon(Graphics g, int x, int y, Image img, int ix,
			int iy, int iw, int ih) {
		try {
			g.setClip(x, 17, 8, 8);
			g.drawImage(img, x - ix, 17, 20);
			g.setClip(0, 0, screenWidth, screenHeight);
		} catch (Exception e) {
		}

	}

}
