/*
 * Plays the last rescue of level 1 and checks the LEVEL CLEAR pause and the next level it leads
 * to.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 6: the last rescue shows LEVEL CLEAR; 5 starts the next level with its bonus, a life and more tanks. */
public class LevelClearTest {
  @Test
  public void lastRescueClearsTheLevel() throws Exception {
    RescueCanvas game = Player.fly(0);
    // One short of the target, so this rescue is the one that clears the level.
    game.rescued = game.rescueTarget - 1;
    int[] trees = ((int[]) Player.get(game, "treeX")).clone();
    StatusScreen descent = Player.hoverOverSurvivor(game);
    // No missiles, so the descent can't be shot down while it climbs.
    Player.set(descent, "missileCount", 0);
    Player.waitFor(() -> Player.current() == game);
    assertTrue(game.levelClear && game.paused);
    assertEquals(200, game.score);

    int fuelLeft = (Integer) Player.get(game, "fuelCapacity") - (Integer) Player.get(game, "fuelUsed");
    Player.key(Canvas.KEY_NUM5);
    assertEquals(2, game.level);
    // Worked out: 200 for the rescue, then 1000 plus the unburned fuel.
    assertEquals(200 + 1000 + fuelLeft, game.score);
    assertEquals(4, game.lives);
    assertEquals(4, game.tankCount);
    assertEquals(0, game.rescued);
    assertFalse(game.levelClear || game.paused);
    assertFalse(Arrays.equals(trees, (int[]) Player.get(game, "treeX")));
  }
}
