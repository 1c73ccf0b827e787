import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 7: right soft pauses and resumes; left soft opens the menu; RESUME MISSION goes back. */
public class PauseMenuTest {
  @Test
  public void pauseMenuAndResume() throws Exception {
    RescueCanvas game = Player.fly(0);
    MenuScreen menu = (MenuScreen) Player.get(Player.midlet, "menuScreen");
    Player.key(Player.RIGHT_SOFT);
    assertTrue(game.paused);
    Player.key(Player.RIGHT_SOFT);
    assertFalse(game.paused);

    // paused or not, the menu leaves the game paused
    Player.key(Player.RIGHT_SOFT, Player.LEFT_SOFT);
    assertSame(menu, Player.current());
    assertTrue(game.paused);
    // DOWN moves to RESUME MISSION, item 1.
    Player.key(Player.action(Canvas.DOWN), Player.action(Canvas.FIRE));
    assertSame(game, Player.current());
    assertFalse(game.paused);

    // from the descent screen the menu stops the descent, and RESUME MISSION goes back to it
    StatusScreen descent = Player.hoverOverSurvivor(game);
    Player.key(Player.LEFT_SOFT);
    assertSame(menu, Player.current());
    int y = (Integer) Player.get(descent, "chopperY");
    // 200 ms is about four frames, so an unchanged chopperY shows the descent is stopped.
    Thread.sleep(200);
    assertEquals(y, Player.get(descent, "chopperY"));
    // The cursor is still on RESUME MISSION.
    Player.key(Player.action(Canvas.FIRE));
    assertSame(descent, Player.current());
    Player.waitFor(() -> (Integer) Player.get(descent, "chopperY") != y);

    // a new mission started from the menu leaves the descent behind
    Player.key(Player.LEFT_SOFT);
    Player.fly(1);
    // RESUME MISSION now returns to the game, not the old descent.
    Player.key(Player.LEFT_SOFT, Player.action(Canvas.FIRE));
    assertSame(game, Player.current());
  }
}
