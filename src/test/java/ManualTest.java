import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 10: four topics; a topic's text scrolls with UP/DOWN; left soft back to topics, right soft to the menu. */
public class ManualTest {
  @Test
  public void topicsTextAndBack() throws Exception {
    MenuScreen menu = Player.toMenu();
    int up = Player.action(Canvas.UP);
    int down = Player.action(Canvas.DOWN);
    int fire = Player.action(Canvas.FIRE);
    // Three DOWNs reach the manual, screenState 2.
    Player.key(down, down, down, fire);
    assertEquals(2, Player.get(menu, "screenState"));
    Player.key(Player.RIGHT_SOFT);
    assertEquals(0, Player.get(menu, "screenState"));
    // UP from the first topic wraps to the fourth, index 3.
    Player.key(fire, up);
    assertEquals(3, Player.get(menu, "selectedSubItem"));
    // Two DOWNs wrap to index 1. Left soft opens that topic as screenState 3.
    Player.key(down, down, Player.LEFT_SOFT);
    assertEquals(3, Player.get(menu, "screenState"));
    assertEquals(1, Player.get(menu, "selectedSubItem"));

    // the CONTROLS text is longer than the screen: DOWN scrolls to its last line and stops, UP back to the top
    int offset = -1;
    // Pressing DOWN continues until scrollOffset stops changing, i.e. until it is at the last
    // line.
    while (offset != (Integer) Player.get(menu, "scrollOffset")) {
      offset = (Integer) Player.get(menu, "scrollOffset");
      MenuTest.paint(menu);
      Player.key(down);
    }
    assertTrue(offset > 0);
    // One more UP than needed, to show the scrolling stops at 0.
    for (int i = 0; i <= offset; i++) {
      Player.key(up);
    }
    assertEquals(0, Player.get(menu, "scrollOffset"));

    Player.key(Player.LEFT_SOFT);
    assertEquals(2, Player.get(menu, "screenState"));
    Player.key(Player.RIGHT_SOFT);
    assertEquals(0, Player.get(menu, "screenState"));
  }
}
