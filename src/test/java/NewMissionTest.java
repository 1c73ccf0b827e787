/*
 * Opens the configuration screen twice, leaving it once with right soft, then picks the third
 * chopper and checks the mission it starts.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 3: the configuration screen; three choppers; UP/DOWN wrap; FIRE starts; right soft goes back. */
public class NewMissionTest {
  @Test
  public void choosesAChopperAndStarts() throws Exception {
    Player.toMenu();
    Player.key(Player.action(Canvas.FIRE));
    Player.waitFor(() -> Player.current() instanceof OptionsCanvas);
    Player.key(Player.RIGHT_SOFT);
    Player.waitFor(() -> Player.current() instanceof MenuScreen);

    Player.key(Player.action(Canvas.FIRE));
    Player.waitFor(() -> Player.current() instanceof OptionsCanvas);
    OptionsCanvas options = (OptionsCanvas) Player.current();
    // UP from the first of three choppers wraps to index 2, and DOWN wraps back to 0.
    Player.key(Player.action(Canvas.UP));
    assertEquals(2, Player.get(options, "selected"));
    Player.key(Player.action(Canvas.DOWN));
    assertEquals(0, Player.get(options, "selected"));
    // UP again reselects the third chopper before FIRE starts the mission.
    Player.key(Player.action(Canvas.UP), Player.action(Canvas.FIRE));

    RescueCanvas game = Player.game();
    Player.waitFor(() -> Player.current() == game);
    // the third row of configurationParams: speed, firepower, stamina, strength
    assertArrayEquals(new int[] { 1, 5, 5, 1 }, new int[] { game.speed, game.firepower, game.stamina, game.strength });
    // A fresh mission waits in its ready phase with three lives.
    assertTrue(game.readyPhase);
    assertEquals(3, game.lives);
  }
}
