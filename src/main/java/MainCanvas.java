/*
 * Runs a five-level mini-game collection on one full-screen canvas, driven by the integer
 * gameState. The thread created in the constructor executes run, which holds one inner loop per
 * state. On each pass a loop reads currentKey, updates that state's logic and calls
 * repaintAndSleep, whose serviceRepaints makes paint draw the frame before the thread sleeps.
 * Paint itself also advances most animation counters and makes some state changes. The key
 * callbacks store a translated code in currentKey for the loops to read and clear. changeState
 * sets up each new screen, loadLevelImages and resetLevel prepare a level when its intro is
 * confirmed, releaseLevelImages drops its images when the player quits from the pause menu, and
 * level 4 is handed to PizzaThrowGame.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state is static and is read and written both by the game thread in run and by the callbacks
 * paint, keyPressed, keyRepeated, keyReleased, hideNotify and showNotify.
 */
public final class MainCanvas extends FullCanvas implements Runnable {

    /**
     * Loaded in changeState(0) together with downArrowImg; both are drawn as scroll hints under
     * menus and text screens.
     */
    private static Image upArrowImg;

    private static Image downArrowImg;

    /**
     * Selected level, 1 to 5, set from the level-select menu. It picks the branch in the gameplay
     * code of run and paint, the loop delay, and which images loadLevelImages and
     * releaseLevelImages handle.
     */
    private static int level = 1;

    /**
     * Row count passed to drawWrappedText. The help, about and credits screens set it to 10 and
     * the level intro sets it to 7; the exit prompts reuse whatever value was left.
     */
    private static int visibleLines = 7;

    /**
     * Top y of the wrapped text block, set by each text screen in paint; titles and intro pictures
     * are placed relative to it.
     */
    private static int textY = 100;

    /**
     * Chooses the win or lose picture on the result screen (state 21). It is set together with
     * gameState = 21 by whichever check ends a level.
     */
    public static boolean gameWon = false;

    /**
     * The two arrow flags remember the last main-menu direction pressed; paint draws the matching
     * arrow and clears the other flag.
     */
    private static boolean leftArrowActive = false;

    private static boolean rightArrowActive = false;

    /**
     * Counts paints and wraps to 0 at 500. The clocks of levels 1, 3 and 5 tick when it is a
     * multiple of 10, and the bar miss animation steps on multiples of 5. Since 500 is a multiple
     * of both, the wrap keeps the spacing: a tick at 490 is still followed ten paints later by one
     * at 0.
     */
    private static int frameCounter = 0;

    private static int screenWidth;

    private static int screenHeight;

    private static int centerX;

    private static int centerY;

    /**
     * paint draws only the black clear until run has loaded the splash images and set this flag.
     */
    private static boolean isInitialised = false;

    private static GameMidlet gameMidlet;

    private static boolean isSoundEnabled = false;

    public static Thread gameThread;

    /**
     * Tested only between full passes over the state loops, so clearing it takes effect after the
     * loop of the current state ends.
     */
    public static boolean isRunning;

    /**
     * Width in pixels of the white fill on the loading bar, grown by 4 per splash paint;
     * changeState resets it for states 0, 2, 3 and 4.
     */
    private static int loadingProgress = 0;

    /**
     * Current screen: 0 splash and loading, 22 sound prompt, 1 title, 2 main menu, 20 level
     * select, 19 level intro, 14 gameplay, 5 pause menu, 17 quit-to-menu prompt, 21 result, 3
     * help, 4 about, 16 credits, 10 exit prompt. run has one loop for each value and paint one
     * case for each.
     */
    public static int gameState;

    private static Image loadingImg;

    private static Image sushmitaTitleImg;

    private static Image govindaTitleImg;

    private static Image laraTitleImg;

    private static Image riteshTitleImg;

    private static Image rajTitleImg;

    private static Image sohilTitleImg;

    private static Image soundTitleImg;

    private static Image levelSelectionImg;

    private static Image buttonImg;

    private static Image arrow1Img;

    private static Image arrow2Img;

    private static Image logoImg;

    private static Image banglaCutsceneImg;

    private static Image crazyShotsCutsceneImg;

    private static Image bedroomBrawlCutsceneImg;

    private static Image spyGameCutsceneImg;

    private static Image battleRoyalCutsceneImg;

    private static Image menuBg;

    private static Image soundIconImg;

    /**
     * Shared generator for randomInRange, randomBelow and the bar level's serving rolls. It is
     * created in the constructor, so those calls need the canvas to exist first.
     */
    private static Random random;

    private static MusicPlayer musicPlayer;

    /**
     * Runs level 4: paint delegates to it, and every key press, repeat and release is forwarded to
     * it whatever the current state.
     */
    private PizzaThrowGame pizzaThrowGame;

    private static Image youLoseImg;

    private static Image youWinImg;

    /**
     * Images 0.png to 2.png, loaded when the title is confirmed. Index 1 slides in on the main
     * menu, and index 2 marks the selected row on the level and pause menus.
     */
    private static Image[] menuImgs;

    private static Image cutsceneFrameImg;

    /**
     * Graphics of the paint call in progress. drawWrappedText draws on it instead of taking a
     * parameter, so it may only be called from inside paint.
     */
    private static Graphics screenGraphics;

    /**
     * Start positions of the six menu character pictures. drawMenuTitles moves them 10 px per
     * paint toward their resting spots. Every menu move and every entry to state 2 puts them back
     * here, so the slide-in replays.
     */
    private int govindaX = 240;

    private int govindaY = 75;

    private int laraX = -70;

    private int laraY = 45;

    private int riteshY = 320;

    private int sushmitaY = 300;

    private int rajX = 60;

    private int rajY = -70;

    private int sohilX = -70;

    private int sohilY = 15;

    /**
     * paint sets exactly one of these six flags for the current main-menu entry, and that flag
     * decides which picture drawMenuTitles animates.
     */
    private static boolean showGovinda = false;

    private static boolean showLara = false;

    private static boolean showRitesh = false;

    private static boolean showSushmita = false;

    private static boolean showRaj = false;

    private static boolean showSohil = false;

    /**
     * Paints spent in state 0: below 50 the splash picture shows, from 51 to 79 the logo, and
     * above 80 the loading bar. At exactly 50 and 80 only the black clear shows.
     */
    private int splashCounter = 0;

    private static Image splashImg;

    private static Image titleImg;

    private static Image pauseImg;

    /**
     * Title reveal step, raised by 2 per title paint. run accepts OK only once it passes 30, that
     * is after 16 paints, about 1.3 s at the 80 ms title delay.
     */
    private static int titleFrame = 0;

    /**
     * 1-based selection shared by every menu: 1–6 on the main menu, 1–5 on level select and 1–3 on
     * the pause menu. Moves between menus of different length set it back to 1.
     */
    private static int menuIndex = 1;

    /**
     * Labels indexed by menuIndex - 1; paint appends ON or OFF to the SOUND entry.
     */
    private static String[] mainMenuItems = { "NEW GAME", "HELP", "SOUND", "ABOUT", "CREDITS", "EXIT" };

    private static String[] levelNames = { "BANGLA YA FLAT", "CRAZY SHOTS", "BEDROOM BRAWL", "SPY GAME",
	    "BATTLE ROYAL" };

    private static int menuSpacing = 25;

    private static int menuX = 53;

    private static int menuTextOffset = 32;

    /**
     * x of the sliding main-menu picture. Setting it to 230 restarts the slide, and paint
     * subtracts 6 per frame until it is at most 101, the point from which run accepts menu keys.
     * From 230 that takes 22 paints (230 - 22 × 6 = 98). drawLevelSelect and drawSoundMenu set it
     * straight to 101, so those menus take keys at once.
     */
    private static int slideX = 230;

    private static String[] pauseMenuItems = { "RESUME", "SOUND", "MAIN MENU" };

    /**
     * Last key as an internal code written by the key callbacks. -1 means no key. 99 is left after
     * a release and matches no check.
     */
    private static int currentKey;

    /**
     * First visible row for drawWrappedText. The up and down keys change it freely,
     * drawWrappedText clamps it on each paint, and changeState zeroes it.
     */
    private static int scrollOffset = 0;

    /**
     * Scratch values that drawWrappedText sets for every row before drawing it.
     */
    private static int textAnchor = 20;

    private static int textX = 10;

    /**
     * Row spacing in pixels for drawWrappedText.
     */
    private static int lineHeight = 14;

    private int tickDivider = 20;

    private int susBodyX = 60;

    private int susBodyY = 209;

    /**
     * Frame counts of the level 1 strips. loadLevelImages divides each image's width by its count
     * to get susHeadFrameW and the other frame widths.
     */
    private int susHeadCols = 7;

    private int susHeadFrameW;

    private int susSlapFrameW;

    private int susSlapCols = 3;

    private int susHeadX = 64;

    private int susHeadY = 150;

    private int susHeadH = 59;

    /**
     * Frame of the susHeadImg strip, rolled again to a value from 1 to 6 every 10 paints. Frames
     * 1, 2 and 3, together with playerHitting, start the slap branch in paint.
     */
    private int susHeadFrame = 0;

    /**
     * Climbs from 0 to 2 during the slap animation. At 2 run ignores movement keys and slapCount
     * climbs; only resetLevel sets it back to 0.
     */
    private int slapState = 0;

    private int headTimer = 0;

    /**
     * Paints spent in slapState 2, one per paint. run ends the level as lost when it equals 5; an
     * equality test is enough because each pass adds exactly one.
     */
    private int slapCount = 0;

    private static int slapTimer = 0;

    private int govHeadCols = 7;

    private int govHeadFrameW;

    private int govHeadX = 95;

    private int govHeadY = 149;

    private int govBodyX = 96;

    private int govBodyY = 202;

    private int govHeadH = 53;

    /**
     * Level 1 position from 0 to 5, stepped in run. Positions 4 and 5 count as hitting and fill
     * progressWidth.
     */
    private int playerState = 0;

    private int laraBodyX = 138;

    private int laraBodyY = 212;

    private int laraHeadCols = 4;

    private int laraHeadFrameW;

    private int laraHeadX = 134;

    private int laraHeadY = 149;

    private int laraHeadH = 63;

    private int laraHeadFrame = 0;

    private int heartX = 132;

    private int heartY = 149;

    private int heartFrameW = 88;

    private int heartFrameH = 28;

    /**
     * Cycles through 0–3 on each paint while the heart strip shows.
     */
    private int heartFrame;

    private int heartCols = 4;

    private int slapX = 103;

    private int slapY = 140;

    private int slapH = 50;

    private int slapCols = 3;

    /**
     * Clock of levels 1, 2, 3 and 5. It counts 60 down to -1, then run borrows a minute and sets
     * it back to 60. The clock therefore starts at 02:60 and ends when both parts reach 0, after
     * 61 + 61 + 60 = 182 ticks.
     */
    private static int seconds = 60;

    private static int minutes = 2;

    /**
     * Width of the red level 1 gauge at (82, 293). It grows one pixel per paint while playerState
     * is 4 or 5 and no slap is under way; at 85 the level is won.
     */
    private int progressWidth = 0;

    /**
     * Set by a step into playerState 4 or 5. Together with susHeadFrame 1–3 it starts the slap,
     * and it switches how paint draws the heads and the heart.
     */
    private boolean playerHitting;

    private Image kissBg;

    private Image kissHud;

    private Image susBodyImg;

    private Image laraBodyImg;

    private Image govBodyImg;

    private Image govHeadImg;

    private Image susHeadImg;

    private Image laraHeadImg;

    private Image susSlapImg;

    private Image heartImg;

    private Image slapImg;

    private Image pillowBg;

    private Image pillowHud;

    private Image playerIdleImg;

    private Image playerUpImg;

    private Image playerDownImg;

    private Image playerRightImg;

    private Image playerLeftImg;

    private Image playerLoseImg;

    private Image playerHurtImg;

    /**
     * Frame in the current player strip of the pillow levels. It is reset to 0 whenever a new
     * action starts and is advanced by drawPillowLevel.
     */
    private int playerFrame = 0;

    private int playerDownFrameW;

    private int playerIdleCols = 2;

    private int playerIdleFrameW;

    private int playerUpCols = 5;

    private int playerUpFrameW;

    private int playerRightCols = 5;

    private int playerRightFrameW;

    private int playerLeftCols = 2;

    private int playerLeftFrameW;

    private int playerLoseCols = 2;

    private int playerLoseFrameW;

    private int playerHurtCols = 2;

    private int playerHurtFrameW;

    /**
     * Distance from the screen bottom to the fighters' feet. Sprites are drawn at y = 320 -
     * groundOffset - strip height, so the feet sit at y 250 in level 3 (70) and at y 280 in level
     * 5 (40).
     */
    private int groundOffset = 70;

    /**
     * Left shifts for the wider up-attack, right-attack and lean strips. resetLevel sets them to
     * 24, 27 and 20 for level 3 and to 0 for level 5.
     */
    private int playerUpOffset = 24;

    private int playerRightOffset = 27;

    private int playerLeftOffset = 20;

    /**
     * x of the player's idle, block, hurt and lose strips; the attack and lean strips subtract
     * their offsets from it.
     */
    private static int playerX = 73;

    private Image opponentIdleImg;

    private Image opponentUpImg;

    private Image opponentDownImg;

    private Image opponentRightImg;

    private Image opponentLeftImg;

    private Image opponentLoseImg;

    private Image opponentHurtImg;

    private int opponentFrame = 0;

    private int opponentDownFrameW;

    private int opponentIdleCols = 2;

    private int opponentIdleFrameW;

    private int opponentUpCols = 5;

    private int opponentUpFrameW;

    private int opponentRightCols = 2;

    private int opponentRightFrameW;

    private int opponentLeftCols = 5;

    private int opponentLeftFrameW;

    private int opponentLoseCols = 2;

    private int opponentLoseFrameW;

    private int opponentHurtCols = 2;

    private int opponentHurtFrameW;

    /**
     * x of the opponent. Its up-attack, right-attack and lean strips are drawn 36, 9 and 49 px to
     * the left of it.
     */
    private int opponentX = 120;

    /**
     * Counts idle passes up to 3; on the third, updateOpponentAi picks a move and sets it back to
     * 0.
     */
    private int aiTimer = 0;

    /**
     * Paints spent in a lose animation; the result screen appears when it reaches 5.
     */
    private int loseTimer = 0;

    /**
     * Grows by one each time hitOpponent lands an opponent attack on the player. It eats the red
     * bar at x 34 from the left, and at 61 the player falls.
     */
    private int hitsOnOpponent = 0;

    /**
     * Falls by one each time checkPlayerHurt lands a player attack. The yellow bar at x 148 is 61
     * + this value wide, and at -61 (level 3) or -60 (level 5) the opponent falls.
     */
    private int hitsOnPlayer = 0;

    /**
     * One of the action constants below. run starts a move on a key press, and drawPillowLevel
     * returns the fighter to actionIdle when the strip ends.
     */
    private int playerAction;

    private int opponentAction;

    // fighter actions used by the pillow levels
    private static int actionIdle = 0;

    private static int actionLean = 1;

    private static int actionAttackRight = 2;

    private static int actionAttackUp = 3;

    private static int actionBlock = 4;

    private static int actionHurt = 5;

    private static int actionLose = 6;

    /**
     * Level 2 stage, 1 to 3. A stage ends after 4, 6 or 8 drinks, and each drink drains the gauge
     * by 15, 10 or 8 px. Every stage therefore empties about 60 px of the 58-px gauge (4 × 15, 6 ×
     * 10, 8 × 8 = 64).
     */
    private int barStage = 1;

    /**
     * Patrol speeds in pixels per paint. They are zeroed while the next-stage banner shows and
     * restored to 5 and 7 by advanceLevel.
     */
    private int riteshSpeed = 5;

    private int govindaSpeed = 7;

    private int riteshX = 92;

    private int riteshBarY = 144;

    private int govindaBarX = 44;

    private int govindaBarY = 190;

    private int glassX = 119;

    private int glassY = 213;

    /**
     * Moves in step with drinksTaken; advanceLevel zeroes both.
     */
    private int drinkCount = 0;

    private int riteshFrame = 0;

    private int govindaMissFrame = 0;

    private int govindaDrinkFrame = 0;

    /**
     * Last serving roll, from -49 to 49. It is zeroed right after being tested, so a roll only
     * counts on the paint where it is drawn, one paint in five.
     */
    private int randomNo;

    /**
     * True while the three-frame serving animation plays; the patrol and the rolls pause
     * meanwhile.
     */
    private boolean riteshServing;

    private boolean riteshMovingRight = true;

    private boolean govindaMovingRight = true;

    /**
     * Drinks counted toward the goal of the current stage.
     */
    private int drinksTaken = 0;

    private int randomCounter;

    /**
     * Gauge offset. The fill rectangle is drawn at y 255 - barLevel inside a clip of y 255..312,
     * so 0 shows a full gauge and -60 an empty one.
     */
    private int barLevel = 0;

    /**
     * Paints the next-stage banner stays up: 50 paints, about 2.5 s at the 50 ms delay of level 2.
     */
    private int nextLevelTimer = 50;

    /**
     * Whether the glass last served is juice; it is copied to drankJuice when a grab succeeds.
     */
    private static boolean juiceServed = false;

    private static boolean drankJuice = false;

    /**
     * Set by a successful grab; paint then plays the drink animation instead of the miss
     * animation.
     */
    private static boolean glassReached = false;

    /**
     * True while a grab animation, drink or miss, plays. Further grab presses are ignored until
     * paint clears it.
     */
    private static boolean govindaActing = false;

    /**
     * Hidden on a successful grab and shown again when a new glass is served.
     */
    private static boolean glassVisible = true;

    private static Image barBg;

    private static Image bottleImg;

    private static Image nextLevelImg;

    private static Image riteshSprImg;

    private static Image govindaSprImg;

    private static Image glassImg;

    private static Image barHudImg;

    private static Image govindaSprAttackImg;

    private static Image govindaDrinkerImg;

    private static Image juiceGlassImg;

    private static Image riteshSprAttackImg;

    private static Image barDrinkingStripImg;

    /**
     * Drives the drink animation: the frame advances whenever this counter is a multiple of 10,
     * and it wraps at 500.
     */
    private int animTimer = 0;

    /**
     * Glyph cell size of the bitmap fonts; drawFontText uses only entry 0, 12 by 12.
     */
    private static int[] charFrameW = { 12, 12, 12, 10, 10, 10 };

    private static int[] charFrameH = { 12, 12, 12, 12, 12, 12 };

    /**
     * Two font bitmaps, loaded on first use by drawFontText. Index 0 is the white font and index 1
     * the black one, chosen by its colour argument.
     */
    private static Image[] fontImages = new Image[2];

    /**
     * Advance width of each character from ' ' on, indexed by ch - 32; charWidth adds 1 px of
     * spacing.
     */
    private static byte[] charWidths = { 5, 1, 3, 6, 1, 7, 7, 1, 2, 2, 5, 5, 2, 2, 1, 4, 5, 3, 5, 5, 5, 5, 5, 5, 5,
	    5, 1, 1, 3, 5, 3, 5, 6, 8, 6, 7, 7, 6, 6, 7, 7, 2, 5, 7, 6, 8, 7, 7, 7, 7, 7, 7, 6, 7, 8, 12, 8, 8, 8, 2,
	    4, 2, 3, 5, 2, 5, 5, 5, 5, 5, 2, 5, 5, 1, 1, 5, 1, 7, 5, 5, 5, 5, 2, 4, 2, 5, 5, 7, 4, 5, 4 };

    /**
     * Fixes the screen at 240 × 320 and creates the level 4 game, the music player, the game
     * thread and the random generator. It also loads the images used before any state loads its
     * own. Exceptions are swallowed, so a failed load leaves that field and every later one unset.
     */
    public MainCanvas(GameMidlet midlet) {
	try {
	    gameMidlet = midlet;
	    // The sizes are set here rather than read from getWidth and getHeight; the layout numbers
	    // in paint assume 240 × 320.
	    screenWidth = 240;
	    screenHeight = 320;
	    centerX = screenWidth / 2;
	    centerY = screenHeight / 2;
	    pizzaThrowGame = new PizzaThrowGame(screenWidth, screenHeight);
	    musicPlayer = new MusicPlayer(midlet);
	    gameThread = new Thread(this);
	    random = new Random();
	    youLoseImg = Image.createImage("/youLose.png");
	    youWinImg = Image.createImage("/youWin.png");
	    soundIconImg = Image.createImage("/soundicon.png");
	    menuBg = Image.createImage("/menu.png");
	} catch (Exception e) {
	}
    }

    /**
     * changeState(0) loads the splash images before isInitialised lets paint draw. Each outer pass
     * tries every state loop in a fixed order, and a loop runs while gameState holds its value.
     * When a key changes the state, control falls through to the later loops, so a state earlier
     * in the order is picked up on the next outer pass. An exception anywhere ends run.
     */
    public final void run() {
	changeState(0);
	isInitialised = true;
	try {
	    while (isRunning) {
		while (gameState == 0) {
		    repaintAndSleep(40);
		}
		// Each state loop starts with the key cleared, so the press that caused the previous state
		// change is not read again.
		currentKey = -1;
		while (gameState == 22) {
		    // Code 7 is the key drawSoftKeys labels on the left (YES here) and 8 the one labelled
		    // on the right (NO); both answers lead to the title.
		    if (isKeyPressed(7)) {
			isSoundEnabled = true;
			changeState(1);
		    }
		    if (isKeyPressed(8)) {
			isSoundEnabled = false;
			changeState(1);
		    }
		    repaintAndSleep(40);
		}
		currentKey = -1;
		while (gameState == 1) {
		    // OK is taken only once titleFrame has passed 30, and only from then is the key
		    // cleared on each pass.
		    if (titleFrame > 30) {
			if (isKeyPressed(7)) {
			    // The title image is dropped once the menus take over, and the menu images are
			    // loaded at this point; a failed load is ignored and leaves that image null.
			    titleImg = null;
			    musicPlayer.stopMusic();
			    try {
				menuImgs = new Image[3];
				for (int i = 0; i <= 2; i++) {
				    menuImgs[i] = Image.createImage("/" + i + ".png");
				}
				cutsceneFrameImg = Image.createImage("/cutscene/Frame.png");
				sushmitaTitleImg = Image.createImage("/menuanimation/Tite_Sushmita.png");
				govindaTitleImg = Image.createImage("/menuanimation/Title_Govinda.png");
				laraTitleImg = Image.createImage("/menuanimation/Title_Lara.png");
				riteshTitleImg = Image.createImage("/menuanimation/Title_Ritesh.png");
				rajTitleImg = Image.createImage("/menuanimation/Title_Raj.png");
				sohilTitleImg = Image.createImage("/menuanimation/Title_Sohil.png");
				soundTitleImg = Image.createImage("/menuanimation/sound.png");
				Image.createImage("/menuanimation/credits.png");
				buttonImg = Image.createImage("/button.png");
				arrow1Img = Image.createImage("/arrow_1.png");
				arrow2Img = Image.createImage("/arrow_2.png");
			    } catch (IOException ioex) {
			    }
			    changeState(2);
			}
			currentKey = -1;
		    }
		    repaintAndSleep(80);
		}
		currentKey = -1;
		while (gameState == 2) {
		    // Keys count only once the slide-in has finished, with slideX at most 101.
		    if (slideX <= 101) {
			if (isKeyPressed(5)) {
			    rightArrowActive = true;
			    leftArrowActive = false;
			    govindaX = 240;
			    govindaY = 75;
			    laraX = -70;
			    laraY = 45;
			    riteshY = 320;
			    sushmitaY = 300;
			    rajX = 60;
			    rajY = -70;
			    sohilX = -70;
			    sohilY = 15;
			    // Right steps forward through the six entries and wraps, 6 to 1.
			    menuIndex = menuIndex + 1 > 6 ? 1 : menuIndex + 1;
			    slideX = 230;
			} else if (isKeyPressed(4)) {
			    rightArrowActive = false;
			    leftArrowActive = true;
			    govindaX = 240;
			    govindaY = 75;
			    laraX = -70;
			    laraY = 45;
			    riteshY = 320;
			    sushmitaY = 300;
			    rajX = 60;
			    rajY = -70;
			    sohilX = -70;
			    sohilY = 15;
			    // Left steps back and wraps, 1 to 6.
			    menuIndex = menuIndex - 1 < 1 ? 6 : menuIndex - 1;
			    slideX = 230;
			    // This break leaves the state 2 loop, and the key is cleared after it. gameState
			    // is still 2, so the outer loop re-enters the state 2 loop once the guards of the
			    // remaining loops fail. The breaks in the level-select and pause loops work the
			    // same way.
			    break;
			}
			if (isKeyPressed(7)) {
			    currentKey = -1;
			    // Entries: 1 level select, 2 help, 3 sound toggled in place, 4 about, 5 credits, 6
			    // exit prompt.
			    switch (menuIndex) {
			    case 1:
				slideX = 230;
				changeState(20);
				break;
			    case 2:
				changeState(3);
				break;
			    case 3:
				isSoundEnabled = !isSoundEnabled;
				break;
			    case 4:
				changeState(4);
				break;
			    case 5:
				changeState(16);
				break;
			    case 6:
				changeState(10);
				break;
			    default:
				break;
			    }
			}
		    }
		    currentKey = -1;
		    // The 1 ms sleep keeps the slide-in running at paint speed.
		    repaintAndSleep(1);
		}
		currentKey = -1;
		while (gameState == 20) {
		    // drawLevelSelect sets slideX to 101 on every paint, so after the first frame this
		    // guard always lets keys through.
		    if (slideX <= 101) {
			if (isKeyPressed(3)) {
			    // Down (3) moves down the five levels and up (2) moves up; both wrap around.
			    menuIndex = menuIndex + 1 > 5 ? 1 : menuIndex + 1;
			    slideX = 230;
			    break;
			}
			if (isKeyPressed(2)) {
			    menuIndex = menuIndex - 1 < 1 ? 5 : menuIndex - 1;
			    slideX = 230;
			    break;
			}
			if (isKeyPressed(8)) {
			    slideX = 230;
			    menuIndex = 1;
			    changeState(2);
			    break;
			}
			if (isKeyPressed(7)) {
			    // Each choice sets level and loads only that level's intro picture before the
			    // intro (state 19) is shown.
			    switch (menuIndex) {
			    case 1:
				level = 1;
				banglaCutsceneImg = Image.createImage("/cutscene/Bangla-Ya-Flat.png");
				changeState(19);
				break;
			    case 2:
				level = 2;
				crazyShotsCutsceneImg = Image.createImage("/cutscene/Crazy-Shots.png");
				changeState(19);
				break;
			    case 3:
				level = 3;
				bedroomBrawlCutsceneImg = Image.createImage("/cutscene/Bedroom-Brawl.png");
				changeState(19);
				break;
			    case 4:
				level = 4;
				spyGameCutsceneImg = Image.createImage("/cutscene/Spy-Game.png");
				changeState(19);
				break;
			    case 5:
				level = 5;
				battleRoyalCutsceneImg = Image.createImage("/cutscene/Battle-Royal.png");
				changeState(19);
				break;
			    default:
				break;
			    }
			}
		    }
		    currentKey = -1;
		    repaintAndSleep(1);
		}
		currentKey = -1;
		// Help scrolls with up and down; drawWrappedText pulls scrollOffset back into range on the
		// next paint.
		while (gameState == 3) {
		    if (isKeyPressed(3)) {
			scrollOffset++;
			currentKey = -1;
		    } else if (isKeyPressed(2)) {
			scrollOffset--;
			currentKey = -1;
		    } else if (isKeyPressed(8)) {
			changeState(2);
		    }
		    currentKey = -1;
		    repaintAndSleep(120);
		}
		currentKey = -1;
		// Result screen: music is stopped on every pass, and OK returns to the main menu at entry
		// 1.
		while (gameState == 21) {
		    musicPlayer.stopMusic();
		    if (isKeyPressed(7)) {
			menuIndex = 1;
			changeState(2);
		    }
		    currentKey = -1;
		    repaintAndSleep(80);
		}
		currentKey = -1;
		while (gameState == 4) {
		    if (isKeyPressed(3)) {
			scrollOffset++;
			currentKey = -1;
		    } else if (isKeyPressed(2)) {
			scrollOffset--;
			currentKey = -1;
		    }
		    if (isKeyPressed(8)) {
			changeState(2);
		    }
		    currentKey = -1;
		    repaintAndSleep(120);
		}
		currentKey = -1;
		// Level intro. On OK, changeState(14) loads the level's images and starts the music, then
		// resetLevel sets the level's counters to their start values. Both finish before the
		// repaint at the end of this pass, which already draws a gameplay frame.
		while (gameState == 19) {
		    if (isKeyPressed(3)) {
			scrollOffset++;
			currentKey = -1;
		    } else if (isKeyPressed(2)) {
			scrollOffset--;
			currentKey = -1;
		    }
		    if (isKeyPressed(7)) {
			changeState(14);
			resetLevel();
		    }
		    currentKey = -1;
		    repaintAndSleep(40);
		}
		currentKey = -1;
		while (gameState == 16) {
		    if (isKeyPressed(3)) {
			scrollOffset++;
			currentKey = -1;
		    } else if (isKeyPressed(2)) {
			scrollOffset--;
			currentKey = -1;
		    }
		    if (isKeyPressed(8)) {
			changeState(2);
		    }
		    currentKey = -1;
		    repaintAndSleep(80);
		}
		currentKey = -1;
		while (gameState == 5) {
		    // Pause menu: the same slide guard applies, and drawSoundMenu satisfies it by setting
		    // slideX to 101.
		    if (slideX <= 101) {
			if (isKeyPressed(3)) {
			    menuIndex = menuIndex + 1 > 3 ? 1 : menuIndex + 1;
			    slideX = 230;
			    break;
			}
			if (isKeyPressed(2)) {
			    menuIndex = menuIndex - 1 < 1 ? 3 : menuIndex - 1;
			    slideX = 230;
			    break;
			}
			// Resume, the sound toggle and quit set gameState directly instead of calling
			// changeState. The level's images and counters therefore stay as they were, and play
			// resumes where it stopped.
			if (isKeyPressed(7)) {
			    currentKey = -1;
			    govindaX = 240;
			    govindaY = 75;
			    laraX = -70;
			    laraY = 45;
			    riteshY = 320;
			    sushmitaY = 300;
			    rajX = 60;
			    rajY = -70;
			    sohilX = -70;
			    sohilY = 15;
			    switch (menuIndex) {
			    case 1:
				gameState = 14;
				if (isSoundEnabled) {
				    System.out.println("sound_enabled" + isSoundEnabled);
				    musicPlayer.playTrack(1);
				}
				break;
			    case 2:
				isSoundEnabled = !isSoundEnabled;
				break;
			    case 3:
				gameState = 17;
				break;
			    default:
				break;
			    }
			}
		    }
		    currentKey = -1;
		    repaintAndSleep(1);
		}
		currentKey = -1;
		// Quit prompt: yes releases the current level's images and goes to the main menu; no
		// returns to the pause menu.
		while (gameState == 17) {
		    if (isKeyPressed(7)) {
			releaseLevelImages();
			menuIndex = 1;
			changeState(2);
		    }
		    if (isKeyPressed(8)) {
			gameState = 5;
			musicPlayer.stopMusic();
			menuIndex = 1;
		    }
		    repaintAndSleep(80);
		}
		currentKey = -1;
		// Exit prompt: yes ends the application through the MIDlet; no returns to the main menu.
		while (gameState == 10) {
		    if (isKeyPressed(7)) {
			gameMidlet.exitApp();
		    }
		    if (isKeyPressed(8)) {
			changeState(2);
		    }
		    repaintAndSleep(80);
		}
		currentKey = -1;
		while (gameState == 14) {
		    // One gameplay step per pass: each level case reads the key, advances its clock and
		    // checks for the end, while paint does the drawing and most of the animation.
		    switch (level) {
		    case 1:
			// frameCounter advances once per paint and this loop paints once per 100 ms pass, so
			// seconds drop every 10 passes, about once a second.
			if ((frameCounter % 10) == 0) {
			    seconds--;
			}
			// When seconds pass below 0 a minute is borrowed, so 02:-1 becomes 01:60.
			if (seconds < 0 && minutes != 0) {
			    minutes--;
			    seconds = 60;
			}
			// A loss is the clock running out, or slapState 2 with slapCount at 5. The win check
			// that follows overrides a loss set in the same pass.
			if ((minutes <= 0 && seconds <= 0) || (this.slapState == 2 && this.slapCount == 5)) {
			    gameWon = false;
			    gameState = 21;
			}
			if ((seconds < 0 && minutes != 0) || this.progressWidth >= 85) {
			    gameWon = true;
			    gameState = 21;
			}
			// No movement keys are taken while slapped (slapState 2). Left or '4' steps 5→4→3→0→1→2,
			// and right or '6' steps 2→1→0→3→4→5. Only the steps into 4 and 5 set playerHitting, and
			// paint uses playerState as the head frame.
			if (this.slapState != 2) {
			    if (isKeyPressed(4) || isKeyPressed(15)) {
				this.playerHitting = false;
				if (this.playerState < 2) {
				    this.playerState++;
				} else if (this.playerState == 3) {
				    this.playerState = 0;
				    this.laraHeadFrame = 0;
				} else if (this.playerState == 4) {
				    this.playerState = 3;
				    this.laraHeadFrame = 0;
				} else if (this.playerState == 5) {
				    this.playerHitting = true;
				    this.playerState = 4;
				    this.laraHeadFrame = 3;
				}
			    } else if (isKeyPressed(5) || isKeyPressed(17)) {
				if (this.playerState == 2) {
				    this.playerHitting = false;
				    this.playerState = 1;
				} else if (this.playerState == 1) {
				    this.playerHitting = false;
				    this.playerState = 0;
				} else if (this.playerState == 0) {
				    this.playerHitting = false;
				    this.playerState = 3;
				    this.laraHeadFrame = 0;
				} else if (this.playerState == 3) {
				    this.playerHitting = true;
				    this.heartFrame = 0;
				    this.playerState++;
				    this.laraHeadFrame = 0;
				} else if ((this.playerState > 3) && (this.playerState < 5)) {
				    this.playerHitting = true;
				    this.heartFrame = 0;
				    this.playerState++;
				    this.laraHeadFrame = 3;
				}
			    }
			}
			// Only the right-hand key (8) pauses; the pause menu opens at entry 1 with the music
			// stopped.
			if (!isKeyPressed(7) && isKeyPressed(8)) {
			    gameState = 5;
			    musicPlayer.stopMusic();
			    menuIndex = 1;
			}
			currentKey = -1;
			break;
		    case 2:
			// Level 2 counts its own twenty-pass divider instead of frameCounter, giving one second
			// per 20 passes of its 50 ms loop.
			this.tickDivider--;
			if (this.tickDivider == 0) {
			    seconds--;
			    this.tickDivider = 20;
			}
			if (seconds < 0 && minutes != 0) {
			    minutes--;
			    seconds = 60;
			}
			if (minutes <= 0 && seconds <= 0) {
			    gameWon = false;
			    gameState = 21;
			}
			if (seconds < 0 && minutes != 0) {
			    gameWon = true;
			    gameState = 21;
			}
			if (isKeyPressed(8)) {
			    gameState = 5;
			    musicPlayer.stopMusic();
			    menuIndex = 1;
			}
			if (!isKeyPressed(4) && !isKeyPressed(15)) {
			    if (!isKeyPressed(5) && !isKeyPressed(17)) {
				// Worked reach test: if the attack strip were 160 px wide, govindaBarX 44 would
				// centre the reach at 124. A 20-px glass would then count when its x is 100 to
				// 128, since the tests are 124 + 5 > x and 119 < x + 20.
				if ((isKeyPressed(16) || isKeyPressed(6)) && !govindaActing) {
				    // the grab succeeds only while the glass lies within Govinda's reach
				    if (this.govindaBarX + govindaSprAttackImg.getWidth() / 2 + 5 > this.glassX
					    && this.govindaBarX + (govindaSprAttackImg.getWidth() / 2 - 5) < this.glassX
						    + glassImg.getWidth()
					    && !glassReached) {
					// drankJuice keeps whether this glass was juice, because juiceServed can
					// change with the next roll before the drink animation ends.
					drankJuice = juiceServed;
					glassReached = true;
					glassVisible = false;
				    } else {
					glassReached = false;
				    }
				    // Set on a miss as well, so paint plays the miss animation and further grab
				    // presses wait until it ends.
				    govindaActing = true;
				}
			    } else {
				// Left and right are not used in this level; the key is dropped.
				currentKey = 0;
			    }
			} else {
			    currentKey = 0;
			}
			currentKey = -1;
			break;
		    case 3:
			if ((frameCounter % 10) == 0) {
			    seconds--;
			}
			if (seconds < 0 && minutes != 0) {
			    minutes--;
			    seconds = 60;
			}
			// Running out of time loses unless both bars are already at their limits; the two
			// checks below turn an emptied bar into that side's lose animation.
			if (minutes <= 0 && seconds <= 0 && (this.hitsOnOpponent != 61 || this.hitsOnPlayer != -61)) {
			    gameWon = false;
			    gameState = 21;
			}
			// hitsOnPlayer at -61 means the yellow bar is empty. The opponent's lose animation
			// starts, and drawPillowLevel declares the win five paints later; the frames are set
			// back to 0 on every pass while this holds.
			if ((seconds < 0 && minutes != 0) || this.hitsOnPlayer == -61) {
			    this.opponentAction = actionLose;
			    this.opponentFrame = 0;
			    this.playerFrame = 0;
			}
			// hitsOnOpponent at 61 empties the red bar, and the player's lose animation leads to a
			// loss five paints later.
			if ((seconds < 0 && minutes != 0) || this.hitsOnOpponent == 61) {
			    this.playerAction = actionLose;
			    this.playerFrame = 0;
			}
			// The opponent picks a new move only while idle, so each of its moves plays out fully.
			if (this.opponentAction == actionIdle) {
			    updateOpponentAi();
			}
			// Key priority is up, down, right, left. The first pressed key whose action is not
			// already playing starts that action from frame 0, and pressing the key of the running
			// action does not restart it. Pause is checked only when no move starts.
			if ((!isKeyPressed(2) && !isKeyPressed(13)) || (this.playerAction == actionAttackUp)) {
			    if ((!isKeyPressed(3) && !isKeyPressed(19)) || (this.playerAction == actionBlock)) {
				if ((!isKeyPressed(5) && !isKeyPressed(17)) || (this.playerAction == actionAttackRight)) {
				    if ((!isKeyPressed(4) && !isKeyPressed(15)) || (this.playerAction == actionLean)) {
					if (!isKeyPressed(7) && isKeyPressed(8)) {
					    gameState = 5;
					    musicPlayer.stopMusic();
					    menuIndex = 1;
					}
				    } else {
					this.playerAction = actionLean;
					this.playerFrame = 0;
				    }
				} else {
				    this.playerAction = actionAttackRight;
				    this.playerFrame = 0;
				}
			    } else {
				this.playerAction = actionBlock;
				this.playerFrame = 0;
			    }
			} else {
			    this.playerAction = actionAttackUp;
			    this.playerFrame = 0;
			}
			// Checked after input, so an attack started this pass is at frame 0 and cannot land
			// until paint has advanced it to frame 2.
			checkPlayerHurt();
			currentKey = -1;
			break;
		    // Level 4 receives its keys through PizzaThrowGame in keyPressed; this case handles
		    // only the pause key.
		    case 4:
			if (isKeyPressed(8)) {
			    gameState = 5;
			    musicPlayer.stopMusic();
			    menuIndex = 1;
			}
			currentKey = -1;
			break;
		    // Same fight rules as level 3 with level 5's art, except that the opponent falls at
		    // hitsOnPlayer -60 instead of -61.
		    case 5:
			if ((frameCounter % 10) == 0) {
			    seconds--;
			}
			if (seconds < 0 && minutes != 0) {
			    minutes--;
			    seconds = 60;
			}
			if (minutes <= 0 && seconds <= 0 && (this.hitsOnOpponent != 61 || this.hitsOnPlayer != -60)) {
			    gameWon = false;
			    gameState = 21;
			}
			if ((seconds < 0 && minutes != 0) || this.hitsOnPlayer == -60) {
			    this.opponentAction = actionLose;
			    this.opponentFrame = 0;
			    this.playerFrame = 0;
			}
			if ((seconds < 0 && minutes != 0) || this.hitsOnOpponent == 61) {
			    this.playerAction = actionLose;
			    this.playerFrame = 0;
			}
			if (this.opponentAction == actionIdle) {
			    updateOpponentAi();
			}
			if ((!isKeyPressed(2) && !isKeyPressed(13)) || (this.playerAction == actionAttackUp)) {
			    if ((!isKeyPressed(3) && !isKeyPressed(19)) || (this.playerAction == actionBlock)) {
				if ((!isKeyPressed(5) && !isKeyPressed(17)) || (this.playerAction == actionAttackRight)) {
				    if ((!isKeyPressed(4) && !isKeyPressed(15)) || (this.playerAction == actionLean)) {
					if (!isKeyPressed(7) && isKeyPressed(8)) {
					    gameState = 5;
					    musicPlayer.stopMusic();
					    menuIndex = 1;
					}
				    } else {
					this.playerAction = actionLean;
					this.playerFrame = 0;
				    }
				} else {
				    this.playerAction = actionAttackRight;
				    this.playerFrame = 0;
				}
			    } else {
				this.playerAction = actionBlock;
				this.playerFrame = 0;
			    }
			} else {
			    this.playerAction = actionAttackUp;
			    this.playerFrame = 0;
			}
			checkPlayerHurt();
			currentKey = -1;
			break;
		    default:
			break;
		    }
		    currentKey = -1;
		    // Pass delay per level: 100 ms for levels 1, 3 and 5, 50 ms for the bar level and 20
		    // ms for level 4.
		    if (level == 1) {
			repaintAndSleep(100);
		    } else if (level == 2) {
			repaintAndSleep(50);
		    } else if (level == 3) {
			repaintAndSleep(100);
		    } else if (level == 4) {
			repaintAndSleep(20);
		    } else if (level == 5) {
			repaintAndSleep(100);
		    }
		}
		currentKey = -1;
	    }
	} catch (Exception e) {
	}
    }

    /**
     * Draws one frame for gameState and, in several states, advances that state's animation and
     * game counters, so each call moves the game forward. It also changes state in places:
     * changeState(22) after loading, and gameState = 21 from the level end checks. An exception
     * skips the rest of the frame.
     */
    public final void paint(Graphics graphics) {
	if (++frameCounter >= 500) {
	    frameCounter = 0;
	}
	System.gc();
	graphics.setColor(0);
	graphics.fillRect(0, 0, screenWidth, screenHeight);
	// Saved for drawWrappedText, which draws on it.
	screenGraphics = graphics;
	try {
	    if (!isInitialised) {
		return;
	    }
	    switch (gameState) {
	    case 0:
		// Anchor 3 is HCENTER | VCENTER, so the picture is centred on the point given.
		if (splashCounter < 50) {
		    graphics.setColor(-1);
		    graphics.fillRect(0, 0, screenWidth, screenHeight);
		    try {
			if (splashImg != null) {
			    graphics.drawImage(splashImg, screenWidth / 2, screenHeight / 2, 3);
			}
		    } catch (Exception ex) {
		    }
		} else if (splashCounter > 50 && splashCounter < 80) {
		    graphics.setColor(-1);
		    graphics.fillRect(0, 0, screenWidth, screenHeight);
		    // The logo is centred by hand: half the leftover space on each axis, drawn with a
		    // top-left anchor (20).
		    int logoX = (screenWidth - logoImg.getWidth()) >> 1;
		    int logoY = (screenHeight - logoImg.getHeight()) >> 1;
		    graphics.drawImage(logoImg, logoX, logoY, 20);
		} else if (splashCounter > 80) {
		    // The bar grows 4 px per paint until it reaches the loading picture's width less 60.
		    // For a 160-px picture that is 25 paints, about 1 s at 40 ms. loadCommonImages runs on
		    // each of these paints but loads each image only once.
		    if (loadingProgress < loadingImg.getWidth() - 60) {
			loadingProgress += 4;
			graphics.setColor(-1);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setColor(16711680);
			graphics.fillRect(86, 152, 100, 20);
			graphics.setColor(-1);
			graphics.fillRect(86, 152, loadingProgress, 40);
			graphics.drawImage(loadingImg, screenWidth / 2, screenHeight / 2, 3);
			loadCommonImages();
		    } else {
			// Loading is done; the sound prompt comes next, switched from inside paint.
			changeState(22);
		    }
		}
		splashCounter++;
		break;
	    case 1:
		graphics.setColor(-1);
		graphics.drawImage(titleImg, centerX, centerY, 3);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		// tiles of the title image revealed one by one
		int[] tileX = { 0, 240, 120, 120, 60, 60, 60, 120, 0, 180, 240, 240, 0, 180, 240, 120, 60, 0, 120, 0,
			180, 180, 60, 240, 180 };
		int[] tileY = { 0, 80, 240, 160, 80, 160, 240, 80, 240, 320, 320, 240, 320, 0, 0, 0, 0, 80, 320, 160,
			240, 160, 320, 160, 80 };
		int[] tileW = { 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,
			60, 60, 60 };
		int[] tileH = { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80,
			80, 80, 80 };
		// titleFrame is always even here, since it starts at 0 and grows by 2. Tiles 0..titleFrame-3
		// are each drawn through their own 60x80 clip.
		if (titleFrame <= 30) {
		    switch (titleFrame) {
		    case 0:
		    case 1:
		    case 2:
		    case 3:
		    case 4:
		    case 5:
		    case 6:
		    case 7:
		    case 8:
		    case 9:
		    case 10:
		    case 11:
		    case 12:
		    case 13:
		    case 14:
		    case 15:
		    case 16:
		    case 17:
		    case 18:
		    case 19:
		    case 20:
		    case 21:
		    case 22:
		    case 23:
		    case 24:
		    case 25:
		    case 26: {
			int tile;
			for (tile = 0; tile < titleFrame - 2; tile++) {
			    graphics.setClip(tileX[tile], tileY[tile], tileW[tile], tileH[tile]);
			    graphics.drawImage(titleImg, centerX, centerY, 3);
			}
			if (titleFrame == 14) {
			    graphics.setClip(tileX[tile], tileY[tile], tileW[tile], tileH[tile]);
			    graphics.drawImage(titleImg, centerX, centerY, 3);
			}
			break;
		    }
		    default:
			break;
		    }
		}
		// After the increment, from 22 on the whole title is drawn over the tiles.
		if ((titleFrame += 2) > 20) {
		    graphics.drawImage(titleImg, centerX, centerY, 3);
		}
		// Anchor 20 is TOP | LEFT, used for left-aligned text throughout.
		drawText(graphics, "OK", 3, screenHeight - 12, 20, 0);
		break;
	    case 2:
		// Until the slide ends, the picture moves 6 px left per paint; after that the current
		// entry's label is drawn instead.
		if (slideX > 101) {
		    graphics.drawImage(menuImgs[1], slideX, 120, 0);
		    slideX -= 6;
		} else if (menuIndex == 3) {
		    drawText(graphics, mainMenuItems[menuIndex - 1] + (isSoundEnabled ? " ON" : " OFF"), 130, 117,
			    20, 0);
		} else {
		    drawText(graphics, mainMenuItems[menuIndex - 1], 130, 117, 20, 0);
		}
		// menuIndex picks which of the six pictures drawMenuTitles animates.
		if (menuIndex == 1) {
		    showGovinda = true;
		    showLara = false;
		    showRitesh = false;
		    showSushmita = false;
		    showRaj = false;
		    showSohil = false;
		    drawMenuTitles(graphics);
		} else if (menuIndex == 2) {
		    showGovinda = false;
		    showLara = false;
		    showRitesh = true;
		    showSushmita = false;
		    showRaj = false;
		    showSohil = false;
		    drawMenuTitles(graphics);
		} else if (menuIndex == 3) {
		    showGovinda = false;
		    showLara = false;
		    showRitesh = false;
		    showSushmita = true;
		    showRaj = false;
		    showSohil = false;
		    drawMenuTitles(graphics);
		} else if (menuIndex == 4) {
		    showGovinda = false;
		    showLara = false;
		    showRitesh = false;
		    showSushmita = false;
		    showRaj = false;
		    showSohil = true;
		    drawMenuTitles(graphics);
		} else if (menuIndex == 5) {
		    showGovinda = false;
		    showLara = true;
		    showRitesh = false;
		    showSushmita = false;
		    showRaj = false;
		    showSohil = false;
		    drawMenuTitles(graphics);
		} else if (menuIndex == 6) {
		    showGovinda = false;
		    showLara = false;
		    showRitesh = false;
		    showSushmita = false;
		    showRaj = true;
		    showSohil = false;
		    drawMenuTitles(graphics);
		}
		graphics.drawImage(buttonImg, screenWidth / 2 + 5, screenHeight - 20, 17);
		if (leftArrowActive) {
		    graphics.drawImage(arrow2Img, 112, 305, 17);
		    rightArrowActive = false;
		}
		if (rightArrowActive) {
		    graphics.drawImage(arrow1Img, 137, 305, 17);
		    leftArrowActive = false;
		}
		drawText(graphics, "SELECT", 3, screenHeight - 10, 20, 0);
		break;
	    case 3:
		textY = 80;
		visibleLines = 10;
		// Help, about and credits share one layout: 10 rows from y 80, the title 20 px above them,
		// and BACK on the right.
		drawMenuBackground(graphics);
		drawText(graphics, "Help", centerX, textY - 20, 17, 0);
		// '^' in these strings forces a line break, and '^^' leaves a blank row.
		drawWrappedText("BANGLA YA FLAT^" + "Press 6 : Approach the Mistress^" + "Press 4 : Approach the wife^"
			+ "^" + "CRAZY  SHOTS^" + "Press 5 : Pick Shot^" + "^" + "BEDROOM BRAWL^" + "2 & 6 : Attack^"
			+ "8 : Block ^" + "4 : Lean Backwards ^" + "^" + "SPY GAME^" + "2, 4, 6 & 8 : Move view port^"
			+ "5 : Click photo^" + "^" + "BATTLE ROYAL^" + "2 & 6 : Attack^" + "8 : Block^"
			+ "4 : Lean Backwards", 150, visibleLines, 5, textY, 17, 1);
		drawSoftKeys(graphics, null, "BACK ");
		break;
	    case 4:
		textY = 80;
		visibleLines = 10;
		drawMenuBackground(graphics);
		drawText(graphics, "About", centerX, textY - 20, 17, 0);
		drawWrappedText("Do Knot Disturb v 1.1.1^" + "Sept, 2009^" + "(c) Silver Screen & Lotus Reels^"
			+ "Developed by Northlight Labs (Arcadia Mobile Co.)^" + "All Rights Reserved.^" + "support^"
			+ "@arcadiamobile^" + ".example^" + "www.^" + "arcadiamobile.example", 150, visibleLines, 5,
			textY, 17, 1);
		drawSoftKeys(graphics, null, "BACK ");
		break;
	    case 5:
		drawSoundMenu(graphics);
		break;
	    case 10:
		drawMenuBackground(graphics);
		drawWrappedText("Do you really", 150, visibleLines, centerX, screenHeight / 2 - 12, 17, 1);
		drawWrappedText("want to exit?", 150, visibleLines, centerX, screenHeight / 2, 17, 1);
		drawSoftKeys(graphics, "YES", "NO");
		return;
	    case 14:
		switch (level) {
		case 1:
		    graphics.setColor(0);
		    graphics.fillRect(0, 0, screenWidth, screenHeight);
		    // The left half is drawn as it is, and the right half, x 120 to 239, is the same image
		    // flipped horizontally by drawSpriteStrip, so the right half mirrors the picture.
		    graphics.drawImage(this.kissBg, 0, 0, 20);
		    drawSpriteStrip(graphics, this.kissBg, 120, 0, 120, 320, 0, true);
		    graphics.drawImage(this.kissHud, 5, screenHeight - this.kissHud.getHeight() - 3, 20);
		    graphics.setColor(255, 0, 0);
		    // Red kiss gauge, progressWidth px wide; run declares the win at 85.
		    graphics.fillRect(82, 293, this.progressWidth, 5);
		    graphics.setColor(-1);
		    // Seconds below 10 get a leading zero; minutes stay single digits, hence the fixed 0
		    // in front.
		    if (seconds <= 9) {
			drawText(graphics, "0" + minutes + ":0" + seconds, 19, 291, 20, 0);
		    } else {
			drawText(graphics, "0" + minutes + ":" + seconds, 19, 291, 20, 0);
		    }
		    graphics.drawImage(this.laraBodyImg, this.laraBodyX, this.laraBodyY, 20);
		    // While hitting, playerState 4 shows laraHeadImg frame 3 and other states show
		    // laraHeadFrame. When not hitting, the head shows frame 0, or frame 2 for state 4.
		    if (!this.playerHitting) {
			if (this.playerState == 3) {
			    drawSpriteStrip(graphics, this.laraHeadImg, this.laraHeadX, this.laraHeadY,
				    this.laraHeadFrameW, this.laraHeadH, 0, false);
			} else if (this.playerState == 4) {
			    drawSpriteStrip(graphics, this.laraHeadImg, this.laraHeadX, this.laraHeadY,
				    this.laraHeadFrameW, this.laraHeadH, 2, false);
			} else {
			    drawSpriteStrip(graphics, this.laraHeadImg, this.laraHeadX, this.laraHeadY,
				    this.laraHeadFrameW, this.laraHeadH, 0, false);
			}
		    } else if (this.playerState == 4) {
			drawSpriteStrip(graphics, this.laraHeadImg, this.laraHeadX, this.laraHeadY,
				this.laraHeadFrameW, this.laraHeadH, 3, false);
		    } else {
			drawSpriteStrip(graphics, this.laraHeadImg, this.laraHeadX, this.laraHeadY,
				this.laraHeadFrameW, this.laraHeadH, this.laraHeadFrame, false);
		    }
		    // The head frame is playerState, 0 to 5; frame 6 is used only once slapState reaches
		    // 2.
		    if (!this.playerHitting) {
			drawSpriteStrip(graphics, this.govHeadImg, this.govHeadX, this.govHeadY, this.govHeadFrameW,
				this.govHeadH, this.playerState, false);
		    } else {
			if (this.slapState != 2) {
			    drawSpriteStrip(graphics, this.govHeadImg, this.govHeadX, this.govHeadY,
				    this.govHeadFrameW, this.govHeadH, this.playerState, false);
			} else {
			    drawSpriteStrip(graphics, this.govHeadImg, this.govHeadX, this.govHeadY,
				    this.govHeadFrameW, this.govHeadH, 6, false);
			}
			// At playerState 4 or 5 the gauge grows by 1 per paint unless slapState is 2, and the
			// heart cycles through frames 0 to 3.
			if (this.playerState == 4 || this.playerState == 5) {
			    if (this.slapState != 2) {
				this.progressWidth++;
			    }
			    if (this.heartFrame < 3) {
				this.heartFrame++;
			    } else {
				this.heartFrame = 0;
			    }
			    drawSpriteStrip(graphics, this.heartImg, this.heartX, this.heartY, this.heartFrameW,
				    this.heartFrameH, this.heartFrame, false);
			}
		    }
		    graphics.drawImage(this.govBodyImg, this.govBodyX, this.govBodyY, 20);
		    // The normal branch runs unless susHeadFrame is 1 to 3 while playerHitting is set.
		    // Only this branch advances headTimer, so once the slap begins the head frame stays
		    // fixed and the slap branch repeats on every paint.
		    if (this.susHeadFrame != 1 && this.susHeadFrame != 2 && this.susHeadFrame != 3
			    || !this.playerHitting) {
			if (this.headTimer < 10) {
			    this.headTimer++;
			}
			if (this.headTimer == 10) {
			    this.susHeadFrame = randomInRange(1, 6, 10);
			    this.headTimer = 0;
			}
			drawSpriteStrip(graphics, this.susHeadImg, this.susHeadX, this.susHeadY, this.susHeadFrameW,
				this.susHeadH, this.susHeadFrame, false);
			graphics.drawImage(this.susBodyImg, this.susBodyX, this.susBodyY, 20);
			break;
		    }
		    // the wife caught him: play the slap animation
		    if (slapTimer % 80 == 0) {
			this.slapState++;
		    } else {
			slapTimer++;
		    }
		    // slapState stops at 2. From then on the slap picture shows and slapCount rises by one
		    // per paint, which run turns into a loss at 5.
		    if (this.slapState > 2) {
			this.slapState = 2;
		    }
		    drawSpriteStrip(graphics, this.susSlapImg, 40, 149, this.susSlapFrameW, 60, this.slapState, false);
		    if (this.slapState == 2) {
			drawSpriteStrip(graphics, this.slapImg, this.slapX, this.slapY, 67, this.slapH, 0, false);
			this.slapCount++;
			this.slapState = 2;
		    }
		    graphics.drawImage(this.susBodyImg, this.susBodyX, this.susBodyY, 20);
		    break;
		case 2:
		    drawBarLevel(graphics);
		    break;
		case 3:
		    drawPillowLevel(graphics);
		    break;
		case 4:
		    pizzaThrowGame.paint(graphics);
		    break;
		case 5:
		    drawPillowLevel(graphics);
		    break;
		default:
		    break;
		}
		// Pause icon in the bottom-right corner, drawn over every level.
		graphics.drawImage(pauseImg, screenWidth - pauseImg.getWidth(), screenHeight - pauseImg.getHeight(),
			20);
		break;
	    case 16:
		textY = 80;
		visibleLines = 10;
		drawMenuBackground(graphics);
		drawText(graphics, "Credits", centerX, textY - 20, 17, 0);
		drawWrappedText("CEO^" + "Alan Reed^" + "^" + "COO^" + "Brian Hale^" + "^" + "Studio Head^"
			+ "Clara Voss^" + "^" + "Studio Manager^" + "Dana Pike^" + "^" + "Game Designer^"
			+ "Evan Cole^" + "^" + "Team Lead^" + "Felix Grant^" + "^" + "Project Lead^" + "Gina.Lowe^"
			+ "^" + "Lead Programmers^" + "Hugo Marsh^" + "Ivan Brooks^" + "^" + "Programmers^"
			+ "Jack Nolan^" + "Kyle Dunn^" + "^" + "Art lead^" + "Leo Frost^" + "^" + "Graphics Team lead^"
			+ "Mark Sloan^" + "^" + "Sr.Graphics Designer^" + "Nick weston^" + "^" + "Graphic Designers^"
			+ "Owen Price^" + "Paul Hardy^" + "^" + "QA Team Lead^" + "Quinn Barlow^" + "^"
			+ "Specialist Quality Control^" + "Ray Tanner^" + "^" + "Quality Assurance^" + "Sam Ellis^"
			+ "^" + "Sound^" + "Evan Cole", 150, visibleLines, 5, textY, 17, 1);
		drawSoftKeys(graphics, null, "BACK ");
		break;
	    case 17:
		drawMenuBackground(graphics);
		drawWrappedText("Do You Want", 150, visibleLines, centerX, screenHeight / 4 + 20 + 20, 17, 1);
		drawWrappedText("To Exit To", 150, visibleLines, centerX, screenHeight / 4 + 35 + 20, 17, 1);
		drawWrappedText("Main Menu ?", 150, visibleLines, centerX, screenHeight / 4 + 50 + 20, 17, 1);
		drawSoftKeys(graphics, "YES", "NO");
		break;
	    case 19:
		drawMenuBackground(graphics);
		textY = 140;
		visibleLines = 7;
		// The intro picture is centred 4 px right of the screen middle and 60 px above textY, over
		// the frame image drawn first.
		graphics.drawImage(cutsceneFrameImg, screenWidth / 2 + 4, textY - 60, 3);
		try {
		    switch (level) {
		    case 1:
			drawText(graphics, "BANGLA YA FLAT ", 70, 10, 20, 0);
			graphics.drawImage(banglaCutsceneImg, screenWidth / 2 + 4, textY - 60, 3);
			drawWrappedText("'the Husband' is comfortably placed between the 'Bangla' and the 'Flat'. "
				+ "Steal a kiss from your lover while your Mrs. is  not looking. But watch out, she has her doubts and she has an eye on you. "
				+ "If you are caught in the act. you are in BIG TROUBLE." + "^^"
				+ "Press 6 : Approach the mistress^" + "Press 4 : Approach the wife", 150, visibleLines,
				5, textY, 17, 1);
			break;
		    case 2:
			drawText(graphics, "CRAZY SHOTS", 80, 10, 20, 0);
			graphics.drawImage(crazyShotsCutsceneImg, screenWidth / 2 + 4, textY - 60, 3);
			drawWrappedText("The pretend boyfriend gets to work and serves some real heavy shots to the husband. "
				+ "Maybe coz you have had quite a few drinks down or coz the bartender is quite a prankster, the shots get placed all over the table. "
				+ "Get to the drinks before they disappear and then go for the next." + "^^"
				+ "Press 5 - Pick Shot", 150, visibleLines, 5, textY, 17, 1);
			break;
		    case 3:
			drawText(graphics, "BEDROOM BRAWL", 70, 10, 20, 0);
			graphics.drawImage(bedroomBrawlCutsceneImg, screenWidth / 2 + 4, textY - 60, 3);
			drawWrappedText("It's the fight night! Play as the wife and unleash your fury with the deadly pillow pounding your opponent, the mistress, "
				+ "with fatal blows till she gives up and falls off the bed. "
				+ "There is more to this brutal brawl than just pride." + "^"
				+ "In this war, there is just one winner. she will be the one who remains standing on the bed."
				+ "^^" + "2&6 - Attack" + "^" + "8 - Block" + "^ 4 -  Lean Backwards", 150, visibleLines,
				5, textY, 17, 1);
			break;
		    case 4:
			drawText(graphics, "SPY GAME", 90, 10, 20, 0);
			graphics.drawImage(spyGameCutsceneImg, screenWidth / 2 + 4, textY - 60, 3);
			drawWrappedText("Play as the private detective right from a spy novel who wants to take pictures of the Husband and the mistress in 'action!'"
				+ "^" + "Follow them and take pictures when they 'fool around'. "
				+ "You will have to focus his camera on them at the right time and take as many pictures as possible without wasting the reel with limited snaps."
				+ "^" + "Get it right and get your job done, Go ahead.make Sherlock Holmes Proud!" + "^^"
				+ "2, 4, 6 & 8 - Move View Port" + "^" + "5 - Click Photo", 150, visibleLines, 5, textY,
				17, 1);
			break;
		    case 5:
			drawText(graphics, "BATTLE ROYAL", 75, 10, 20, 0);
			graphics.drawImage(battleRoyalCutsceneImg, screenWidth / 2 + 4, textY - 60, 3);
			drawWrappedText("Play as the pretend boyfriend who is in a tight spot. "
				+ "You are caught in the act trying to romance Lara by the actual Ex-Boyfriend and now it's your time to stand up and prove to your love that you are a man."
				+ "^"
				+ "It's a fight which not many will take up, considering the fact that the actual Ex-Boyfriend is hefty and can be brutal."
				+ "^"
				+ "This fight is for pride so do the damage and be victorious. Lose and you are sure to be in the emergency ward for a long long time."
				+ "^" + "It's a battle royal.can you make the big boy cry?" + "^^" + "2, 6, & 8 - Attack"
				+ "^" + "4 - Lean Backwards", 150, visibleLines, 5, textY, 17, 1);
			break;
		    default:
			break;
		    }
		    drawSoftKeys(graphics, "OK", "");
		    return;
		} catch (Exception e) {
		    e.printStackTrace();
		    break;
		}
	    case 20:
		drawLevelSelect(graphics);
		break;
	    case 21:
		graphics.setColor(-1);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		if (gameWon) {
		    graphics.drawImage(youWinImg, screenWidth / 2, screenHeight / 2, 3);
		} else {
		    graphics.drawImage(youLoseImg, screenWidth / 2, screenHeight / 2, 3);
		}
		drawSoftKeys(graphics, "OK", "");
		break;
	    case 22:
		graphics.drawImage(menuBg, 0, 0, 0);
		graphics.drawImage(soundIconImg, centerX, centerY - 30, 3);
		drawText(graphics, "Do you want to", screenWidth / 2 - "Do You Want To".length() - 25,
			screenHeight / 2 - 25 + 22, 0, 1);
		drawText(graphics, " enable sound ?", screenWidth / 2 - " Enable Sound ?".length() - 25,
			screenHeight / 2 + 20 - 25 + 18, 0, 1);
		drawSoftKeys(graphics, "YES", "NO");
		break;
	    default:
		return;
	    }
	} catch (Exception ex) {
	}
    }

    /**
     * Clears to white and draws the one picture whose flag paint set, moving it 10 px per call
     * toward its resting place. For example, govindaX steps 240, 230 and so on down to 60, then
     * 50, and stops there because 50 is below 55.
     */
    private void drawMenuTitles(Graphics graphics) {
	graphics.setColor(-1);
	graphics.fillRect(0, 0, screenWidth, screenHeight);
	if (showGovinda) {
	    if (govindaX >= 55) {
		govindaX -= 10;
	    }
	    graphics.drawImage(govindaTitleImg, govindaX, govindaY, 20);
	}
	if (showLara) {
	    if (laraX < screenWidth / 2 - 50) {
		laraX += 10;
	    }
	    graphics.drawImage(laraTitleImg, laraX, laraY, 20);
	}
	if (showRitesh) {
	    if (riteshY > screenHeight / 2 - 50) {
		riteshY -= 10;
	    }
	    graphics.drawImage(riteshTitleImg, screenWidth / 2 - 50, riteshY - 50, 20);
	}
	if (showSushmita) {
	    if (sushmitaY > screenHeight / 2 - 80) {
		sushmitaY -= 10;
	    }
	    // With sound off, the sound picture is also drawn 132 px below the top of the character
	    // picture.
	    if (isSoundEnabled) {
		graphics.drawImage(sushmitaTitleImg, screenWidth / 2 - 50, sushmitaY - 40, 20);
	    } else {
		graphics.drawImage(sushmitaTitleImg, screenWidth / 2 - 50, sushmitaY - 40, 20);
		graphics.drawImage(soundTitleImg, 98, sushmitaY + 132 - 40, 20);
	    }
	}
	if (showRaj) {
	    if (rajY < screenHeight / 2 - 80) {
		rajY += 10;
	    }
	    graphics.drawImage(rajTitleImg, rajX, rajY - 20, 20);
	}
	if (showSohil) {
	    if (sohilX < screenWidth / 2 - 50) {
		sohilX += 10;
	    }
	    graphics.drawImage(sohilTitleImg, sohilX, sohilY, 20);
	}
    }

    /**
     * Loads the title and pause images once each. The null checks keep the repeated calls during
     * the loading bar cheap, and a failure leaves the field null, so a later call retries it.
     */
    private static void loadCommonImages() {
	try {
	    if (titleImg == null) {
		titleImg = Image.createImage("/title/title.png");
	    }
	    if (pauseImg == null) {
		pauseImg = Image.createImage("/pause.png");
	    }
	} catch (Exception e) {
	}
    }

    /**
     * Draws the left label at x 3 and right-aligns the right label by an estimated width: 7 px per
     * character for labels longer than 2 characters, 8 px otherwise. 'BACK ' lands at 240 - 35 - 3
     * = 202 and 'NO' at 240 - 16 - 3 = 221. lKey may be null to leave it out; rKey must not be
     * null, though it may be empty.
     */
    private static void drawSoftKeys(Graphics graphics, String lKey, String rKey) {
	int off;
	if (rKey.length() > 2) {
	    off = rKey.length() * 7;
	} else {
	    off = rKey.length() << 3;
	}
	if (lKey != null) {
	    drawText(graphics, lKey, 3, screenHeight - 10, 20, 0);
	}
	drawText(graphics, rKey, screenWidth - off - 3, screenHeight - 10, 20, 0);
    }

    /**
     * Draws the level list: a highlight at row menuIndex spaced 25 px apart, with the highlight
     * for entry 1 at y 101 beside the first name at y 105. It also sets slideX to 101, which opens
     * the key guard in run.
     */
    private static void drawLevelSelect(Graphics graphics) {
	graphics.drawImage(menuBg, 0, 0, 0);
	for (int i = 0; i < levelNames.length; i++) {
	    graphics.drawImage(levelSelectionImg, menuX, 76 + menuSpacing * menuIndex, 0);
	    graphics.drawImage(menuImgs[2], menuX, 78 + menuSpacing * menuIndex, 0);
	}
	for (int i = 0; i < levelNames.length; i++) {
	    drawText(graphics, levelNames[i], 79, 73 + menuSpacing * i + menuTextOffset, 20, 1);
	    slideX = 101;
	}
	graphics.drawImage(downArrowImg, screenWidth / 2 - 5, screenHeight - 8, 17);
	graphics.drawImage(upArrowImg, screenWidth / 2 + 6, screenHeight - 8, 17);
	drawSoftKeys(graphics, "SELECT", "BACK");
    }

    /**
     * Shows the top-left w by h area of img at x, y, which is the first frame of a strip, then
     * restores a full-screen clip; failures are ignored.
     */
    private static void drawClipped(Graphics graphics, int x, int y, Image img, int srcX, int srcY, int w, int h) {
	try {
	    graphics.setClip(x, y, w, h);
	    graphics.drawImage(img, x, y, 20);
	    graphics.setClip(0, 0, screenWidth, screenHeight);
	} catch (Exception e) {
	}
    }

    /**
     * Draws nothing when the background failed to load.
     */
    private static void drawMenuBackground(Graphics graphics) {
	if (menuBg != null) {
	    graphics.drawImage(menuBg, 0, 0, 0);
	}
    }

    /**
     * Pause menu. It sets menuTextOffset to 53, which changeState(20) later restores to 32 for the
     * level list. The highlight goes at y 98 + 25 × menuIndex, and the entries are centred at x
     * 120: rows 0 and 2 at y 126 and 176, the sound row at 152 with ON or OFF appended.
     */
    private static void drawSoundMenu(Graphics graphics) {
	menuTextOffset = 53;
	menuSpacing = 25;
	menuX = 53;
	graphics.drawImage(menuBg, 0, 0, 0);
	for (int i = 0; i < pauseMenuItems.length; i++) {
	    graphics.drawImage(levelSelectionImg, menuX, 98 + menuSpacing * menuIndex, 0);
	}
	for (int i = 0; i < pauseMenuItems.length; i++) {
	    graphics.drawImage(menuImgs[2], menuX, 99 + menuSpacing * menuIndex + 1, 0);
	    if (i == 1) {
		drawText(graphics, pauseMenuItems[i] + (isSoundEnabled ? " ON" : " OFF"), 120, 152, 17, 1);
	    } else {
		drawText(graphics, pauseMenuItems[i], 120, 73 + menuSpacing * i + menuTextOffset, 17, 1);
	    }
	    slideX = 101;
	}
	graphics.drawImage(downArrowImg, screenWidth / 2 - 5, screenHeight - 8, 17);
	graphics.drawImage(upArrowImg, screenWidth / 2 + 6, screenHeight - 8, 17);
	drawSoftKeys(graphics, "SELECT", "");
    }

    // maps raw key codes to the game's internal key numbers
    private static void translateKeyCode() {
	// Raw codes -1 to -7 become 2 to 8, and #, * and the digits 0–9 become 9, 10 and 11–20. Any
	// other code, such as the 99 stored by keyReleased, is left as it is and matches no check. The
	// level code accepts digits 2, 8, 4, 6 and 5 (13, 19, 15, 17, 16) beside 2, 3, 4, 5 and 6.
	if (currentKey == -1) {
	    currentKey = 2;
	    return;
	}
	if (currentKey == -2) {
	    currentKey = 3;
	    return;
	}
	if (currentKey == -3) {
	    currentKey = 4;
	    return;
	}
	if (currentKey == -4) {
	    currentKey = 5;
	    return;
	}
	if (currentKey == -5) {
	    currentKey = 6;
	    return;
	}
	if (currentKey == -6) {
	    currentKey = 7;
	    return;
	}
	if (currentKey == -7) {
	    currentKey = 8;
	    return;
	}
	if (currentKey == KEY_POUND) {
	    currentKey = 9;
	    return;
	}
	if (currentKey == KEY_STAR) {
	    currentKey = 10;
	    return;
	}
	if (currentKey == KEY_NUM0) {
	    currentKey = 11;
	    return;
	}
	if (currentKey == KEY_NUM1) {
	    currentKey = 12;
	    return;
	}
	if (currentKey == KEY_NUM2) {
	    currentKey = 13;
	    return;
	}
	if (currentKey == KEY_NUM3) {
	    currentKey = 14;
	    return;
	}
	if (currentKey == KEY_NUM4) {
	    currentKey = 15;
	    return;
	}
	if (currentKey == KEY_NUM5) {
	    currentKey = 16;
	    return;
	}
	if (currentKey == KEY_NUM6) {
	    currentKey = 17;
	    return;
	}
	if (currentKey == KEY_NUM7) {
	    currentKey = 18;
	    return;
	}
	if (currentKey == KEY_NUM8) {
	    currentKey = 19;
	    return;
	}
	if (currentKey == KEY_NUM9) {
	    currentKey = 20;
	}
    }

    /**
     * Runs on the event callback: it forwards the raw code to PizzaThrowGame in every state, then
     * stores the translated code for the game thread to read.
     */
    protected final void keyPressed(int keyCode) {
	System.out.println("when keyPressed");
	pizzaThrowGame.keyPressed(keyCode);
	currentKey = keyCode;
	translateKeyCode();
    }

    /**
     * A held key repeats as a press, so scrolling, menu moves and fighting moves continue while it
     * is held.
     */
    protected final void keyRepeated(int keyCode) {
	System.out.println("when repeated");
	pizzaThrowGame.keyPressed(keyCode);
	currentKey = keyCode;
	translateKeyCode();
    }

    /**
     * When the canvas is hidden during play, the game drops into the pause menu so the level logic
     * stops running; music stops in every case.
     */
    public final void hideNotify() {
	musicPlayer.stopMusic();
	if (gameState == 14) {
	    gameState = 5;
	    musicPlayer.stopMusic();
	    menuIndex = 1;
	}
    }

    /**
     * Title music restarts only when returning to the title with sound on; other screens stay
     * silent until a changeState or a resume starts a track.
     */
    public final void showNotify() {
	musicPlayer.stopMusic();
	if (gameState == 1 && isSoundEnabled) {
	    musicPlayer.playTrack(0);
	}
    }

    /**
     * Stores 99, which translateKeyCode leaves unchanged and no check matches, so the key stops
     * counting as pressed; PizzaThrowGame receives 555 for the release.
     */
    protected final void keyReleased(int keyCode) {
	pizzaThrowGame.keyPressed(555);
	currentKey = 99;
	translateKeyCode();
    }

    /**
     * Compares against the single stored key, so only one key is seen at a time.
     */
    private static boolean isKeyPressed(int keyCode) {
	if (keyCode == currentKey) {
	    return true;
	}
	return false;
    }

    /**
     * serviceRepaints blocks until paint has finished, so the frame drawn matches the state this
     * pass just set; then the thread sleeps for delay ms, and an interrupted sleep just ends
     * early.
     */
    private void repaintAndSleep(int delay) {
	repaint();
	serviceRepaints();
	try {
	    Thread.sleep(delay);
	} catch (Exception e) {
	}
    }

    /**
     * Clears the scroll position and the music, runs the setup for the new state, then sets
     * gameState and clears the key. Setup failures are swallowed, so the state changes even if an
     * image did not load. Code that assigns gameState directly skips all of this, and the pause
     * path relies on that to keep level data.
     */
    private void changeState(int stateID) {
	scrollOffset = 0;
	musicPlayer.stopMusic();
	try {
	    switch (stateID) {
	    case 0:
		try {
		    splashImg = Image.createImage("/dm.png");
		    logoImg = Image.createImage("/ig_logo.png");
		    loadingProgress = 0;
		    upArrowImg = Image.createImage("/upArrow.png");
		    downArrowImg = Image.createImage("/downArrow.png");
		    loadingImg = Image.createImage("/loading/Loading.png");
		} catch (Exception e) {
		}
		break;
	    case 1:
		// Title music (track 0) plays only if sound was chosen; the stop above has already ended
		// any earlier track.
		if (isSoundEnabled) {
		    musicPlayer.playTrack(0);
		}
		break;
	    case 2:
		this.govindaX = 240;
		this.govindaY = 75;
		this.laraX = -70;
		this.laraY = 45;
		this.riteshY = 320;
		this.sushmitaY = 300;
		this.rajX = 60;
		this.rajY = -70;
		this.sohilX = -70;
		this.sohilY = 15;
		slideX = 230;
		loadingProgress = 0;
		break;
	    case 3:
		loadingProgress = 0;
		break;
	    case 4:
		loadingProgress = 0;
		break;
	    case 5:
		musicPlayer.stopMusic();
		menuIndex = 1;
		break;
	    case 14:
		loadLevelImages();
		if (isSoundEnabled) {
		    System.out.println("sound_enabled");
		    musicPlayer.playTrack(1);
		}
		break;
	    case 20:
		try {
		    levelSelectionImg = Image.createImage("/level_selection.png");
		} catch (Exception e) {
		}
		// Restores the list layout, because drawSoundMenu changes menuTextOffset to 53 and the
		// level list needs 32.
		menuIndex = 1;
		menuSpacing = 25;
		menuX = 53;
		menuTextOffset = 32;
		break;
	    case 21:
		releaseLevelImages();
		break;
	    default:
		break;
	    }
	} catch (Exception e) {
	}
	gameState = stateID;
	currentKey = -1;
    }

    // word-wraps text ('^' forces a line break) and draws the visible part, scrolled by scrollOffset
    private static void drawWrappedText(String text, int maxWidth, int lines, int x, int y, int anchor, int font) {
	// The first pass measures each word at 8 px per visible character, plus 7 px per joining
	// space, and packs the words into lines of at most 150 px. lineBreaks[k] holds the index of
	// the separator before line k (-1 for the first line) and lineBreaks[k + 1] the separator that
	// ends it, so line k is text.substring(lineBreaks[k] + 1, lineBreaks[k + 1]).
	int lastLine = -1;
	char[] chars = text.toCharArray();
	int length = text.length();
	// Room for about one break per 150/7 characters plus 50 spare entries; a 600-character text
	// gets 78.
	int[] lineBreaks = new int[length * 7 / 150 + 50];
	int[] lineWidths = new int[lineBreaks.length - 1];
	lineBreaks[0] = -1;
	int wordWidth = 0;
	for (int i = 0; i < length; i++) {
	    if (chars[i] != ' ' && chars[i] != '^') {
		wordWidth += 8;
	    }
	    if (i == length - 1 || chars[i] == ' ' || chars[i] == '^') {
		// A word joins the current line if the line's width, the word and 8 px fit in 150. A line
		// at 100 px takes a 4-letter word (100 + 32 + 8 = 140) and becomes 139 px wide. A 2-letter
		// word after that starts a new line, since 139 + 16 + 8 = 163.
		if (lastLine != -1 && lineWidths[lastLine] + wordWidth + 8 <= 150) {
		    lineWidths[lastLine] += 7;
		} else {
		    lastLine++;
		}
		lineWidths[lastLine] += wordWidth;
		// The last character closes its line with end index i + 1; elsewhere the separator itself
		// is the end and is left out of the line.
		lineBreaks[lastLine + 1] = i == length - 1 ? i + 1 : i;
		wordWidth = 0;
		// After a '^' the next word starts a new line, and a second '^' straight after it adds an
		// empty line.
		if (chars[i] == '^') {
		    chars[i] = ' ';
		    lastLine++;
		}
	    }
	}
	StringBuffer buffer = new StringBuffer(0);
	if (scrollOffset < 0) {
	    scrollOffset = 0;
	}
	// With 26 lines (lastLine 25) and 10 rows, the offset stops at 15 and rows 15 to 25 are drawn,
	// since the loop below draws lines + 1 rows inclusive. Texts with fewer lines than rows stay
	// at offset 0.
	if (lastLine >= lines) {
	    if (scrollOffset >= lastLine - lines) {
		scrollOffset = lastLine - lines;
	    }
	} else {
	    scrollOffset = 0;
	}
	textAnchor = 20;
	for (int line = scrollOffset; line <= scrollOffset + lines; line++) {
	    textAnchor = 17;
	    textX = screenWidth >> 1;
	    // Every row is centred on the screen (anchor 17, x 120) and placed lineHeight px below the
	    // one before, starting 10 px under y.
	    if (line < lastLine + 1 && line > -1) {
		buffer.setLength(0);
		buffer.insert(0, text.substring(lineBreaks[line] + 1, lineBreaks[line + 1]));
		if (buffer.length() > 0 && buffer.charAt(0) == '~') {
		    textAnchor = 17;
		    textX = screenWidth >> 1;
		}
		screenGraphics.setColor(-1);
		drawFontText(screenGraphics, buffer.toString(), textX, y + (line - scrollOffset) * lineHeight + 10,
			textAnchor, 0, 1);
	    }
	    // Scroll hints: down while more lines lie below, up once the text is scrolled.
	    if (lastLine > lines) {
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		screenGraphics.setColor(255, 255, 255);
		if (scrollOffset < lastLine - lines) {
		    screenGraphics.drawImage(downArrowImg, screenWidth / 2 - 5, screenHeight - 8, 17);
		}
		if (scrollOffset > 0) {
		    screenGraphics.drawImage(upArrowImg, screenWidth / 2 + 5, screenHeight - 8, 17);
		}
	    }
	}
    }

    /**
     * Draws with the bitmap font; fontType picks image 0 or 1, and other values fall back to 0.
     */
    public static void drawText(Graphics graphics, String msg, int x, int y, int anchor, int fontType) {
	drawFontText(graphics, msg, x, y, anchor, 0, fontType);
    }

    /**
     * Sets the chosen level's counters, timers and positions back to their start values, so a
     * replay or a new pick starts from scratch. Images are handled by loadLevelImages and
     * releaseLevelImages.
     */
    private void resetLevel() {
	switch (level) {
	case 1:
	    headTimer = 0;
	    susHeadFrame = 0;
	    playerState = 0;
	    laraHeadFrame = 0;
	    slapState = 0;
	    progressWidth = 0;
	    seconds = 60;
	    minutes = 2;
	    playerHitting = false;
	    heartFrame = 0;
	    gameWon = false;
	    slapCount = 0;
	    slapTimer = 0;
	    return;
	case 2:
	    seconds = 60;
	    minutes = 2;
	    drinkCount = 0;
	    barLevel = 0;
	    drinksTaken = 0;
	    nextLevelTimer = 50;
	    barStage = 1;
	    riteshSpeed = 5;
	    govindaSpeed = 7;
	    juiceServed = false;
	    drankJuice = false;
	    glassReached = false;
	    govindaActing = false;
	    glassVisible = true;
	    animTimer = 0;
	    govindaDrinkFrame = 0;
	    riteshServing = false;
	    riteshX = 92;
	    riteshBarY = 144;
	    govindaBarX = 44;
	    govindaBarY = 190;
	    glassX = 119;
	    glassY = 213;
	    drinkCount = 0;
	    riteshFrame = 0;
	    govindaMissFrame = 0;
	    govindaDrinkFrame = 0;
	    randomNo = 0;
	    riteshMovingRight = true;
	    govindaMovingRight = true;
	    drinksTaken = 0;
	    randomCounter = 0;
	    barLevel = 0;
	    nextLevelTimer = 50;
	    return;
	case 3:
	    seconds = 60;
	    minutes = 2;
	    hitsOnOpponent = 0;
	    hitsOnPlayer = 0;
	    playerAction = actionIdle;
	    opponentAction = actionIdle;
	    aiTimer = 0;
	    loseTimer = 0;
	    gameWon = false;
	    // loadLevelImages computes no width for the block (Down) strips, so their fixed frame
	    // widths are set here, and drawPillowLevel clips to them.
	    opponentDownFrameW = 36;
	    playerDownFrameW = 45;
	    playerAction = actionIdle;
	    opponentAction = actionIdle;
	    groundOffset = 70;
	    playerUpOffset = 24;
	    playerRightOffset = 27;
	    playerLeftOffset = 20;
	    return;
	case 4:
	    PizzaThrowGame.correctCount = 0;
	    PizzaThrowGame.wrongCount = 0;
	    PizzaThrowGame.answerCount = 0;
	    // These two writes use selectedIndex and currentTarget as the previous run left them, so
	    // they must stay ahead of the lines that zero those indices.
	    PizzaThrowGame.layout[PizzaThrowGame.selectedIndex][7] = 0;
	    PizzaThrowGame.layout[PizzaThrowGame.currentTarget + 28][0] = 3;
	    PizzaThrowGame.currentTimeMs = 0L;
	    PizzaThrowGame.lastTimeMs = 0L;
	    PizzaThrowGame.timeLeft = 60;
	    PizzaThrowGame.moveRight = false;
	    PizzaThrowGame.moveLeft = false;
	    PizzaThrowGame.moveUp = false;
	    PizzaThrowGame.moveDown = false;
	    PizzaThrowGame.currentTarget = 0;
	    PizzaThrowGame.scrollX = 0;
	    PizzaThrowGame.nextTarget = 0;
	    PizzaThrowGame.cursorX = 0;
	    PizzaThrowGame.cursorY = 0;
	    PizzaThrowGame.showingPhoto = false;
	    PizzaThrowGame.currentTarget = 0;
	    PizzaThrowGame.scrollX = 0;
	    PizzaThrowGame.nextTarget = 0;
	    PizzaThrowGame.selectedIndex = 0;
	    PizzaThrowGame.showingPhoto = false;
	    PizzaThrowGame.cursorFrame = 0;
	    PizzaThrowGame.frameCounter = 0;
	    PizzaThrowGame.heartFrame = 0;
	    if (PizzaThrowGame.answers != null) {
		for (int i = 0; i < PizzaThrowGame.answers.length; i++) {
		    PizzaThrowGame.answers[i] = 0;
		}
	    }
	    PizzaThrowGame.showingPhoto = false;
	    return;
	case 5:
	    playerFrame = 0;
	    playerIdleCols = 2;
	    playerUpCols = 5;
	    playerRightCols = 5;
	    playerLeftCols = 2;
	    playerLoseCols = 2;
	    playerHurtCols = 2;
	    // Level 5 art stands on a different ground line and needs no strip offsets.
	    playerX = 68;
	    groundOffset = 40;
	    playerUpOffset = 0;
	    playerRightOffset = 0;
	    playerLeftOffset = 0;
	    opponentFrame = 0;
	    opponentIdleCols = 2;
	    opponentUpCols = 5;
	    opponentRightCols = 2;
	    opponentLeftCols = 5;
	    opponentLoseCols = 2;
	    opponentHurtCols = 2;
	    opponentX = 115;
	    aiTimer = 0;
	    loseTimer = 0;
	    seconds = 60;
	    minutes = 2;
	    hitsOnOpponent = 0;
	    hitsOnPlayer = 0;
	    opponentDownFrameW = 55;
	    playerDownFrameW = 44;
	    playerAction = actionIdle;
	    opponentAction = actionIdle;
	    break;
	default:
	    break;
	}
    }

    /**
     * Drops the references to the current level's images, including its intro picture, so their
     * memory can be reclaimed once nothing else refers to them. loadLevelImages must run again
     * before that level is drawn.
     */
    private void releaseLevelImages() {
	switch (level) {
	case 1:
	    if (banglaCutsceneImg != null) {
		banglaCutsceneImg = null;
	    }
	    if (kissBg != null) {
		kissBg = null;
	    }
	    if (kissHud != null) {
		kissHud = null;
	    }
	    if (susBodyImg != null) {
		susBodyImg = null;
	    }
	    if (govBodyImg != null) {
		govBodyImg = null;
	    }
	    if (govHeadImg != null) {
		govHeadImg = null;
	    }
	    if (susHeadImg != null) {
		susHeadImg = null;
	    }
	    if (laraHeadImg != null) {
		laraHeadImg = null;
	    }
	    if (laraBodyImg != null) {
		laraBodyImg = null;
	    }
	    if (susSlapImg != null) {
		susSlapImg = null;
	    }
	    if (heartImg != null) {
		heartImg = null;
	    }
	    if (slapImg != null) {
		slapImg = null;
	    }
	    break;
	case 2:
	    if (crazyShotsCutsceneImg != null) {
		crazyShotsCutsceneImg = null;
	    }
	    if (barBg != null) {
		barBg = null;
	    }
	    if (barHudImg != null) {
		barHudImg = null;
	    }
	    if (glassImg != null) {
		glassImg = null;
	    }
	    if (juiceGlassImg != null) {
		juiceGlassImg = null;
	    }
	    if (govindaSprImg != null) {
		govindaSprImg = null;
	    }
	    if (riteshSprImg != null) {
		riteshSprImg = null;
	    }
	    if (govindaSprAttackImg != null) {
		govindaSprAttackImg = null;
	    }
	    if (govindaDrinkerImg != null) {
		govindaDrinkerImg = null;
	    }
	    if (riteshSprAttackImg != null) {
		riteshSprAttackImg = null;
	    }
	    if (barDrinkingStripImg != null) {
		barDrinkingStripImg = null;
	    }
	    if (bottleImg != null) {
		bottleImg = null;
	    }
	    if (nextLevelImg != null) {
		nextLevelImg = null;
	    }
	    break;
	case 3:
	    if (bedroomBrawlCutsceneImg != null) {
		bedroomBrawlCutsceneImg = null;
	    }
	    if (this.pillowBg != null) {
		this.pillowBg = null;
	    }
	    if (this.pillowHud != null) {
		this.pillowHud = null;
	    }
	    if (this.playerIdleImg != null) {
		this.playerIdleImg = null;
	    }
	    if (this.playerUpImg != null) {
		this.playerUpImg = null;
	    }
	    if (this.playerDownImg != null) {
		this.playerDownImg = null;
	    }
	    if (this.playerRightImg != null) {
		this.playerRightImg = null;
	    }
	    if (this.playerLeftImg != null) {
		this.playerLeftImg = null;
	    }
	    if (this.opponentIdleImg != null) {
		this.opponentIdleImg = null;
	    }
	    if (this.opponentUpImg != null) {
		this.opponentUpImg = null;
	    }
	    if (this.opponentDownImg != null) {
		this.opponentDownImg = null;
	    }
	    if (this.opponentRightImg != null) {
		this.opponentRightImg = null;
	    }
	    if (this.opponentLeftImg != null) {
		this.opponentLeftImg = null;
	    }
	    break;
	case 4:
	    if (spyGameCutsceneImg != null) {
		spyGameCutsceneImg = null;
	    }
	    // Level 4 images live in PizzaThrowGame and are dropped through its fields.
	    if (pizzaThrowGame.gardenBg != null) {
		pizzaThrowGame.gardenBg = null;
	    }
	    if (pizzaThrowGame.tree != null) {
		pizzaThrowGame.tree = null;
	    }
	    if (pizzaThrowGame.hearts != null) {
		pizzaThrowGame.hearts = null;
	    }
	    if (pizzaThrowGame.benchEmpty != null) {
		pizzaThrowGame.benchEmpty = null;
	    }
	    if (pizzaThrowGame.benchGov != null) {
		pizzaThrowGame.benchGov = null;
	    }
	    if (pizzaThrowGame.photo != null) {
		pizzaThrowGame.photo = null;
	    }
	    if (pizzaThrowGame.hud != null) {
		pizzaThrowGame.hud = null;
	    }
	    if (pizzaThrowGame.rightWrongIcons != null) {
		pizzaThrowGame.rightWrongIcons = null;
	    }
	    break;
	case 5:
	    if (battleRoyalCutsceneImg != null) {
		battleRoyalCutsceneImg = null;
	    }
	    if (this.pillowBg != null) {
		this.pillowBg = null;
	    }
	    if (this.pillowHud != null) {
		this.pillowHud = null;
	    }
	    if (this.playerIdleImg != null) {
		this.playerIdleImg = null;
	    }
	    if (this.playerUpImg != null) {
		this.playerUpImg = null;
	    }
	    if (this.playerDownImg != null) {
		this.playerDownImg = null;
	    }
	    if (this.playerRightImg != null) {
		this.playerRightImg = null;
	    }
	    if (this.playerLeftImg != null) {
		this.playerLeftImg = null;
	    }
	    if (this.opponentIdleImg != null) {
		this.opponentIdleImg = null;
	    }
	    if (this.opponentUpImg != null) {
		this.opponentUpImg = null;
	    }
	    if (this.opponentDownImg != null) {
		this.opponentDownImg = null;
	    }
	    if (this.opponentRightImg != null) {
		this.opponentRightImg = null;
	    }
	    if (this.opponentLeftImg != null) {
		this.opponentLeftImg = null;
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * Loads the current level's images and derives each frame width as image width divided by
     * column count; a 420-px head strip with 7 columns gives 60-px frames. A failed load ends
     * loading at that point and leaves the later fields as they were.
     */
    private void loadLevelImages() {
	switch (level) {
	case 1:
	    try {
		kissBg = Image.createImage("/Game_01/KissBg.png");
		kissHud = Image.createImage("/Game_01/Kiss_hud.png");
		susBodyImg = Image.createImage("/Game_01/Sush_body.png");
		susHeadImg = Image.createImage("/Game_01/Sush_head.png");
		susSlapImg = Image.createImage("/Game_01/Sush_slap.png");
		govBodyImg = Image.createImage("/Game_01/Govinda_body.png");
		govHeadImg = Image.createImage("/Game_01/Govinda_head.png");
		laraBodyImg = Image.createImage("/Game_01/Lara_body.png");
		laraHeadImg = Image.createImage("/Game_01/Lara_head.png");
		heartImg = Image.createImage("/Game_01/Heart.png");
		slapImg = Image.createImage("/Game_01/Slap.png");
		this.susHeadFrameW = this.susHeadImg.getWidth() / this.susHeadCols;
		this.govHeadFrameW = this.govHeadImg.getWidth() / this.govHeadCols;
		this.laraHeadFrameW = this.laraHeadImg.getWidth() / this.laraHeadCols;
		this.susSlapFrameW = this.susSlapImg.getWidth() / this.susSlapCols;
		this.heartFrameW = this.heartImg.getWidth() / this.heartCols;
		this.slapImg.getWidth();
		return;
	    } catch (Exception e) {
		return;
	    }
	case 2:
	    try {
		// Bar images are loaded only when missing: after a release they are loaded again, and
		// otherwise the earlier ones are reused.
		if (barBg == null) {
		    barBg = Image.createImage("/Game_02/barBg.png");
		}
		if (barHudImg == null) {
		    barHudImg = Image.createImage("/Game_02/bar_hud.png");
		}
		if (glassImg == null) {
		    glassImg = Image.createImage("/Game_02/Glass.png");
		}
		if (juiceGlassImg == null) {
		    juiceGlassImg = Image.createImage("/Game_02/Juiceglass.png");
		}
		if (govindaSprImg == null) {
		    govindaSprImg = Image.createImage("/Game_02/Govinda_SPR.png");
		}
		if (riteshSprImg == null) {
		    riteshSprImg = Image.createImage("/Game_02/Ritesh_SPR.png");
		}
		if (govindaSprAttackImg == null) {
		    govindaSprAttackImg = Image.createImage("/Game_02/Govinda_SPR_1.png");
		}
		if (govindaDrinkerImg == null) {
		    govindaDrinkerImg = Image.createImage("/Game_02/GovindaDrinker03.png");
		}
		if (riteshSprAttackImg == null) {
		    riteshSprAttackImg = Image.createImage("/Game_02/RiteshSPR02.png");
		}
		if (barDrinkingStripImg == null) {
		    barDrinkingStripImg = Image.createImage("/Game_02/bardrinking_streep.png");
		}
		if (bottleImg == null) {
		    bottleImg = Image.createImage("/Game_02/bottle.png");
		}
		if (nextLevelImg == null) {
		    nextLevelImg = Image.createImage("/Game_02/nextlevel.png");
		}
		return;
	    } catch (Exception e) {
		return;
	    }
	case 3:
	    try {
		// Levels 3 and 5 share these fields and the drawing code; the two cases here differ only
		// in the folder the art comes from.
		this.pillowBg = Image.createImage("/Game_03/pillow_BG.png");
		this.pillowHud = Image.createImage("/Game_03/pillow_Hud.png");
		this.playerIdleImg = Image.createImage("/Game_03/PlayerIdeal.png");
		this.playerUpImg = Image.createImage("/Game_03/PlayerUp.png");
		this.playerDownImg = Image.createImage("/Game_03/PlayerDown.png");
		this.playerRightImg = Image.createImage("/Game_03/PlayerRight.png");
		this.playerLeftImg = Image.createImage("/Game_03/PlayerLeft.png");
		this.playerLoseImg = Image.createImage("/Game_03/PlayerLose.png");
		this.playerHurtImg = Image.createImage("/Game_03/PlayerHurt.png");
		this.playerIdleFrameW = this.playerIdleImg.getWidth() / this.playerIdleCols;
		this.playerUpFrameW = this.playerUpImg.getWidth() / this.playerUpCols;
		this.playerRightFrameW = this.playerRightImg.getWidth() / this.playerRightCols;
		this.playerLeftFrameW = this.playerLeftImg.getWidth() / this.playerLeftCols;
		this.playerLoseFrameW = this.playerLoseImg.getWidth() / this.playerLoseCols;
		this.playerHurtFrameW = this.playerHurtImg.getWidth() / this.playerHurtCols;
		this.opponentIdleImg = Image.createImage("/Game_03/OpponentIdeal.png");
		this.opponentUpImg = Image.createImage("/Game_03/OpponentUp.png");
		this.opponentDownImg = Image.createImage("/Game_03/OpponentDown.png");
		this.opponentRightImg = Image.createImage("/Game_03/OpponentRight.png");
		this.opponentLeftImg = Image.createImage("/Game_03/OpponentLeft.png");
		this.opponentLoseImg = Image.createImage("/Game_03/OpponentLose.png");
		this.opponentHurtImg = Image.createImage("/Game_03/OpponentHurt.png");
		this.opponentIdleFrameW = this.opponentIdleImg.getWidth() / this.opponentIdleCols;
		this.opponentUpFrameW = this.opponentUpImg.getWidth() / this.opponentUpCols;
		this.opponentRightFrameW = this.opponentRightImg.getWidth() / this.opponentRightCols;
		this.opponentLeftFrameW = this.opponentLeftImg.getWidth() / this.opponentLeftCols;
		this.opponentLoseFrameW = this.opponentLoseImg.getWidth() / this.opponentLoseCols;
		this.opponentHurtFrameW = this.opponentHurtImg.getWidth() / this.opponentHurtCols;
		return;
	    } catch (Exception e) {
		return;
	    }
	case 4:
	    try {
		pizzaThrowGame.loadImages();
		return;
	    } catch (Exception e) {
		return;
	    }
	case 5:
	    try {
		this.pillowBg = Image.createImage("/Game_05/pillow_BG.png");
		this.pillowHud = Image.createImage("/Game_05/pillow_Hud.png");
		this.playerIdleImg = Image.createImage("/Game_05/PlayerIdeal.png");
		this.playerUpImg = Image.createImage("/Game_05/PlayerUp.png");
		this.playerDownImg = Image.createImage("/Game_05/PlayerDown.png");
		this.playerRightImg = Image.createImage("/Game_05/PlayerRight.png");
		this.playerLeftImg = Image.createImage("/Game_05/PlayerLeft.png");
		this.playerLoseImg = Image.createImage("/Game_05/PlayerLose.png");
		this.playerHurtImg = Image.createImage("/Game_05/PlayerHurt.png");
		this.playerIdleFrameW = this.playerIdleImg.getWidth() / this.playerIdleCols;
		this.playerUpFrameW = this.playerUpImg.getWidth() / this.playerUpCols;
		this.playerRightFrameW = this.playerRightImg.getWidth() / this.playerRightCols;
		this.playerLeftFrameW = this.playerLeftImg.getWidth() / this.playerLeftCols;
		this.playerLoseFrameW = this.playerLoseImg.getWidth() / this.playerLoseCols;
		this.playerHurtFrameW = this.playerHurtImg.getWidth() / this.playerHurtCols;
		this.opponentIdleImg = Image.createImage("/Game_05/OpponentIdeal.png");
		this.opponentUpImg = Image.createImage("/Game_05/OpponentUp.png");
		this.opponentDownImg = Image.createImage("/Game_05/OpponentDown.png");
		this.opponentRightImg = Image.createImage("/Game_05/OpponentRight.png");
		this.opponentLeftImg = Image.createImage("/Game_05/OpponentLeft.png");
		this.opponentLoseImg = Image.createImage("/Game_05/OpponentLose.png");
		this.opponentHurtImg = Image.createImage("/Game_05/OpponentHurt.png");
		this.opponentIdleFrameW = this.opponentIdleImg.getWidth() / this.opponentIdleCols;
		this.opponentUpFrameW = this.opponentUpImg.getWidth() / this.opponentUpCols;
		this.opponentRightFrameW = this.opponentRightImg.getWidth() / this.opponentRightCols;
		this.opponentLeftFrameW = this.opponentLeftImg.getWidth() / this.opponentLeftCols;
		this.opponentLoseFrameW = this.opponentLoseImg.getWidth() / this.opponentLoseCols;
		this.opponentHurtFrameW = this.opponentHurtImg.getWidth() / this.opponentHurtCols;
		return;
	    } catch (Exception e) {
		break;
	    }
	default:
	    break;
	}
    }

    /**
     * Draws one fight frame and advances both fighters' animations. Each action plays its strip
     * and returns to idle at the end. The opponent's attacking moves check for a hit on the player
     * through hitOpponent. A lose animation counts five paints and then sets the result.
     */
    private void drawPillowLevel(Graphics graphics) {
	graphics.setColor(0);
	graphics.fillRect(0, 0, screenWidth, screenHeight);
	graphics.drawImage(this.pillowBg, 0, 0, 20);
	drawSpriteStrip(graphics, this.pillowBg, 120, 0, 120, 320, 0, true);
	graphics.drawImage(this.pillowHud, 13, 2, 20);
	drawSpriteStrip(graphics, this.pillowHud, 121, 2, 108, 37, 0, true);
	graphics.setColor(255, 0, 0);
	// Red bar: the fill starts hitsOnOpponent px to the right inside a 61-px clip, so 20 hits
	// leave 41 px and 61 hits leave none.
	graphics.setClip(34, 17, 61, 6);
	graphics.fillRect(34 + this.hitsOnOpponent, 17, 61, 6);
	graphics.setClip(0, 0, screenHeight, screenWidth);
	graphics.setColor(-1);
	if (seconds <= 9) {
	    drawText(graphics, "0" + minutes + ":0" + seconds, 110, 16, 20, 0);
	} else {
	    drawText(graphics, "0" + minutes + ":" + seconds, 110, 16, 20, 0);
	}
	if (this.playerAction == actionIdle) {
	    drawSpriteStrip(graphics, this.playerIdleImg, playerX,
		    screenHeight - this.groundOffset - this.playerIdleImg.getHeight(), this.playerIdleFrameW,
		    this.playerIdleImg.getHeight(), this.playerFrame, false);
	    this.playerFrame++;
	    if (this.playerFrame > 1) {
		this.playerFrame = 0;
	    }
	} else if (this.playerAction == actionAttackUp) {
	    drawSpriteStrip(graphics, this.playerUpImg, playerX - this.playerUpOffset,
		    screenHeight - this.groundOffset - this.playerUpImg.getHeight(), this.playerUpFrameW,
		    this.playerUpImg.getHeight(), this.playerFrame, false);
	    this.playerFrame++;
	    if (this.playerFrame > 4) {
		this.playerFrame = 0;
		this.playerAction = actionIdle;
	    }
	} else if (this.playerAction == actionBlock) {
	    drawSpriteStrip(graphics, this.playerDownImg, playerX,
		    screenHeight - this.groundOffset - this.playerDownImg.getHeight(), this.playerDownFrameW,
		    this.playerDownImg.getHeight(), 0, false);
	    this.playerFrame++;
	    if (this.playerFrame > 2) {
		this.playerFrame = 0;
		this.playerAction = actionIdle;
	    }
	} else if (this.playerAction == actionAttackRight) {
	    drawSpriteStrip(graphics, this.playerRightImg, playerX - this.playerRightOffset,
		    screenHeight - this.groundOffset - this.playerRightImg.getHeight(), this.playerRightFrameW,
		    this.playerRightImg.getHeight(), this.playerFrame, false);
	    this.playerFrame++;
	    if (this.playerFrame > 4) {
		this.playerFrame = 0;
		this.playerAction = actionIdle;
	    }
	} else if (this.playerAction == actionLean) {
	    drawSpriteStrip(graphics, this.playerLeftImg, playerX - this.playerLeftOffset,
		    screenHeight - this.groundOffset - this.playerLeftImg.getHeight(), this.playerLeftFrameW,
		    this.playerLeftImg.getHeight(), this.playerFrame, false);
	    this.playerFrame++;
	    if (this.playerFrame > 1) {
		this.playerFrame = 0;
		this.playerAction = actionIdle;
	    }
	} else if (this.playerAction == actionHurt) {
	    drawSpriteStrip(graphics, this.playerHurtImg, playerX,
		    screenHeight - this.groundOffset - this.playerHurtImg.getHeight(), this.playerHurtFrameW,
		    this.playerHurtImg.getHeight(), this.playerFrame, false);
	    this.playerFrame++;
	    if (this.playerFrame > 1) {
		this.playerFrame = 0;
		this.playerAction = actionIdle;
	    }
	} else if (this.playerAction == actionLose) {
	    // The lose strip stops on frame 1, the opponent is held idle, and after 5 paints the
	    // result screen shows a loss.
	    this.playerFrame++;
	    if (this.playerFrame > 1) {
		this.playerFrame = 1;
	    }
	    this.opponentAction = actionIdle;
	    this.opponentFrame = 0;
	    this.loseTimer++;
	    if (this.loseTimer >= 5) {
		gameWon = false;
		gameState = 21;
	    }
	    drawSpriteStrip(graphics, this.playerLoseImg, playerX,
		    screenHeight - this.groundOffset - this.playerLoseImg.getHeight(), this.playerLoseFrameW,
		    this.playerLoseImg.getHeight(), this.playerFrame, false);
	}
	graphics.setColor(255, 255, 0);
	graphics.setClip(148, 17, 61, 6);
	// Yellow bar, 61 + hitsOnPlayer px wide: -20 leaves 41 px and -61 leaves none.
	graphics.fillRect(148, 17, 61 + this.hitsOnPlayer, 6);
	if (this.opponentAction == actionIdle) {
	    drawSpriteStrip(graphics, this.opponentIdleImg, this.opponentX,
		    screenHeight - this.groundOffset - this.opponentIdleImg.getHeight(), this.opponentIdleFrameW,
		    this.opponentIdleImg.getHeight(), this.opponentFrame, false);
	    this.opponentFrame++;
	    if (this.opponentFrame > 1) {
		this.opponentFrame = 0;
	    }
	} else if (this.opponentAction == actionAttackUp) {
	    // hitOpponent runs after the frame advances, so a hit lands when frame 3 comes up, at most
	    // once per attack.
	    drawSpriteStrip(graphics, this.opponentUpImg, this.opponentX - 36,
		    screenHeight - this.groundOffset - this.opponentUpImg.getHeight(), this.opponentUpFrameW,
		    this.opponentUpImg.getHeight(), this.opponentFrame, false);
	    this.opponentFrame++;
	    if (this.opponentFrame > 4) {
		this.opponentFrame = 0;
		this.opponentAction = actionIdle;
	    }
	    hitOpponent();
	} else if (this.opponentAction == actionBlock) {
	    drawSpriteStrip(graphics, this.opponentDownImg, this.opponentX,
		    screenHeight - this.groundOffset - this.opponentDownImg.getHeight(), this.opponentDownFrameW,
		    this.opponentDownImg.getHeight(), this.opponentFrame, false);
	    this.opponentFrame++;
	    // The opponent's block lasts a single paint.
	    if (this.opponentFrame >= 1) {
		this.opponentFrame = 0;
		this.opponentAction = actionIdle;
	    }
	} else if (this.opponentAction == actionAttackRight) {
	    drawSpriteStrip(graphics, this.opponentRightImg, this.opponentX - 9,
		    screenHeight - this.groundOffset - this.opponentRightImg.getHeight(), this.opponentRightFrameW,
		    this.opponentRightImg.getHeight(), this.opponentFrame, false);
	    this.opponentFrame++;
	    if (this.opponentFrame > 1) {
		this.opponentFrame = 0;
		this.opponentAction = actionIdle;
	    }
	} else if (this.opponentAction == actionLean) {
	    drawSpriteStrip(graphics, this.opponentLeftImg, this.opponentX - 49,
		    screenHeight - this.groundOffset - this.opponentLeftImg.getHeight(), this.opponentLeftFrameW,
		    this.opponentLeftImg.getHeight(), this.opponentFrame, false);
	    this.opponentFrame++;
	    if (this.opponentFrame > 4) {
		this.opponentFrame = 0;
		this.opponentAction = actionIdle;
	    }
	    hitOpponent();
	} else if (this.opponentAction == actionHurt) {
	    drawSpriteStrip(graphics, this.opponentHurtImg, this.opponentX,
		    screenHeight - this.groundOffset - this.opponentHurtImg.getHeight(), this.opponentHurtFrameW,
		    this.opponentHurtImg.getHeight(), this.opponentFrame, false);
	    this.opponentFrame++;
	    if (this.opponentFrame > 1) {
		this.opponentFrame = 0;
		this.opponentAction = actionIdle;
	    }
	} else if (this.opponentAction == actionLose) {
	    this.opponentFrame++;
	    if (this.opponentFrame > 1) {
		this.opponentFrame = 1;
	    }
	    this.playerAction = actionIdle;
	    this.loseTimer++;
	    if (this.loseTimer >= 5) {
		gameWon = true;
		gameState = 21;
	    }
	    drawSpriteStrip(graphics, this.opponentLoseImg, this.opponentX,
		    screenHeight - this.groundOffset - this.opponentLoseImg.getHeight(), this.opponentLoseFrameW,
		    this.opponentLoseImg.getHeight(), this.opponentFrame, false);
	}
    }

    /**
     * Level 2 frame and logic. While no glass is being served, riteshX patrols between x 60 and
     * 120, govindaBarX between 0 and 120, and a serving roll is made every fifth paint. A serve
     * plays three frames and places a glass 25 px right of riteshX. A grab set in run plays the
     * drink or miss animation here, the gauge and stage goals are checked, and 8 drinks in stage 3
     * win.
     */
    private void drawBarLevel(Graphics graphics) {
	try {
	    graphics.drawImage(barBg, 0, 0, 20);
	    drawSpriteStrip(graphics, barBg, 120, 0, 120, 320, 0, true);
	    if (!this.riteshServing) {
		this.riteshFrame = 0;
		this.randomCounter++;
		if (this.randomCounter >= 5) {
		    // nextInt() % 50 lies in -49..49. Values 40–49 start a serve and 45–49 of those make
		    // it juice, so about 10 rolls in 99 serve and about half of those serve juice.
		    this.randomNo = random.nextInt() % 50;
		    this.randomCounter = 0;
		}
		if (this.randomNo >= 40) {
		    juiceServed = false;
		    this.riteshServing = true;
		}
		if (this.randomNo >= 45) {
		    juiceServed = true;
		}
		this.randomNo = 0;
		// Each x moves by its speed on every paint and reverses only once it is outside its band,
		// so it can pass the edge by up to one step.
		if (this.riteshX < screenWidth / 4) {
		    this.riteshMovingRight = true;
		} else if (this.riteshX > screenWidth / 2) {
		    this.riteshMovingRight = false;
		}
		if (this.riteshMovingRight) {
		    this.riteshX += this.riteshSpeed;
		} else {
		    this.riteshX -= this.riteshSpeed;
		}
		if (this.govindaBarX < 0) {
		    this.govindaMovingRight = true;
		} else if (this.govindaBarX > screenWidth / 2) {
		    this.govindaMovingRight = false;
		}
		if (this.govindaMovingRight) {
		    this.govindaBarX += this.govindaSpeed;
		} else {
		    this.govindaBarX -= this.govindaSpeed;
		}
		// Idle pose: the first 66 × 87 frame of the serving strip.
		drawClipped(graphics, this.riteshX, this.riteshBarY, riteshSprImg, 0, 0, 66, 87);
	    } else if (juiceServed) {
		// Serving strips hold 4 frames side by side. Frame f is shown by shifting the strip f
		// quarter-widths left inside a one-frame clip, and frames 0 to 2 play.
		graphics.setClip(this.riteshX, this.riteshBarY, riteshSprAttackImg.getWidth() / 4,
			riteshSprAttackImg.getHeight());
		graphics.drawImage(riteshSprAttackImg,
			this.riteshX - this.riteshFrame * riteshSprAttackImg.getWidth() / 4, this.riteshBarY, 0);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		this.riteshFrame++;
		if (this.riteshFrame >= 3) {
		    // After three frames the new glass is placed and the patrol resumes.
		    this.glassX = this.riteshX + 25;
		    this.riteshFrame = 0;
		    this.riteshServing = false;
		    glassVisible = true;
		}
	    } else {
		graphics.setClip(this.riteshX, this.riteshBarY, riteshSprImg.getWidth() / 4, riteshSprImg.getHeight());
		graphics.drawImage(riteshSprImg, this.riteshX - this.riteshFrame * riteshSprImg.getWidth() / 4,
			this.riteshBarY, 0);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		this.riteshFrame++;
		if (this.riteshFrame >= 3) {
		    this.glassX = this.riteshX + 25;
		    this.riteshFrame = 0;
		    this.riteshServing = false;
		    glassVisible = true;
		}
	    }
	    if (glassVisible) {
		if (juiceServed && !this.riteshServing) {
		    graphics.drawImage(juiceGlassImg, this.glassX, this.glassY - 10, 0);
		} else if (!this.riteshServing) {
		    graphics.drawImage(glassImg, this.glassX, this.glassY - 10, 0);
		}
	    }
	    if (govindaActing) {
		if (glassReached) {
		    // animTimer is not reset between drinks, so the two frame steps fall on the next two
		    // multiples of 10 and a drink takes 11 to 20 paints.
		    this.animTimer++;
		    if (this.animTimer >= 500) {
			this.animTimer = 0;
		    }
		    graphics.setClip(this.govindaBarX, this.govindaBarY, govindaSprAttackImg.getWidth() / 2,
			    govindaSprAttackImg.getHeight());
		    if (drankJuice) {
			graphics.drawImage(govindaDrinkerImg,
				this.govindaBarX - this.govindaDrinkFrame * govindaDrinkerImg.getWidth() / 2 - 1,
				this.govindaBarY, 0);
		    } else {
			graphics.drawImage(govindaSprAttackImg,
				this.govindaBarX - this.govindaDrinkFrame * govindaSprAttackImg.getWidth() / 2,
				this.govindaBarY, 0);
		    }
		    graphics.setClip(0, 0, screenWidth, screenHeight);
		    if (this.animTimer % 10 == 0) {
			this.govindaDrinkFrame++;
		    }
		    if (this.govindaDrinkFrame > 1) {
			this.govindaDrinkFrame = 0;
			this.drinkCount++;
			if (this.barStage == 1) {
			    this.barLevel -= 15;
			}
			if (this.barStage == 2) {
			    this.barLevel -= 10;
			}
			if (this.barStage == 3) {
			    this.barLevel -= 8;
			}
			this.drinksTaken++;
			// a juice glass does not count as a drink
			if (drankJuice) {
			    if (this.barStage == 1) {
				this.barLevel += 15;
			    }
			    if (this.barStage == 2) {
				this.barLevel += 10;
			    }
			    if (this.barStage == 3) {
				this.barLevel += 8;
			    }
			    this.drinkCount--;
			    this.drinksTaken--;
			}
			// The glass moves off-screen to x -100, so the reach test in run fails until the next
			// serve.
			this.glassX = -100;
			glassReached = false;
			govindaActing = false;
		    }
		} else {
		    graphics.setClip(this.govindaBarX, this.govindaBarY, govindaSprImg.getWidth() / 2,
			    govindaSprImg.getHeight());
		    graphics.drawImage(govindaSprImg,
			    this.govindaBarX - this.govindaMissFrame * govindaSprImg.getWidth() / 2, this.govindaBarY,
			    0);
		    graphics.setClip(0, 0, screenWidth, screenHeight);
		    // Miss animation: the frame steps on each multiple of 5 of frameCounter, so the miss
		    // ends after 6 to 10 paints and the grab key works again.
		    if (frameCounter % 5 == 0) {
			this.govindaMissFrame++;
		    }
		    if (this.govindaMissFrame > 1) {
			this.govindaMissFrame = 0;
			glassReached = false;
			govindaActing = false;
		    }
		}
	    } else {
		drawClipped(graphics, this.govindaBarX, this.govindaBarY, govindaSprImg, 0, 0, 81, 90);
	    }
	    graphics.drawImage(barDrinkingStripImg, 0, 275, 20);
	    graphics.drawImage(barHudImg, 146, 274, 20);
	    graphics.drawImage(bottleImg, 198, 221, 20);
	    graphics.setColor(70, 7, 1);
	    graphics.setClip(200, 255, 22, 58);
	    // Gauge: a dark fill at y 255 - barLevel, clipped to y 255..312; with barLevel -45 only y
	    // 300 to 312 shows.
	    graphics.fillRect(200, 255 - this.barLevel, 22, 58);
	    graphics.setClip(0, 0, screenWidth, screenHeight);
	    // Stage 1 ends at 4 drinks: movement freezes and the banner shows for nextLevelTimer
	    // paints, then advanceLevel starts stage 2.
	    if (this.barStage == 1 && this.drinksTaken >= 4) {
		this.nextLevelTimer--;
		this.riteshSpeed = 0;
		this.govindaSpeed = 0;
		this.govindaMissFrame = 0;
		graphics.drawImage(nextLevelImg, screenWidth / 2 - 50, screenHeight / 2, 20);
		if (this.nextLevelTimer == 0) {
		    this.barStage++;
		    advanceLevel();
		}
	    }
	    if (this.barStage == 2 && this.drinksTaken >= 6) {
		this.nextLevelTimer--;
		this.riteshSpeed = 0;
		this.govindaSpeed = 0;
		this.govindaMissFrame = 0;
		graphics.drawImage(nextLevelImg, screenWidth / 2 - 50, screenHeight / 2, 20);
		if (this.nextLevelTimer == 0) {
		    this.barStage++;
		    advanceLevel();
		}
	    }
	    // Stage 3 at 8 drinks ends the level as a win.
	    if (this.barStage == 3 && this.drinksTaken >= 8) {
		advanceLevel();
		gameWon = true;
		gameState = 21;
	    }
	    graphics.setColor(-1);
	    if (seconds <= 9) {
		drawText(graphics, "0" + minutes + ":0" + seconds, 157, 291, 20, 0);
		return;
	    }
	    drawText(graphics, "0" + minutes + ":" + seconds, 157, 291, 20, 0);
	} catch (Exception e) {
	}
    }

    /**
     * Resets the drink counts, the gauge, the banner timer and the speeds for a new stage, and
     * sets minutes to 5 so the stage gets a fresh clock.
     */
    private void advanceLevel() {
	this.drinkCount = 0;
	this.barLevel = 0;
	this.drinksTaken = 0;
	this.nextLevelTimer = 50;
	this.riteshSpeed = 5;
	this.govindaSpeed = 7;
	minutes = 5;
    }

    /**
     * Rolls random.nextInt() % 10, which lies in -9..9, until the value is in 1..end, then returns
     * it. Only end bounds the result: (1, 6, 10) yields 1 to 6 and (1, 4, 10) yields 1 to 4. end
     * must be at least 1, or no roll passes.
     */
    private static int randomInRange(int start, int end, int unused) {
	int i = -8;
	try {
	    while ((i = random.nextInt() % 10) < 1 || i > end) {
		// draw again until the value lies in 1..end
	    }
	} catch (Exception e) {
	    System.out.println(" ERROR AT getRandomNum(2) " + e.toString());
	}
	return i;
    }

    /**
     * Returns 0 to high - 1. Remainders of both signs fold onto the same range, so 0 comes up
     * about half as often as each other value; high must not be 0, because % 0 throws
     * ArithmeticException.
     */
    public static int randomBelow(int high) {
	return Math.abs(random.nextInt() % high);
    }

    /**
     * Frames lie side by side in one strip. The clip covers one frame (plus 2 px of height) at
     * x,y, and the strip is shifted left by frame * frameW; frame 2 of 40-px frames at x 100 draws
     * the strip at x 20. With flip the image goes through DirectGraphics with FLIP_HORIZONTAL.
     * The clip is reset to the full canvas afterwards.
     */
    private void drawSpriteStrip(Graphics graphics, Image image, int x, int y, int frameW, int frameH, int frame,
	    boolean flip) {
	try {
	    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
	    if (image != null) {
		graphics.setClip(x, y, frameW, frameH + 2);
		if (!flip) {
		    graphics.drawImage(image, x - frame * frameW, y, 0);
		} else {
		    directGraphics.drawImage(image, x - frame * frameW, y, 0, DirectGraphics.FLIP_HORIZONTAL);
		}
		graphics.setClip(0, 0, getWidth(), getHeight());
	    }
	} catch (Exception e) {
	}
    }

    /**
     * Called from drawPillowLevel during the opponent's lean and up-attack strips. When such a
     * strip reaches frame 3 and the player is not leaning, blocking or already hurt, the player
     * takes the hit: hitsOnOpponent rises and the player's hurt animation starts.
     */
    private void hitOpponent() {
	if (this.playerAction != actionLean && this.playerAction != actionBlock
		&& (this.opponentAction == actionLean || this.opponentAction == actionAttackUp) && this.opponentFrame == 3
		&& this.playerAction != actionHurt) {
	    this.hitsOnOpponent++;
	    this.playerFrame = 0;
	    this.playerAction = actionHurt;
	}
    }

    /**
     * Runs on each idle pass, and every third call picks a move from 1 to 4 (lean, right attack,
     * up attack, block). Block and right attack are kept only while the player is leaning or
     * attacking up; otherwise the opponent stays idle. Against an idle player, half the picks
     * therefore do nothing.
     */
    private void updateOpponentAi() {
	if (this.aiTimer < 3) {
	    this.aiTimer++;
	}
	if (this.aiTimer == 3) {
	    this.opponentAction = randomInRange(1, 4, 10);
	    this.opponentFrame = 0;
	    if ((this.opponentAction == actionBlock || this.opponentAction == actionAttackRight)
		    && this.playerAction != actionLean && this.playerAction != actionAttackUp) {
		this.opponentFrame = 0;
		this.opponentAction = actionIdle;
	    }
	    this.aiTimer = 0;
	}
    }

    /**
     * Called from run after input. A player up or right attack at frame 2 or 3 lands unless the
     * opponent is already hurt or is in its right attack. It lowers hitsOnPlayer and starts the
     * opponent's two-paint hurt animation, which is still running on the next pass, so frame 3 of
     * the same attack cannot land again.
     */
    private void checkPlayerHurt() {
	if (this.opponentAction != actionHurt
		&& (this.playerAction == actionAttackUp || this.playerAction == actionAttackRight)
		&& (this.opponentAction == actionIdle || this.opponentAction != actionAttackRight)
		&& (this.playerFrame == 2 || this.playerFrame == 3)) {
	    this.hitsOnPlayer--;
	    this.opponentFrame = 0;
	    this.opponentAction = actionHurt;
	}
    }

    /**
     * Draws text with a bitmap font laid out as a grid of 12 × 12 glyphs. Widths are summed first
     * so that anchor 24 (TOP | RIGHT) or 17 (TOP | HCENTER) can shift x. Each character above ' '
     * is then cut from the grid through a one-cell clip, x advances by its table width plus 1, and
     * the clip is reset to the full screen at the end.
     */
    private static void drawFontText(Graphics graphics, String text, int x, int y, int anchor, int mode, int color) {
	if (color > 1) {
	    color = 0;
	}
	try {
	    if (fontImages[0] == null) {
		fontImages[0] = Image.createImage("/font_white_medium.png");
	    }
	} catch (Exception ex) {
	}
	try {
	    if (fontImages[1] == null) {
		fontImages[1] = Image.createImage("/font_black_medium.png");
	    }
	} catch (Exception ex) {
	}
	int totalWidth = 0;
	char[] chars = text.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    totalWidth += charWidth(chars[i], false, 0);
	}
	if (anchor == 24) {
	    x = x - totalWidth - 2;
	} else if (anchor == 17) {
	    x -= totalWidth >> 1;
	}
	char[] drawChars = text.toCharArray();
	for (int i = 0; i < drawChars.length; i++) {
	    char ch;
	    if ((ch = drawChars[i]) > ' ') {
		// the font image is a grid of 13 glyphs per row starting at ' '
		graphics.setClip(x, y, charFrameW[0], charFrameH[0]);
		// Worked cell: 'A' (65) is cell 33, at column 33 % 13 = 7 and row 33 / 13 = 2, so the
		// sheet is drawn 84 px left and 24 px up.
		graphics.drawImage(fontImages[color], x - (ch - 32) % 13 * charFrameW[0],
			y - (ch - 32) / 13 * charFrameH[0], 20);
	    }
	    // Spaces and control characters draw nothing but still advance x.
	    x += charWidth(ch, true, 0);
	}
	graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Both callers pass font 0, so the result is charWidths[ch - 32] + 1; the remapping block runs
     * only when font is not 0.
     */
    private static int charWidth(char ch, boolean draw, int font) {
	try {
	    if (!draw && font != 0) {
		if (font == 0) {
		    if (ch == ':') {
			ch = '>';
		    } else if (ch == '?') {
			ch = '?';
		    } else if (ch == '!') {
			ch = '@';
		    } else if (ch == '.') {
			ch = 'A';
		    } else if (ch == '#') {
			ch = 'B';
		    } else if (ch == '\'') {
			ch = 'C';
		    } else if (ch == ',') {
			ch = 'D';
		    } else if (ch == '*') {
			ch = 'E';
		    } else if (ch > '`') {
			ch -= 71;
		    } else if (ch > '@') {
			ch -= 65;
		    } else if (ch > '/') {
			ch += 4;
		    }
		} else if (font == 1) {
		    if (ch == ':') {
			ch = '\0';
		    } else {
			ch -= 47;
		    }
		} else if (font == 4) {
		    ch -= 48;
		} else if (font == 3) {
		    if (ch > '@') {
			ch -= 65;
		    }
		} else if (font == 4) {
		    ch -= 48;
		}
	    }
	    if (font == 0) {
		ch -= 32;
		return charWidths[ch] + 1;
	    }
	} catch (Exception e) {
	    System.out.println(" exce getCharWidth1 " + e.getMessage());
	}
	return charWidths[ch] + 1;
    }
}
