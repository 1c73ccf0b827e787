import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts SkyPatrol in MicroEmulator headless, as the host starts it, and plays it with the
 * keys a player presses. Each test class runs in a JVM of its own, so it starts once.
 */
final class Player {
  /**
   * Soft key codes as MicroEmulator sends them. StatusScreen also tests for -6.
   */
  static final int LEFT_SOFT = -6;
  static final int RIGHT_SOFT = -7;

  static SkyPatrol midlet;

  /** Starts the MIDlet and waits until its splash screen shows. */
  static SkyPatrol start() throws Exception {
    if (midlet == null) {
      Headless.main(new String[] { "--usesystemclassloader", "SkyPatrol" });
      midlet = (SkyPatrol) MIDletBridge.getCurrentMIDlet();
      // The splash screen shows once the MIDlet has started.
      waitFor(() -> current() != null && current() == get(midlet, "splashScreen"));
    }
    return midlet;
  }

  /** Starts the MIDlet and dismisses the splash screen with a key. */
  static MenuScreen toMenu() throws Exception {
    start();
    key(Canvas.KEY_NUM5);
    waitFor(() -> current() instanceof MenuScreen);
    return (MenuScreen) current();
  }

  /** Starts a mission with the given configuration, as the configuration screen does, and presses 5. */
  static RescueCanvas fly(int configuration) throws Exception {
    start();
    midlet.startLevel(configuration);
    RescueCanvas game = game();
    waitFor(() -> current() == game);
    // calm() runs before 5, so no tank fires as the flight begins.
    calm(game);
    key(Canvas.KEY_NUM5);
    return game;
  }

  /** Leaves one tank, far off the map, so that no shot comes unless a test sets it up. */
  static void calm(RescueCanvas game) throws Exception {
    // Holding the game's lock makes both writes land together.
    synchronized (game) {
      game.tankCount = 1;
      ((int[]) get(game, "tankX"))[0] = -5000;
    }
  }

  /** Puts the first survivor under the chopper and waits for the descent screen. */
  static StatusScreen hoverOverSurvivor(RescueCanvas game) throws Exception {
    synchronized (game) {
      ((int[]) get(game, "personX"))[0] = (Integer) get(game, "chopperX") + 10;
      ((int[]) get(game, "personY"))[0] = (Integer) get(game, "chopperY") + 10;
    }
    waitFor(() -> current() instanceof StatusScreen);
    return (StatusScreen) current();
  }

  static RescueCanvas game() throws Exception {
    return (RescueCanvas) get(midlet, "gameScreen");
  }

  static Canvas current() {
    return (Canvas) Display.getDisplay(midlet).getCurrent();
  }

  /** The key code of a game action (UP, DOWN, LEFT, RIGHT, FIRE) on this device. */
  static int action(int gameAction) {
    // Key codes differ by device; the screen maps game actions to them.
    return current().getKeyCode(gameAction);
  }

  /** Presses and releases each key on the screen that is current, once the screen it shows is current. */
  static void key(int... keyCodes) throws Exception {
    for (int keyCode : keyCodes) {
      Canvas screen = current();
      // Called by reflection because keyPressed and keyReleased are protected.
      send(screen, "keyPressed", keyCode);
      send(screen, "keyReleased", keyCode);
      CountDownLatch shown = new CountDownLatch(1);
      // callSerially runs after the events already queued, so a screen switch caused by the key
      // has taken effect.
      Display.getDisplay(midlet).callSerially(shown::countDown);
      shown.await(10, TimeUnit.SECONDS);
    }
  }

  static void send(Canvas screen, String event, int keyCode) throws Exception {
    Method method = Canvas.class.getDeclaredMethod(event, int.class);
    method.setAccessible(true);
    method.invoke(screen, keyCode);
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    // 500 tries of 20 ms, about 10 seconds.
    for (int i = 0; i < 500; i++) {
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("timed out waiting");
  }

  static Object get(Object owner, String name) throws Exception {
    return field(owner, name).get(owner);
  }

  static void set(Object owner, String name, Object value) throws Exception {
    field(owner, name).set(owner, value);
  }

  private static Field field(Object owner, String name) throws Exception {
    // Only fields declared by the object's own class are found, not inherited ones.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
