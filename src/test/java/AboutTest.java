/*
 * Opens the about text from the menu and checks that a digit key brings back the main list.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 11: the about text; any key goes back. */
public class AboutTest {
  @Test
  public void anyKeyGoesBack() throws Exception {
    MenuScreen menu = Player.toMenu();
    int down = Player.action(Canvas.DOWN);
    // Four DOWNs reach the fifth item; screenState 1 is its text.
    Player.key(down, down, down, down, Player.action(Canvas.FIRE));
    assertEquals(1, Player.get(menu, "screenState"));
    MenuTest.paint(menu);
    Player.key(Canvas.KEY_NUM5);
    assertEquals(0, Player.get(menu, "screenState"));
    assertSame(menu, Player.current());
  }
}
