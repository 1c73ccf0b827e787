/*
 * Drives the descent screen through a rescue and through a shoot-down, moving one missile into the
 * chopper to make each hit.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 5: hovering over a survivor opens the descent; down, pick up, climb: rescued; no shields: a life lost. */
public class RescueTest {
  @Test
  public void descentAndClimbRescuesTheTrooper() throws Exception {
    RescueCanvas game = Player.fly(0);
    StatusScreen descent = Player.hoverOverSurvivor(game);
    assertTrue(game.isShowingStatus());

    // one hit takes a shield; the pick-up gives it back
    Player.set(descent, "missileCount", 1);
    hit(descent);
    Player.waitFor(() -> (Integer) Player.get(descent, "shields") == 2);
    // Missiles off again so the rest of the descent runs without hits.
    Player.set(descent, "missileCount", 0);

    // RIGHT moves the chopper while held; releasing it stops the drift.
    int x = (Integer) Player.get(descent, "chopperX");
    int right = Player.action(Canvas.RIGHT);
    Player.send(descent, "keyPressed", right);
    Player.waitFor(() -> (Integer) Player.get(descent, "chopperX") > x);
    Player.send(descent, "keyReleased", right);

    Player.waitFor(() -> (Boolean) Player.get(descent, "carrying"));
    assertEquals(3, Player.get(descent, "shields"));
    Player.waitFor(() -> Player.current() == game);
    // The climb out rescues the trooper: one rescued, 200 points, lives unchanged, and the
    // survivor's slot cleared to -100.
    assertEquals(1, game.rescued);
    assertEquals(200, game.score);
    assertEquals(3, game.lives);
    assertFalse(game.isShowingStatus());
    assertEquals(-100, ((int[]) Player.get(game, "personX"))[0]);
  }

  @Test
  public void hitsPastTheShieldsCostALife() throws Exception {
    RescueCanvas game = Player.fly(0);
    StatusScreen descent = Player.hoverOverSurvivor(game);
    Player.set(descent, "missileCount", 1);
    // Each hit while shields remain drops them by one, down to 0, with the descent still showing.
    for (int shields = game.strength - 1; shields >= 0; shields--) {
      final int left = shields;
      hit(descent);
      Player.waitFor(() -> (Integer) Player.get(descent, "shields") == left);
    }
    assertSame(descent, Player.current());
    // A hit with no shields left ends the descent and costs a life.
    hit(descent);
    Player.waitFor(() -> Player.current() == game);
    assertEquals(2, game.lives);
    assertEquals(0, game.rescued);
    assertTrue(game.readyPhase);
  }

  /** Puts the first missile where the next tick takes it into the chopper. */
  private static void hit(StatusScreen descent) throws Exception {
    // The descent's loop holds this lock except while waiting, so the move lands between ticks;
    // 20,30 lies inside the chopper's 50-pixel box.
    synchronized (descent) {
      ((int[]) Player.get(descent, "missileX"))[0] = (Integer) Player.get(descent, "chopperX") + 20;
      ((int[]) Player.get(descent, "missileY"))[0] = (Integer) Player.get(descent, "chopperY") + 30;
    }
  }
}
