/*
 * Runs a top-down helicopter rescue game on an 800 by 800 pixel map. A single game thread runs
 * updateScroll and, while play is live, updateChopper, updateProjectiles and updateTanks, then
 * repaints and waits frameDelay milliseconds. Key handlers only set flags such as thrusting,
 * braking, turnDir, paused and readyPhase, which the next tick reads. Rockets, tank shots and
 * survivors live in parallel arrays where a sentinel x marks a free slot. Hovering over a survivor
 * through a countdown stops the loop and opens the status screen. startLevel and nextLevel rebuild
 * the map, and they and loseLife reset the round and restart the thread.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RescueCanvas extends Canvas implements Runnable {
  // Chopper velocity tables: one row per speed level, one column per heading.
  private static final int[][] thrustDx = { { 0, 2, 3, 4, 4, 4, 3, 2, 0, -2, -3, -4, -4, -4, -3, -2 },
      { 0, 2, 4, 5, 5, 5, 4, 2, 0, -2, -4, -5, -5, -5, -4, -2 },
      { 0, 2, 4, 6, 6, 6, 4, 2, 0, -2, -4, -6, -6, -6, -4, -2 }, { 0, 3, 5, 6, 7, 6, 5, 3, 0, -3, -5, -6, -7, -6, -5, -3 } };

  /**
   * Matching y steps, negative being up the screen: at level 1 heading 0 moves (0, -4) and heading
   * 8 moves (0, 4).
   */
  private static final int[][] thrustDy = { { -4, -4, -3, -2, 0, 2, 3, 4, 4, 4, 3, 2, 0, -2, -3, -4 },
      { -5, -5, -4, -2, 0, 2, 4, 5, 5, 5, 4, 2, 0, -2, -4, -5 },
      { -6, -6, -4, -2, 0, 2, 4, 6, 6, 6, 4, 2, 0, -2, -4, -6 }, { -7, -6, -5, -3, 0, 3, 5, 6, 7, 6, 5, 3, 0, -3, -5, -6 } };

  // 16-direction unit movement steps used for tanks.
  private static final int[] dirDx = { 0, 1, 1, 2, 2, 2, 1, 1, 0, -1, -1, -2, -2, -2, -1, -1 };
  private static final int[] dirDy = { -2, -2, -1, -1, 0, 1, 1, 2, 2, 2, 1, 1, 0, -1, -1, -2 };

  /**
   * Highest heading index, 15; headings wrap between 15 and 0 in updateChopper and updateTanks.
   */
  private static final int maxHeading = thrustDx[0].length - 1;

  // Back-reference to the MIDlet so we can switch screens and access shared UI states.
  private SkyPatrol patrol;
  public Thread gameThread = null;

  /**
   * Milliseconds run waits after each tick, so the loop runs at most about 20 ticks a second.
   */
  private int frameDelay = 50;

  private Random random = new Random();

  private int screenWidth;
  private int screenHeight;

  // Sprites and HUD assets loaded at startup.
  public Image treeImage;
  public Image chopperImage;
  public Image chopperImageAlt;
  public Image topImage;
  public Image tankImage;
  public Image fuelBarImage;
  public Image explosionImage;
  public Image panelImage;
  public Image fuelImage;
  public Image arrowUpImage;
  public Image arrowDownImage;
  public Image arrowLeftImage;
  public Image arrowRightImage;
  public Image sandImage;
  public Image flareImage;
  public Image missileImage;
  public Image bonus200Image;
  public Image bonus500Image;
  public Image bonus1000Image;

  // Upgradeable stats.
  public int firepower = 5;
  public int strength = 0;
  /**
   * Each point adds 120 ticks of fuel in startLevel and nextLevel.
   */
  public int stamina = 0;
  /**
   * Picks the thrust table row as speed - 1.
   */
  public int speed = 0;

  private BitmapFont normalFont;
  private BitmapFont microFont;
  private BitmapFont microFontBlack;

  // Crater variants for the randomized desert terrain (width, height, count).
  public int[][] craterTypes = { { 19, 19, 8 }, { 32, 32, 25 }, { 26, 21, 25 } };

  private int[] craterX = new int[58]; // total craters to place
  private int[] craterY = new int[58];
  /**
   * Index into craterTypes and craterImages for each crater slot.
   */
  private int[] craterType = new int[58];

  private Image[] craterImages = new Image[3]; // crater + 2 huts

  // Trees are simpler: just track their positions and dimensions.
  private int treeHeight = 13;
  private int treeWidth = 13;
  private int treeCount = 40;
  private int[] treeX = new int[treeCount];
  private int[] treeY = new int[treeCount];

  // Projectile pools.
  private int[] rocketX = new int[5];
  private int[] rocketY = new int[5];
  private int[] rocketVelX = new int[5];
  private int[] rocketVelY = new int[5];

  // People state; -100 x indicates hidden/rescued.
  private int[] personX = new int[50];
  private int[] personY = new int[50];

  /**
   * Ten tank slots, of which only the first tankCount are moved and drawn; tankDir is the facing
   * that is drawn, tankBaseDir the heading the tank turns toward.
   */
  private int[] tankX = new int[10];
  private int[] tankY = new int[10];
  private int[] tankDir = new int[10];
  private int[] tankBaseDir = new int[10];

  private int[] tankDx = new int[10];
  private int[] tankDy = new int[10];
  /**
   * Ticks left to drive before the tank picks a new heading.
   */
  private int[] tankWait = new int[10];

  /**
   * One shot slot per tank, indexed like the tank arrays, so each tank has at most one shot
   * flying; an x of -100 marks it free.
   */
  private int[] shotX = new int[10];
  private int[] shotY = new int[10];
  private int[] shotVelX = new int[10];
  private int[] shotVelY = new int[10];

  /**
   * Set by a rocket hit; the tank then explodes for ten ticks before respawning, and bonusType 0,
   * 1 or 2 picks the 200, 500 or 1000 point pop-up.
   */
  private boolean[] tankHit = new boolean[10];
  private int[] tankExplosionTick = new int[10];
  private int[] bonusType = new int[10];

  // Round/level bookkeeping.
  public int lives;
  public int score;
  public int rescued;
  public int level;
  public int tankCount;
  public int rescueTarget;
  public int difficulty;

  public boolean gameOver;
  public boolean paused;
  public boolean readyPhase;
  public boolean levelClear;

  // Camera scroll so the chopper stays near screen center.
  private int scrollX;
  private int scrollY;

  // Player chopper state.
  private int chopperX;
  private int chopperY;

  private int heading = 0; // 16 directions starting from straight up
  /**
   * Set from the thrust tables while thrusting or braking, otherwise brought one step toward zero
   * each tick.
   */
  private int velX;
  private int velY;

  private boolean thrusting;
  private boolean braking;
  private boolean turning;
  /**
   * -1 or 1 while a turn key is held; the release brings it back to 0, which stops the turn
   * although turning stays set.
   */
  private int turnDir;
  private boolean animFlip = false;

  /**
   * Fuel is counted in ticks: fuelUsed rises by one every tick and the chopper crashes when it
   * reaches fuelCapacity.
   */
  private int fuelCapacity = 0;
  private int fuelUsed = 0;
  private int animTick = 0;

  /**
   * Person slot the chopper hovers over, or -1; etaCountdown counts down its remaining ticks and
   * rescueReady turns true when it reaches zero.
   */
  private int targetIndex = -1;
  private int etaCountdown = 0;
  private boolean rescueReady = false;

  private int crashFrame = 0;
  private int flareFrame = 0;
  private int fuelBlink = 0;

  /**
   * While true the chopper keeps its position, a shot cannot restart the crash and no survivor can
   * be targeted.
   */
  private boolean crashed = false;
  private StatusScreen statusScreen;

  /**
   * Loop condition for run; clearing it ends the thread after the current tick.
   */
  private boolean running = false;
  private boolean shotsDisabled = false;

  /**
   * True while the status screen, not this canvas, is meant to be on display.
   */
  private boolean onStatusScreen = false;

  /**
   * Switches to full screen before reading the size, which is then kept for the canvas's life;
   * images and fonts are loaded once here and reused for every level.
   */
  public RescueCanvas(SkyPatrol parent) {
    setFullScreenMode(true);
    patrol = parent;
    screenWidth = this.getWidth();
    screenHeight = this.getHeight();

    loadImages();

    normalFont = new BitmapFont("/fonts/normal_font");
    microFont = new BitmapFont("/fonts/micro_font");
    microFontBlack = new BitmapFont("/fonts/micro_font_black");

    statusScreen = new StatusScreen(this, parent);
  }

  /**
   * One try block covers every load, so the first failure prints its trace and leaves that field
   * and all later ones unset.
   */
  private void loadImages() {
    try {
      treeImage = Image.createImage("/tree.png");
      craterImages[0] = Image.createImage("/crater.png");
      craterImages[1] = Image.createImage("/hut.png");
      craterImages[2] = Image.createImage("/hut2.png");

      chopperImage = Image.createImage("/chopper.png");
      chopperImageAlt = Image.createImage("/chopper2.png");

      topImage = Image.createImage("/top.png");
      tankImage = Image.createImage("/tank.png");

      // Main colored fuel gauge
      fuelBarImage = Image.createImage("/fuelbar.png");

      // 7 frames of 45x35
      explosionImage = Image.createImage("/explosion2.png");

      panelImage = Image.createImage("/panel.png");

      fuelImage = Image.createImage("/fuel.png");

      // Edge indicators pointing toward survivors.
      arrowUpImage = Image.createImage("/arrow_up.png");
      arrowDownImage = Image.createImage("/arrow_down.png");
      arrowLeftImage = Image.createImage("/arrow_left.png");
      arrowRightImage = Image.createImage("/arrow_right.png");

      missileImage = Image.createImage("/lander/missile.png");

      // 6 frames.
      flareImage = Image.createImage("/flare.png");

      sandImage = Image.createImage("/sand.png");

      // Score pop-ups shown over destroyed tanks.
      bonus200Image = Image.createImage("/200pts.png");
      bonus500Image = Image.createImage("/500pts.png");
      bonus1000Image = Image.createImage("/1000pts.png");
    } catch (Exception e) {

      e.printStackTrace();

    }
  }

  /**
   * Starts a new game at level 1: resets score, lives and fuel, scatters trees, craters and
   * survivors, then enters the paused GET READY state and starts the thread, which keeps redrawing
   * while paused. Example: stamina 2 gives fuelCapacity 1500 + 240 = 1740 ticks.
   */
  public final void startLevel() {

    System.out.println("Stamina: " + stamina);
    System.out.println("Firepower: " + firepower);
    System.out.println("Speed: " + speed);
    System.out.println("Strength: " + strength);

    lives = 3;
    score = 0;
    rescued = 0;
    fuelCapacity = 1500 + (stamina * 120);
    fuelUsed = 0;

    gameOver = false;
    readyPhase = true;
    paused = true;

    level = 1;
    tankCount = 3;
    rescueTarget = 9;
    difficulty = 5;

    // Trees may overlap each other and craters; only craters are kept apart.
    for (int i = 0; i < treeCount; i++) {
      treeX[i] = randomInt(800);
      treeY[i] = randomInt(800);
    }

    placeCraters();

    // Clear all person slots.
    for (int i = 0; i < 50; i++) {
      personX[i] = -100;
    }

    // Spawn survivors inside the playable desert.
    for (int i = 0; i < rescueTarget; i++) {
      // x lands in 27 to 772 and y in 45 to 754, inside the map; only the first rescueTarget slots
      // get a survivor and the rest keep the -100 sentinel.
      personX[i] = 27 + randomInt(746);
      personY[i] = 45 + randomInt(710);
    }

    statusScreen.setDifficulty(difficulty);

    rescueReady = false;
    onStatusScreen = false;

    // Must follow the tankCount assignment, because resetRound spawns exactly tankCount tanks.
    resetRound();
    startThread();
  }

  /**
   * Fills all 58 slots in order, 8 of type 0, then 25 of type 1, then 25 of type 2, retrying
   * random positions until the candidate overlaps no other slot.
   */
  public final void placeCraters() {
    for (int i = 0; i < craterX.length; i++) {
      craterX[i] = 0;
      craterY[i] = 0;
      craterType[i] = 0;
    }

    int craterCount = 0;
    int type = 0;

    for (int i = 0; i < craterX.length; i++) {
      boolean ok = false;

      while (!ok) {
        craterX[i] = randomInt(800);
        craterY[i] = randomInt(800);
        craterType[i] = type;

        // Keep every pre-placed crater/hut clear of the others.
        boolean overlaps = false;
        // Every other slot is tested, including later ones still zeroed at (0, 0) with type 0, so
        // while any later slot is unplaced a candidate touching the 19 by 19 box at the origin is
        // refused.
        for (int j = 0; j < craterX.length; j++) {
          if (j == i) {
            continue;
          }
          if (rectsOverlap(craterX[i], craterY[i], craterTypes[type][0], craterTypes[type][1], craterX[j],
              craterY[j], craterTypes[craterType[j]][0], craterTypes[craterType[j]][1])) {
            overlaps = true;
            break;
          }
        }

        if (!overlaps) {
          ok = true;
        }
      }

      // Move to the next crater template once enough of the current variant exist.
      craterCount++;
      // Example: after the 8th crater craterCount equals 8, so type moves to 1 and the count
      // restarts; the last increment moves type to 3 just as the loop runs out of slots.
      if (craterTypes[type][2] == craterCount) {
        craterCount = 0;
        type++;
      }
    }
  }

  /**
   * Uses <= on both axes, so rectangles that only share an edge count as overlapping: (0, 0, 19,
   * 19) and (19, 0, 19, 19) overlap because 19 <= 0 + 19.
   */
  public final boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
    // Axis-aligned rectangle intersection check.
    if (x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1) {
      return true;
    }
    return false;
  }

  /**
   * Puts the chopper back at map position (screenWidth / 2, screenHeight / 2), clears flight and
   * rescue state, frees every rocket and shot, and respawns the first tankCount tanks beyond the
   * map edges; trees, craters and survivors stay as they are.
   */
  private void resetRound() {
    chopperX = screenWidth >> 1;
    chopperY = screenHeight >> 1;

    velX = 0;
    velY = 0;
    heading = 0;
    thrusting = false;
    braking = false;
    turning = false;
    turnDir = 0;
    crashed = false;
    crashFrame = 0;

    targetIndex = -1;
    etaCountdown = 0;
    rescueReady = false;

    for (int i = 0; i < 5; i++) {
      rocketX[i] = -10;
      rocketY[i] = 0;
      rocketVelX[i] = 0;
      rocketVelY[i] = 0;
    }

    for (int i = 0; i < tankCount; i++) {
      // Spawn just outside one of the 800x800 arena edges.
      int zone = randomInt(4);
      switch (zone) {
        case 0: // left
          tankX[i] = -70 - randomInt(70); // off the left edge
          tankY[i] = randomInt(752); // keep far enough from top/bottom

          tankDir[i] = 4;
          break;
        case 1: // right
          tankX[i] = 870 + randomInt(70); // off the right edge
          tankY[i] = randomInt(752); // keep far enough from top/bottom

          tankDir[i] = 12;
          break;
        case 2: // top
          tankX[i] = randomInt(752); // keep far enough from left/right
          tankY[i] = -70 - randomInt(70); // off the top edge

          tankDir[i] = 8;
          break;
        case 3: // bottom
          tankX[i] = randomInt(752); // keep far enough from left/right
          tankY[i] = 870 + randomInt(70); // off the bottom edge

          tankDir[i] = 0;
          break;
        default:
          break;
      }

      tankBaseDir[i] = tankDir[i];
      tankDx[i] = dirDx[tankDir[i]];
      tankDy[i] = dirDy[tankDir[i]];
      // The tank drives 50 to 99 ticks before its first random turn.
      tankWait[i] = 50 + randomInt(50);
      tankHit[i] = false;
      tankExplosionTick[i] = 0;
      bonusType[i] = 0;
    }

    for (int i = 0; i < 10; i++) {
      shotX[i] = -100;
      shotY[i] = 0;
      shotVelX[i] = 0;
      shotVelY[i] = 0;
    }
  }

  /**
   * Makes a thread only when none is alive; run sets gameThread back to null as it exits, so a
   * call while the loop runs just keeps running true.
   */
  private void startThread() {
    running = true;
    if (gameThread == null) {
      gameThread = new Thread(this);
      gameThread.start();
    }
  }

  /**
   * Reached from updateChopper when a crash ends and from returnFromStatus. With lives already 0
   * it only sets the game-over state; otherwise it spends a life, refills the fuel and restarts
   * the round in the GET READY state.
   */
  public final void loseLife() {
    paused = true;

    statusScreen.setDifficulty(difficulty);

    if (lives == 0) {
      readyPhase = false;
      gameOver = true;
      return;
    }

    lives--;
    // Refuelling is done by zeroing fuelUsed; fuelCapacity stays as the level set it.
    fuelUsed = 0;
    readyPhase = true;

    resetRound();
    startThread();
  }

  /**
   * Runs after a cleared level: adds 1000 points, one point per unused fuel tick and an extra
   * life, loads the next level's settings and rebuilds the map. Example: capacity 1740 with 940
   * used adds 1000 + 800. Levels past 8 match no case, so tankCount, rescueTarget and difficulty
   * keep their previous values.
   */
  public final void nextLevel() {
    readyPhase = false;
    paused = false;
    gameOver = false;
    levelClear = false;
    level++;
    rescued = 0;
    score += 1000;
    lives++;
    score += fuelCapacity - fuelUsed;
    fuelUsed = 0;

    // The cases keep tankCount at 7 or less, within the ten tank slots, and rescueTarget within
    // the 50 person slots.
    switch (level) {
      case 2:
        tankCount = 4;
        fuelCapacity = 1500;
        rescueTarget = 9;
        difficulty = 6;
        break;
      case 3:
        tankCount = 4;
        fuelCapacity = 1300;
        rescueTarget = 10;
        difficulty = 6;
        break;
      case 4:
        tankCount = 5;
        fuelCapacity = 1000;
        rescueTarget = 10;
        difficulty = 7;
        break;
      case 5:
        tankCount = 5;
        fuelCapacity = 1100;
        rescueTarget = 11;
        difficulty = 8;
        break;
      case 6:
        tankCount = 6;
        fuelCapacity = 1500;
        rescueTarget = 12;
        difficulty = 9;
        break;
      case 7:
        tankCount = 6;
        fuelCapacity = 1600;
        rescueTarget = 15;
        difficulty = 10;
        break;
      case 8:
        tankCount = 7;
        fuelCapacity = 1600;
        rescueTarget = 15;
        difficulty = 10;
        break;
    }

    statusScreen.setDifficulty(difficulty);

    // Bonus fuel based on stamina upgrades.
    fuelCapacity += stamina * 120;

    for (int i = 0; i < treeCount; i++) {
      treeX[i] = randomInt(800);
      treeY[i] = randomInt(800);
    }

    placeCraters();

    // Clear all person slots.
    for (int i = 0; i < 50; i++) {
      personX[i] = -100;
    }

    // Spawn survivors inside the playable desert.
    for (int i = 0; i < rescueTarget; i++) {
      personX[i] = 27 + randomInt(746);
      personY[i] = 45 + randomInt(710);
    }

    resetRound();
    startThread();
  }

  /**
   * Draws back to front: sand, trees, craters, projectiles, tanks, chopper, survivor flares, top
   * bar, ETA label, fuel gauge, direction arrows, then the state panel and soft key labels. Map
   * positions become screen positions by adding scrollX and scrollY, and the sprite helpers leave
   * their own clips behind, so later steps set the clip they need.
   */
  public final void paint(Graphics g) {
    int startX;
    int startY;
    int localX;
    int localY;
    int tileSize;

    // Base fill then tiled sand beneath the scrolled playfield.
    g.setColor(0xdbc86d);
    g.fillRect(0, 0, screenWidth, screenHeight);

    startY = scrollY;
    tileSize = sandImage.getWidth();

    // Tiles start at the scroll offset and step by the sand image width across the 800 pixel map,
    // drawing only tiles that touch the screen; that width is used as the step on both axes.
    while (startY < 800) {
      startX = scrollX;
      while (startX < 800) {
        if (startX >= -tileSize && startX <= screenWidth && startY >= -tileSize && startY <= screenHeight) {
          g.drawImage(sandImage, startX, startY, Graphics.TOP | Graphics.LEFT);
        }
        startX += tileSize;
      }
      startY += tileSize;
    }

    drawTrees(g, scrollX, scrollY);
    drawCraters(g, scrollX, scrollY);

    drawProjectiles(g, scrollX, scrollY);
    drawTanks(g, scrollX, scrollY);
    drawChopper(g, scrollX, scrollY);
    drawPeople(g, scrollX, scrollY);

    drawHud(g);

    // ETA label hovers near the chopper while a rescue is counting down.
    if (targetIndex >= 0) {
      // The label sits left of the chopper unless chopperX minus its width is 0 or less, in which
      // case it starts 52 pixels right of chopperX; each line is drawn first in black one pixel
      // down and right as a shadow, then in the normal micro font.
      localX = microFont.stringWidth("Rescue");
      if (chopperX - localX <= 0) {
        microFontBlack.drawString(g, "Rescue", chopperX + 50 + 2 + scrollX + 1, chopperY + scrollY + 1);
        microFontBlack.drawString(g, "ETA " + etaCountdown, chopperX + 50 + 2 + scrollX + 1,
            chopperY + scrollY + microFont.getLineHeight() + 3);

        microFont.drawString(g, "Rescue", chopperX + 50 + 2 + scrollX, chopperY + scrollY);
        microFont.drawString(g, "ETA " + etaCountdown, chopperX + 50 + 2 + scrollX,
            chopperY + scrollY + microFont.getLineHeight() + 2);
      } else {
        microFontBlack.drawString(g, "Rescue", chopperX - localX - 2 + scrollX + 1, chopperY + scrollY + 1);
        microFontBlack.drawString(g, "ETA " + etaCountdown, chopperX - localX - 2 + scrollX + 1,
            chopperY + scrollY + microFont.getLineHeight() + 3);

        microFont.drawString(g, "Rescue", chopperX - localX - 2 + scrollX, chopperY + scrollY);
        microFont.drawString(g, "ETA " + etaCountdown, chopperX - localX - 2 + scrollX,
            chopperY + scrollY + microFont.getLineHeight() + 2);
      }
    }

    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0);

    // Fuel gauge: the bar is clipped from the top by the share of fuel used.
    localY = (10000 / fuelCapacity * fuelUsed) / 100;
    // When chopperX is below 10 the chopper sits at the left of the screen, so the gauge moves to
    // the right edge.
    if (chopperX < 10) {
      g.drawImage(fuelImage, screenWidth - 5 - 5 - 2, 124, Graphics.TOP | Graphics.LEFT);
      g.drawRect(screenWidth - 5 - 5, 20, 4, 99);
      g.setClip(screenWidth - 5 - 5 + 1, 21 + localY, 3, 99 - localY);
      g.drawImage(fuelBarImage, screenWidth - 5 - 5 + 1, 21, Graphics.TOP | Graphics.LEFT);
    } else {
      g.drawImage(fuelImage, 3, 124, Graphics.TOP | Graphics.LEFT);
      g.drawRect(5, 20, 4, 99);
      g.setClip(5 + 1, 21 + localY, 3, 99 - localY);
      g.drawImage(fuelBarImage, 5 + 1, 21, Graphics.TOP | Graphics.LEFT);
    }

    // Edge arrows point toward the first survivor still waiting.
    g.setClip(0, 0, screenWidth, screenHeight);

    boolean showUp = false;
    boolean showDown = false;
    boolean showLeft = false;
    boolean showRight = false;

    // Only the first slot not holding -100 is used, as break ends the loop after it; a survivor
    // level with the chopper on one axis shows no arrow for that axis.
    for (int i = 0; i < 50; i++) {
      if (personX[i] == -100) {
        continue;
      }

      if (personX[i] < chopperX) {
        showLeft = true;
      }
      if (personX[i] > chopperX) {
        showRight = true;
      }
      if (personY[i] > chopperY) {
        showDown = true;
      }
      if (personY[i] < chopperY) {
        showUp = true;
      }

      break;
    }

    if (showLeft) {
      g.drawImage(arrowLeftImage, 2, (screenHeight >> 1) - (arrowLeftImage.getHeight() >> 1),
          Graphics.TOP | Graphics.LEFT);
    }
    if (showRight) {
      g.drawImage(arrowRightImage, screenWidth - arrowRightImage.getWidth() - 2,
          (screenHeight >> 1) - (arrowRightImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
    }
    if (showDown) {
      g.drawImage(arrowDownImage, (screenWidth >> 1) - (arrowDownImage.getWidth() >> 1),
          screenHeight - 2 - arrowDownImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }
    if (showUp) {
      g.drawImage(arrowUpImage, (screenWidth >> 1) - (arrowUpImage.getWidth() >> 1), 17, Graphics.TOP | Graphics.LEFT);
    }

    // Panel text goes by priority: ready first, then level clear, then game over, then plain
    // pause.
    if (paused || gameOver || readyPhase) {
      g.setClip(0, 0, screenWidth, screenHeight);
      localX = (screenWidth >> 1) - (panelImage.getWidth() >> 1);
      localY = (screenHeight >> 1) - (panelImage.getHeight() >> 1);

      g.drawImage(panelImage, localX, localY, Graphics.TOP | Graphics.LEFT);

      if (readyPhase) {
        patrol.fontLcd.drawString(g, "GET READY!",
            (screenWidth >> 1) - (patrol.fontLcd.stringWidth("GET READY!") >> 1),
            (screenHeight >> 1) - (patrol.fontLcd.getLineHeight() >> 1) - 6);
        patrol.fontLcd.drawString(g, "PRESS 5 TO BEGIN",
            (screenWidth >> 1) - (patrol.fontLcd.stringWidth("PRESS 5 TO BEGIN") >> 1),
            localY + panelImage.getHeight() - 16 - patrol.fontLcd.getLineHeight());
      } else if (levelClear) {
        patrol.fontLcd.drawString(g, "LEVEL CLEAR!",
            (screenWidth >> 1) - (patrol.fontLcd.stringWidth("LEVEL CLEAR!") >> 1),
            (screenHeight >> 1) - (patrol.fontLcd.getLineHeight() >> 1) - 6);
        patrol.fontLcd.drawString(g, "PRESS 5 TO CONTINUE",
            (screenWidth >> 1) - (patrol.fontLcd.stringWidth("PRESS 5 TO CONTINUE") >> 1),
            localY + panelImage.getHeight() - 16 - patrol.fontLcd.getLineHeight());
      } else if (gameOver) {
        patrol.fontLcd.drawString(g, "GAME OVER!",
            (screenWidth >> 1) - (patrol.fontLcd.stringWidth("GAME OVER!") >> 1),
            (screenHeight >> 1) - (patrol.fontLcd.getLineHeight() >> 1) - 6);
        patrol.fontLcd.drawString(g, "PRESS 5 TO CONTINUE",
            (screenWidth >> 1) - (patrol.fontLcd.stringWidth("PRESS 5 TO CONTINUE") >> 1),
            localY + panelImage.getHeight() - 16 - patrol.fontLcd.getLineHeight());
      } else if (paused) {
        patrol.fontLcd.drawString(g, "PAUSED",
            (screenWidth >> 1) - (patrol.fontLcd.stringWidth("PAUSED") >> 1),
            (screenHeight >> 1) - (patrol.fontLcd.getLineHeight() >> 1));
      }
    }

    // Soft key labels appear only in normal play or plain pause, the same states in which
    // keyPressed acts on the soft keys.
    if (!readyPhase && !levelClear && !gameOver) {
      patrol.drawLeftText(g, "MENU");

      if (paused) {
        patrol.drawRightText(g, "RESUME");
      } else {
        patrol.drawRightText(g, "PAUSE");
      }
    }
  }

  /**
   * Draws the top bar image and then score, rescued count and lives at fixed x positions on it;
   * the map itself starts 15 pixels down, as set in updateScroll.
   */
  public final void drawHud(Graphics g) {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.drawImage(topImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    normalFont.drawString(g, Integer.toString(score), 43, 1);
    normalFont.drawString(g, Integer.toString(rescued) + " of " + Integer.toString(rescueTarget), 95, 1);
    normalFont.drawString(g, Integer.toString(lives), 158, 1);
  }

  /**
   * Keeps the chopper at screen centre once it is more than half a screen from the map's top-left,
   * then clamps so the map's far edge never moves inside the screen. Example on a 176 pixel wide
   * screen: chopperX 400 gives -(400 - 88) = -312; chopperX 740 gives -652, but 800 - 652 = 148 <
   * 176, so scrollX becomes -(800 - 176) = -624.
   */
  private void updateScroll() {
    scrollX = 0;
    scrollY = 15;

    if (chopperX > (screenWidth >> 1)) {
      scrollX = -(chopperX - (screenWidth >> 1));
    }
    if (chopperY > (screenHeight >> 1)) {
      scrollY = -(chopperY - (screenHeight >> 1)) + 15;
    }

    if ((800 + scrollX) < screenWidth) {
      scrollX = -(800 - screenWidth);
    }
    if ((800 + scrollY) < screenHeight) {
      scrollY = -(800 - screenHeight);
    }
  }

  /**
   * The chopper sheet holds 50 pixel frames in four columns, headings 0 to 4 in column 0, 5 to 8
   * in column 1, 9 to 12 in column 2 and 13 to 15 in column 3, one row per heading. A 50 by 50
   * clip shows one frame by shifting the sheet, so heading 7 draws at x - 50 and y - 100; animFlip
   * swaps in chopperImageAlt on alternate ticks.
   */
  private void drawChopper(Graphics g, int scrollX, int scrollY) {
    if (crashed) {
      // Seven 45 pixel explosion frames show for crashFrame 0 to 6; ticks 7 to 9 of the ten tick
      // crash draw nothing.
      if (crashFrame < 7) {
        g.setClip(scrollX + chopperX, scrollY + chopperY, 45, 35);
        g.drawImage(explosionImage, scrollX + chopperX - (crashFrame * 45), scrollY + chopperY,
            Graphics.TOP | Graphics.LEFT);
      }
    } else {
      g.setClip(scrollX + chopperX, scrollY + chopperY, 50, 50);

      if (heading < 5) {
        if (animFlip) {
          g.drawImage(chopperImageAlt, scrollX + chopperX, scrollY + chopperY - (heading * 50),
              Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawImage(chopperImage, scrollX + chopperX, scrollY + chopperY - (heading * 50),
              Graphics.TOP | Graphics.LEFT);
        }
      } else if (heading < 9) {
        if (animFlip) {
          g.drawImage(chopperImageAlt, scrollX + chopperX - 50, scrollY + chopperY - ((heading - 5) * 50),
              Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawImage(chopperImage, scrollX + chopperX - 50, scrollY + chopperY - ((heading - 5) * 50),
              Graphics.TOP | Graphics.LEFT);
        }
      } else if (heading < 13) {
        if (animFlip) {
          g.drawImage(chopperImageAlt, scrollX + chopperX - 100, scrollY + chopperY - ((heading - 9) * 50),
              Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawImage(chopperImage, scrollX + chopperX - 100, scrollY + chopperY - ((heading - 9) * 50),
              Graphics.TOP | Graphics.LEFT);
        }
      } else {
        if (animFlip) {
          g.drawImage(chopperImageAlt, scrollX + chopperX - 100 - 50, scrollY + chopperY - ((heading - 13) * 50),
              Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawImage(chopperImage, scrollX + chopperX - 100 - 50, scrollY + chopperY - ((heading - 13) * 50),
              Graphics.TOP | Graphics.LEFT);
        }
      }
    }

    g.setClip(0, 0, screenWidth, screenHeight);
    // Below 200 ticks of fuel a small fuel icon blinks at the chopper's lower right, visible while
    // fuelBlink is 0 to 6 of its 0 to 10 cycle.
    if (fuelCapacity - fuelUsed < 200) {
      if (fuelBlink < 7) {
        g.drawImage(fuelImage, (chopperX + scrollX + 50) - fuelImage.getWidth() + 2,
            (chopperY + scrollY + 50) - fuelImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * Rockets use the missile sprite and tank shots a 2 by 2 black square; a slot is skipped while
   * it holds its free sentinel or lies off screen.
   */
  private void drawProjectiles(Graphics g, int scrollX, int scrollY) {
    int localX;
    int localY;

    g.setColor(0xca0000);
    g.setClip(0, 0, screenWidth, screenHeight);
    for (int i = 0; i < 5; i++) {
      localX = rocketX[i] + scrollX;
      localY = rocketY[i] + scrollY;
      if (rocketX[i] != -10) {
        if (localX + 2 > 0 && localX < screenWidth && localY + 2 > 0 && localY < screenHeight) {
          // Center missile sprite relative to its simulation point.
          g.drawImage(missileImage, localX - 2, localY, Graphics.TOP | Graphics.LEFT);
        }
      }
    }

    g.setColor(0);
    for (int i = 0; i < 10; i++) {
      localX = shotX[i] + scrollX;
      localY = shotY[i] + scrollY;
      if (shotX[i] != -100) {
        if (localX + 2 > 0 && localX < screenWidth && localY + 2 > 0 && localY < screenHeight) {
          g.fillRect(localX, localY, 2, 2);
        }
      }
    }
  }

  /**
   * The flare sheet holds six frames side by side; flareFrame runs 0 to 17 and frame flareFrame /
   * 3 is shown, and it advances once per paint call rather than per game tick.
   */
  private void drawPeople(Graphics g, int scrollX, int scrollY) {
    int localX;
    int localY;
    int frameWidth = flareImage.getWidth() / 6;
    int frameHeight = flareImage.getHeight();

    // Rescued entries get skipped by the x=-100 sentinel.
    for (int i = 0; i < 50; i++) {
      if (personX[i] != -100) {
        localX = personX[i] + scrollX;
        localY = personY[i] + scrollY;

        // The flare sits centered above the person's position.
        int drawX = localX - frameWidth / 2;
        int drawY = localY - frameHeight;
        if (drawX + frameWidth > 0 && drawX < screenWidth && drawY + frameHeight > 0 && drawY < screenHeight) {
          g.setClip(drawX, drawY, frameWidth, frameHeight);
          g.drawImage(flareImage,
              // Each flare frame lasts three ticks.
              drawX - flareFrame / 3 * frameWidth, drawY,
              Graphics.TOP | Graphics.LEFT);
        }
      }
    }

    flareFrame++;
    if (flareFrame >= 18) {
      flareFrame = 0;
    }
  }

  /**
   * Uses the chopper's sheet layout with 48 pixel frames: directions 0 to 4, 5 to 8, 9 to 12 and
   * 13 to 15 fill four columns. A hit tank shows explosion frames 0 to 6 with its score image
   * rising one pixel per tick from the tank's middle; ticks 7 to 9 draw nothing.
   */
  private void drawTanks(Graphics g, int scrollX, int scrollY) {
    int localX;
    int localY;

    for (int i = 0; i < tankCount; i++) {
      localX = tankX[i] + scrollX;
      localY = tankY[i] + scrollY;

      // Skip tanks that are off screen.
      if (localX + 48 > 0 && localX < screenWidth && localY + 48 > 0
          && localY < screenHeight) {
        if (tankHit[i]) {
          // Explosion frames with a rising score pop-up.
          if (tankExplosionTick[i] < 7) {
            g.setClip(localX, localY, 45, 35);
            g.drawImage(explosionImage, localX - (tankExplosionTick[i] * 45), localY,
                Graphics.TOP | Graphics.LEFT);

            // Resets the clip so the pop-up is not cut to the 45 by 35 explosion frame.
            g.setClip(0, 0, getWidth(), getHeight());
            if (bonusType[i] == 0) {
              g.drawImage(bonus200Image, localX + 22 - (bonus200Image.getWidth() / 2),
                  localY + 17 - tankExplosionTick[i], Graphics.TOP | Graphics.LEFT);
            } else if (bonusType[i] == 1) {
              g.drawImage(bonus500Image, localX + 22 - (bonus500Image.getWidth() / 2),
                  localY + 17 - tankExplosionTick[i], Graphics.TOP | Graphics.LEFT);
            } else if (bonusType[i] == 2) {
              g.drawImage(bonus1000Image, localX + 22 - (bonus1000Image.getWidth() / 2),
                  localY + 17 - tankExplosionTick[i], Graphics.TOP | Graphics.LEFT);
            }
          }
        } else {
          g.setClip(localX, localY, 48, 48);
          if (tankDir[i] < 5) {
            g.drawImage(tankImage, localX, localY - (tankDir[i] * 48), Graphics.TOP | Graphics.LEFT);
          } else if (tankDir[i] < 9) {
            g.drawImage(tankImage, localX - 48, localY - ((tankDir[i] - 5) * 48),
                Graphics.TOP | Graphics.LEFT);
          } else if (tankDir[i] < 13) {
            g.drawImage(tankImage, localX - 96, localY - ((tankDir[i] - 9) * 48),
                Graphics.TOP | Graphics.LEFT);
          } else {
            g.drawImage(tankImage, localX - 96 - 48, localY - ((tankDir[i] - 13) * 48),
                Graphics.TOP | Graphics.LEFT);
          }
        }
      }
    }
  }

  /**
   * Culls each tree against the screen by the fixed 13 by 13 size.
   */
  public final void drawTrees(Graphics g, int scrollX, int scrollY) {
    int localX;
    int localY;

    g.setClip(0, 0, screenWidth, screenHeight);

    for (int i = 0; i < treeCount; i++) {
      localX = treeX[i] + scrollX;
      localY = treeY[i] + scrollY;
      if (localX + treeWidth > 0 && localX < screenWidth && localY + treeHeight > 0 && localY < screenHeight) {
        g.drawImage(treeImage, localX, localY, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * Culls with each type's size from craterTypes and draws the image at the same index, so the two
   * arrays must share indexes.
   */
  public final void drawCraters(Graphics g, int scrollX, int scrollY) {
    int localX;
    int localY;
    int type;

    g.setClip(0, 0, screenWidth, screenHeight);

    for (int i = 0; i < craterX.length; i++) {
      localX = craterX[i] + scrollX;
      localY = craterY[i] + scrollY;
      type = craterType[i];
      if (localX + craterTypes[type][0] > 0 && localX < screenWidth && localY + craterTypes[type][1] > 0
          && localY < screenHeight) {
        g.drawImage(craterImages[type], localX, localY, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * A hit tank counts its explosion and respawns beyond a map edge at tick 10. A live tank on
   * screen first casts a ray along its facing to spot the chopper; every live tank then moves in
   * one of four ways: drive in from outside the arena, turn one step toward tankBaseDir, drive
   * while tankWait lasts, or pick a random new heading.
   */
  public final void updateTanks() {
    for (int i = 0; i < tankCount; i++) {
      if (tankHit[i]) {
        tankExplosionTick[i]++;

        if (tankExplosionTick[i] == 10) {
          // Explosion animation ended — spawn a fresh tank from off-screen.
          int zone = randomInt(4);
          switch (zone) {
            case 0:
              tankX[i] = -70 - randomInt(70);
              tankY[i] = randomInt(752);
              tankDir[i] = 4;
              break;
            case 1:
              tankX[i] = 870 + randomInt(70);
              tankY[i] = randomInt(752);
              tankDir[i] = 12;
              break;
            case 2:
              tankX[i] = randomInt(752);
              tankY[i] = -70 - randomInt(70);
              tankDir[i] = 8;
              break;
            case 3:
              tankX[i] = randomInt(752);
              tankY[i] = 870 + randomInt(70);
              tankDir[i] = 0;
              break;
            default:
              break;
          }

          tankBaseDir[i] = tankDir[i];
          tankDx[i] = dirDx[tankDir[i]];
          tankDy[i] = dirDy[tankDir[i]];
          tankWait[i] = 50 + randomInt(50);
          tankHit[i] = false;
          tankExplosionTick[i] = 0;
          bonusType[i] = 0;
        }
      } else {
        // For tanks on screen, trace along the tank's heading to see if the chopper is in line.
        if (tankX[i] + scrollX < screenWidth && tankX[i] + scrollX >= 0 && tankY[i] + scrollY < screenHeight
            && tankY[i] + scrollY >= 0) {
          boolean keepGoing = true;
          boolean seenChopper = false;
          int rayX = tankX[i];
          int rayY = tankY[i];
          // The ray walks in 1 or 2 pixel steps from the tank's top-left; the chopper test still
          // runs on the step that left the screen, and then the loop ends.
          while (keepGoing) {
            rayX += dirDx[tankDir[i]];
            rayY += dirDy[tankDir[i]];

            // Screen-space bounds drive the ray cancel condition.
            if (rayX + scrollX < 0 || rayX + scrollX > screenWidth || rayY + scrollY < 0
                || rayY + scrollY > screenHeight) {
              keepGoing = false;
            }

            // Bounding box allows a generous target hit.
            if (rayX >= (chopperX - 25) && rayX <= ((chopperX + 50) + 25) && rayY >= (chopperY - 25)
                && rayY <= ((chopperY + 50) + 25)) {
              seenChopper = true;
              break;
            }
          }

          // tankDir takes tankBaseDir here, so a tank in mid-turn snaps to its base heading.
          if (seenChopper) {
            // Chopper in sight: settle on the base heading and keep driving.
            tankDir[i] = tankBaseDir[i];
            tankDx[i] = dirDx[tankDir[i]];
            tankDy[i] = dirDy[tankDir[i]];
            tankWait[i] = 100;

            // Fire at the chopper if no shot is already in the air.
            if (shotX[i] == -100 && !shotsDisabled) {
              shotX[i] = tankX[i] + 24;
              shotY[i] = tankY[i] + 24;
              // Shot speed is three times the tank step, x + 2x, so direction 4 gives 6 pixels a
              // tick to the right; the slot is this tank's own, so it fires again only once its
              // shot is freed.
              shotVelX[i] = tankDx[i] + (tankDx[i] << 1);
              shotVelY[i] = tankDy[i] + (tankDy[i] << 1);
            }
          } else {
            // Nothing in sight: stop and try the next heading.
            tankWait[i] = 0;
            tankBaseDir[i]++;
            if (tankBaseDir[i] >= maxHeading) {
              tankBaseDir[i] = 0;
            }
          }
        }

        // Tanks still outside the arena drive straight in before their patrol logic starts.
        if (tankX[i] < 0 || tankX[i] > 752 || tankY[i] < 0 || tankY[i] > 752) {
          tankX[i] += tankDx[i];
          tankY[i] += tankDy[i];
        } else if (tankDir[i] != tankBaseDir[i]) {
          // Turn one step at a time until the base heading is reached.
          tankDir[i]++;
          if (tankDir[i] > maxHeading) {
            tankDir[i] = 0;
          }
          if (tankDir[i] == tankBaseDir[i]) {
            tankWait[i] = 50 + randomInt(50);
            tankDx[i] = dirDx[tankDir[i]];
            tankDy[i] = dirDy[tankDir[i]];
          }
        } else if (tankWait[i] > 0) {
          tankWait[i]--;
          // Keep the tank inside the arena; pick a fresh direction when about to run into the wall.
          int nextX = tankX[i] + tankDx[i];
          int nextY = tankY[i] + tankDy[i];
          // A step that would push the tank past a map edge is cancelled; the new random base
          // heading starts a turn next tick unless it matches the current facing.
          if (nextX < 0 || nextX + 48 > 800 || nextY < 0 || nextY + 48 > 800) {
            tankBaseDir[i] = randomInt(16);
            tankWait[i] = 0;
          } else {
            tankX[i] = nextX;
            tankY[i] = nextY;
          }
        } else {
          // Wait expired: rotate to a new heading before stepping off again.
          tankBaseDir[i] = randomInt(16);
        }
      }
    }
  }

  /**
   * Moves rockets and then tank shots by their velocities. A rocket is freed when it leaves the
   * map by more than 2 pixels or hits a live tank, scoring that tank's random bonus; a shot is
   * freed when it leaves the map or hits a chopper that has not crashed.
   */
  public final void updateProjectiles() {
    // Player rockets: move, drop when off the map, and check for tank hits.
    for (int i = 0; i < 5; i++) {
      if (rocketX[i] != -10) {
        rocketX[i] += rocketVelX[i];
        rocketY[i] += rocketVelY[i];

        if (rocketX[i] < -2 || rocketX[i] > 800 || rocketY[i] < -2 || rocketY[i] > 800) {
          rocketX[i] = -10;
        }

        // Each rocket destroys at most one tank, the first live one in slot order whose inset box
        // holds the rocket point; over an exploding tank it keeps going.
        for (int j = 0; j < tankCount; j++) {
          // Slim collision box matches the tank hull.
          if (rocketX[i] > tankX[j] + 2 && rocketX[i] < tankX[j] + 48 - 2 && rocketY[i] > tankY[j] + 2
              && rocketY[i] < (tankY[j] + 48) - 2) {
            if (!tankHit[j]) {
              tankHit[j] = true;
              tankExplosionTick[j] = 0;
              // 0, 1 or 2, giving 200, 500 or 1000 points and the matching pop-up in drawTanks.
              bonusType[j] = randomInt(3);

              rocketX[i] = -10;
              if (bonusType[j] == 0) {
                score += 200;
              } else if (bonusType[j] == 1) {
                score += 500;

              } else if (bonusType[j] == 2) {
                score += 1000;
              }

              break;
            }
          }
        }
      }
    }

    // Tank shots, one slot per tank.
    for (int i = 0; i < 10; i++) {
      if (shotX[i] != -100) {
        shotX[i] += shotVelX[i];
        shotY[i] += shotVelY[i];

        if (shotX[i] > chopperX + 2 && shotX[i] < chopperX + 50 - 2 && shotY[i] > chopperY + 2
            && shotY[i] < chopperY + 50 - 2) {
          // 2-pixel inset keeps the chopper hit box aligned with the 46px hull.
          if (!crashed) {
            crashed = true;
            crashFrame = 0;

            shotX[i] = -100;
          }

        }

        if (shotX[i] < -2 || shotX[i] > 800 || shotY[i] < -2 || shotY[i] > 800) {
          shotX[i] = -100;
        }
      }
    }
  }

  /**
   * One tick for the chopper: turn, set velocity, move and clamp, burn fuel, advance a crash,
   * track the survivor under it, and advance the animation counters. The crash path calls loseLife
   * from here, which pauses play so the updates stop from the next tick.
   */
  public final void updateChopper() {
    // Turning adjusts heading with wrapping.
    if (turning) {
      // turnDir is 0 once the turn key is released, so the turning flag alone does not keep the
      // chopper spinning.
      heading += turnDir;

      if (heading < 0) {
        heading = maxHeading;
      }
      if (heading > maxHeading) {
        heading = 0;
      }
    }

    // Acceleration reads directly from the heading tables; braking reverses the thrust vector.
    if (thrusting) {
      // Velocity is replaced, not added, so thrust gives full speed at once: speed 1 at heading 2
      // gives (3, -3).
      velX = thrustDx[speed - 1][heading];
      velY = thrustDy[speed - 1][heading];
    } else if (braking) {
      velX = -thrustDx[speed - 1][heading];
      velY = -thrustDy[speed - 1][heading];
    } else {
      // Soft brake pulls each axis back toward zero.
      if (velX < 0) {
        velX += 1;
      }
      if (velX > 0) {
        velX -= 1;
      }
      if (velY < 0) {
        velY += 1;
      }
      if (velY > 0) {
        velY -= 1;
      }
    }

    // A crashed chopper stays put, while velocity and fuel still change.
    if (!crashed) {
      chopperX += velX;
      chopperY += velY;

      // Keep the chopper within the map bounds.
      if (chopperX < 0) {
        chopperX = 0;
      }
      if (chopperY < 0) {
        chopperY = 0;
      }
      // 750 is the 800 map less the 50 pixel chopper.
      if (chopperX > (800 - 50)) {
        chopperX = 800 - 50;
      }
      if (chopperY > (800 - 50)) {
        chopperY = 800 - 50;
      }
    }

    // Fuel depletes each tick; running empty starts the crash sequence.
    fuelUsed++;

    // Fuel keeps burning through the ten tick crash; loseLife then resets fuelUsed unless the game
    // is over.
    if (!crashed && fuelUsed >= fuelCapacity) {
      crashed = true;
      crashFrame = 0;
    } else if (crashed) {
      crashFrame++;
      // The crash lasts ten ticks, then a life is lost.
      if (crashFrame >= 10) {
        loseLife();
      }
    }

    int pendingTarget = -1;
    // Hovering over a survivor triggers the ETA countdown.
    for (int i = 0; i < 50; i++) {
      // The person point must lie in the chopper's 50 pixel box widened by 2 pixels; slots at -100
      // never match because chopperX is clamped to 0 or more. The first match in slot order wins.
      if (personX[i] >= (chopperX - 2) && personX[i] < (chopperX + 50 + 2)
          && personY[i] >= (chopperY - 2) && personY[i] < (chopperY + 50 + 2)) {
        if (!crashed) {
          pendingTarget = i;
          break;
        }
      }
    }

    if (pendingTarget == -1) {
      rescueReady = false;
    }

    // Restart the rescue countdown when touching a new target.
    if (targetIndex != pendingTarget) {
      etaCountdown = 15;
      targetIndex = pendingTarget;
    } else if (targetIndex >= 0) {
      etaCountdown--;
      if (etaCountdown == 0) {
        rescueReady = true;
      }
    }

    // animFlip swaps the chopper image every tick; animTick cycles 0 to 5 and fuelBlink 0 to 10.
    animFlip = !animFlip;
    animTick++;

    if (animTick > 5) {
      animTick = 0;
    }

    fuelBlink++;
    if (fuelBlink > 10) {
      fuelBlink = 0;
    }
  }

  /**
   * Needs targetIndex still on the hovered survivor, which run leaves in place when it opens the
   * status screen. Removes that survivor, adds 200 points, drops held movement input, sets the
   * level-clear pause once the target is met, and brings back the game thread and the canvas.
   */
  public final void rescuePerson() {
    // Hide the rescued person, drop target states, and award points.
    personX[targetIndex] = -100;
    targetIndex = -1;
    rescued++;
    score += 200;

    // Clear held turning and movement controls.
    turnDir = 0;
    thrusting = false;
    braking = false;

    // Uses >=, so reaching or passing rescueTarget both clear the level.
    if (rescued >= rescueTarget) {
      paused = true;
      levelClear = true;
      gameOver = false;
    }

    // Restarts the loop that run ended when rescueReady stopped it.
    startThread();
    onStatusScreen = false;
    patrol.display.setCurrent(this);
  }

  /**
   * Costs a life before the canvas returns, through the same path as a crash.
   */
  public final void returnFromStatus() {
    loseLife();
    onStatusScreen = false;
    patrol.display.setCurrent(this);
  }

  /**
   * Undoes what keyPressed set: a turn release adds the opposite of the pressed turnDir, so a left
   * press (-1) and release (+1) leave it at 0.
   */
  public final void keyReleased(int key) {
    switch (getGameAction(key)) {
      case Canvas.UP:
        thrusting = false;
        break;
      case Canvas.LEFT:
        turnDir++;
        break;
      case Canvas.RIGHT:
        turnDir--;
        break;
      case Canvas.DOWN:
        braking = false;
        break;
    }
  }

  /**
   * Soft keys are handled first, then input falls through to the state checks; while paused in the
   * ready, level-clear or game-over state only the 5 key acts. In play the direction keys set
   * flags for updateChopper and fire launches a rocket.
   */
  public final void keyPressed(int key) {
    int action;

    // Soft keys (-6/-7) open the menu or toggle pause.
    if (key == -6 && !readyPhase && !levelClear && !gameOver) {
      paused = true;
      patrol.showGameOver();
    } else if (key == -7 && !readyPhase && !levelClear && !gameOver) {
      if (paused) {
        resumeGame();
      } else {
        togglePause();
      }
    }

    // Computed for every key, while the 5 key checks below compare the raw key code.
    action = getGameAction(key);

    if (paused && readyPhase) {
      if (key == Canvas.KEY_NUM5) {
        paused = false;
        readyPhase = false;
      }
      return;
    }

    if (paused && levelClear) {
      if (key == Canvas.KEY_NUM5) {
        nextLevel();
      }
      return;
    }

    if (paused && gameOver) {
      if (key == Canvas.KEY_NUM5) {
        patrol.showGameOver();
      }
      return;
    }

    switch (action) {
      case Canvas.UP:
        thrusting = true;
        break;
      case Canvas.LEFT:
        turning = true;
        turnDir = -1;
        break;
      case Canvas.RIGHT:
        turning = true;
        turnDir = 1;
        break;
      case Canvas.DOWN:
        braking = true;
        break;
      case Canvas.FIRE:
        // Fire from the first free rocket slot within the firepower limit.
        int loopLimit = 0;
        for (int i = 0; i < 5; i++) {
          if (rocketX[i] == -10) {
            if (loopLimit < firepower + 1) {
              // Launches from the chopper's centre.
              rocketX[i] = chopperX + 25;
              rocketY[i] = chopperY + 25;

              // Rocket speed is 1.5 times the thrust step through an arithmetic shift: 4 gives 4 +
              // 2 = 6, and -3 gives -3 + (-2) = -5, since the shift rounds toward minus infinity.
              rocketVelX[i] = thrustDx[speed - 1][heading] + (thrustDx[speed - 1][heading] >> 1);
              rocketVelY[i] = thrustDy[speed - 1][heading] + (thrustDy[speed - 1][heading] >> 1);
              break;
            }
          }
          loopLimit++;
        }
        break;
    }
  }

  /**
   * Clears the pause, level-clear and ready flags but leaves gameOver as it is.
   */
  public final void resumeGame() {
    paused = false;
    levelClear = false;
    readyPhase = false;
  }

  /**
   * The loop in run sees this after its current tick and exits.
   */
  public final void stopLoop() {
    running = false;
  }

  public final void togglePause() {
    paused = !paused;
  }

  /**
   * The loop holds the canvas monitor, and wait(frameDelay) releases it between ticks; while
   * paused or over it still scrolls and repaints. Once rescueReady turns true the loop stops after
   * that tick and, on the way out, prepares and shows the status screen; gameThread is cleared
   * last so startThread can make a new thread.
   */
  public final void run() {
    synchronized (this) {
      try {
        while (running) {
          updateScroll();
          if (!gameOver && !paused) {
            updateChopper();
            updateProjectiles();
            updateTanks();
          }
          repaint();
          // Blocks until the pending paint has run, so each tick draws the state it has just
          // computed.
          serviceRepaints();

          wait(frameDelay);

          if (rescueReady) {
            stopLoop();
          }
        }
      } catch (InterruptedException e) {
      }

      // A finished rescue countdown opens the status screen.
      if (rescueReady) {
        statusScreen.setupLevelStats(difficulty);

        statusScreen.reset();
        rescueReady = false;
        onStatusScreen = true;

        patrol.display.setCurrent(statusScreen);
      }
    }

    gameThread = null;
  }

  /**
   * Math.abs of the remainder gives 0 to n - 1 for any positive n, since the remainder's size is
   * below n.
   */
  final int randomInt(int n) {
    return Math.abs(random.nextInt() % n);
  }

  public final boolean isShowingStatus() {
    return onStatusScreen;
  }

  /**
   * Unlike the path in run, this calls statusScreen.show rather than setupLevelStats and reset.
   */
  public final void showStatusScreen() {
    statusScreen.show();
    onStatusScreen = true;
    patrol.display.setCurrent(statusScreen);
  }
}
