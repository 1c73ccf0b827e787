import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The descent screen: the chopper goes down to the trooper through enemy fire, picks him
 * up and climbs back to the top of the screen to rescue him.
 */
public final class StatusScreen extends Canvas implements Runnable {
  // The playfield, told of the rescue or the loss, and the MIDlet for the menu.
  private RescueCanvas game;
  private SkyPatrol patrol;
  /**
   * Cleared by run() when the loop ends; show() starts a new thread only while this is null.
   */
  private Thread loopThread = null;

  /**
   * Milliseconds waited between ticks, so about 20 ticks a second.
   */
  private int frameDelay = 50;

  private int screenWidth;
  private int screenHeight;

  // Missiles rise faster as the difficulty grows.
  private int difficulty;
  /**
   * Hits the chopper can still take. setDifficulty() fills it to game.strength, and a pick-up adds
   * one back.
   */
  private int shields;

  // Missile pool; only the first missileCount are fired.
  private int missileCount;
  private int[] missileX = new int[10];
  private int[] missileY = new int[10];

  // Chopper state: sinks to the ground, then climbs with the trooper aboard.
  private int chopperX;
  private int chopperY;
  private int moveDir;
  private boolean carrying;

  private boolean running = false;

  public StatusScreen(RescueCanvas game, SkyPatrol patrol) {
    setFullScreenMode(true);
    this.game = game;
    this.patrol = patrol;
    screenWidth = this.getWidth();
    screenHeight = this.getHeight();
  }

  public final void setDifficulty(int difficulty) {
    this.difficulty = difficulty;
    shields = game.strength;
  }

  public final void setupLevelStats(int difficulty) {
    this.difficulty = difficulty;
    // Difficulty 6 gives 3 missiles. The pool holds 10, so difficulty must stay at 13 or below. At
    // 3 or below, no missile is fired.
    missileCount = difficulty - 3;

    // Stagger the first launches below the ground.
    for (int i = 0; i < missileCount; i++) {
      missileX[i] = game.randomInt(screenWidth);
      // Start heights range from screenHeight to 2*screenHeight-1, so the missiles come up one
      // after another rather than as a row.
      missileY[i] = screenHeight + game.randomInt(screenHeight);
    }
  }

  public final void reset() {
    // Centres the 50-pixel-wide chopper.
    chopperX = (screenWidth >> 1) - 25;
    chopperY = 0;
    moveDir = 0;
    carrying = false;
    show();
  }

  public final void show() {
    running = true;
    if (loopThread == null) {
      loopThread = new Thread(this);
      loopThread.start();
    }
  }

  private void update() {
    // Steering moves 4 pixels a tick. The clamps keep the whole 50-pixel chopper on screen.
    chopperX += moveDir * 4;
    if (chopperX < 0) {
      chopperX = 0;
    }
    if (chopperX > screenWidth - 50) {
      chopperX = screenWidth - 50;
    }

    if (!carrying) {
      chopperY += 4;
      // Touching down: the trooper comes aboard with a fresh shield.
      if (chopperY >= screenHeight - 50) {
        // Snaps to the ground, so the climb starts from the same height every time.
        chopperY = screenHeight - 50;
        carrying = true;
        // The returned shield never takes the count above game.strength.
        if (shields < game.strength) {
          shields++;
        }
      }
    } else {
      chopperY -= 4;
      if (chopperY <= 0) {
        // Clearing running ends the loop after this tick. The return skips the missiles, so no hit
        // can follow the rescue.
        running = false;
        game.rescuePerson();
        return;
      }
    }

    for (int i = 0; i < missileCount; i++) {
      // Missiles rise difficulty-2 pixels a tick, e.g. 4 at difficulty 6.
      missileY[i] -= difficulty - 2;

      boolean hit = game.rectsOverlap(missileX[i], missileY[i], game.missileImage.getWidth(),
          game.missileImage.getHeight(), chopperX, chopperY, 50, 50);

      // A spent missile, or one gone past the top, is fired again from the ground.
      if (hit || missileY[i] + game.missileImage.getHeight() < 0) {
        missileX[i] = game.randomInt(screenWidth);
        missileY[i] = screenHeight;
      }

      if (hit) {
        // A hit with no shields left loses. With strength shields, strength hits are absorbed and
        // the next one loses.
        if (shields == 0) {
          running = false;
          game.returnFromStatus();
          return;
        }
        shields--;
      }
    }
  }

  public final void paint(Graphics g) {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0xdbc86d);
    g.fillRect(0, 0, screenWidth, screenHeight);

    int tileSize = game.sandImage.getWidth();
    for (int y = 0; y < screenHeight; y += tileSize) {
      for (int x = 0; x < screenWidth; x += tileSize) {
        g.drawImage(game.sandImage, x, y, Graphics.TOP | Graphics.LEFT);
      }
    }

    for (int i = 0; i < missileCount; i++) {
      g.drawImage(game.missileImage, missileX[i], missileY[i], Graphics.TOP | Graphics.LEFT);
    }

    // The trooper waits on the ground below the chopper until he is aboard.
    if (!carrying) {
      // The flare image is a strip of 6 frames. The clip below shows only its first frame.
      int frameWidth = game.flareImage.getWidth() / 6;
      // Centred under the chopper's middle (chopperX + 25).
      g.setClip(chopperX + 25 - frameWidth / 2, screenHeight - game.flareImage.getHeight(), frameWidth,
          game.flareImage.getHeight());
      g.drawImage(game.flareImage, chopperX + 25 - frameWidth / 2, screenHeight - game.flareImage.getHeight(),
          Graphics.TOP | Graphics.LEFT);
    }

    // Clipped to the chopper's 50x50 cell.
    g.setClip(chopperX, chopperY, 50, 50);
    g.drawImage(game.chopperImage, chopperX, chopperY, Graphics.TOP | Graphics.LEFT);

    // One small box per shield left.
    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0x0000ff);
    for (int i = 0; i < shields; i++) {
      g.fillRect(4 + i * 8, 4, 6, 6);
    }

    patrol.drawLeftText(g, "MENU");
  }

  public final void keyPressed(int key) {
    // -6 is the left soft key. Clearing running lets the loop thread end while the menu shows.
    if (key == -6) {
      running = false;
      patrol.showMenu();
      return;
    }

    switch (getGameAction(key)) {
      case Canvas.LEFT:
        moveDir = -1;
        break;
      case Canvas.RIGHT:
        moveDir = 1;
        break;
    }
  }

  public final void keyReleased(int key) {
    // Any key release stops the chopper, whichever key it was.
    moveDir = 0;
  }

  public final void run() {
    // Each tick runs holding this screen's lock. Code that locks the screen can change its state
    // only between ticks.
    synchronized (this) {
      try {
        while (running) {
          update();
          repaint();
          serviceRepaints();

          // wait() rather than sleep() gives up the lock during the pause.
          wait(frameDelay);
        }
      } catch (InterruptedException e) {
      }
    }

    // Cleared only after the loop, so the next show() starts a fresh thread.
    loopThread = null;
  }
}
