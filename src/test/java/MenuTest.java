import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 2: six items; UP/DOWN wrap; FIRE or left soft chooses; RESUME MISSION is dimmed with no game on. */
public class MenuTest {
  @Test
  public void cursorWrapsAndChooses() throws Exception {
    MenuScreen menu = Player.toMenu();
    SkyPatrol midlet = Player.midlet;

    Player.key(Player.action(Canvas.UP));
    // UP from the first of six items wraps to index 5.
    assertEquals(5, Player.get(menu, "selectedIndex"));
    Player.key(Player.action(Canvas.DOWN), Player.action(Canvas.DOWN));
    assertEquals(1, Player.get(menu, "selectedIndex"));

    // RESUME MISSION with no game on: the deselected cursor, and nothing happens
    assertEquals(pixel(midlet.menuDeselectedImage, 0, 0), pixel(paint(menu), 36, 76 + 16 + 1));
    // Neither FIRE nor left soft does anything here.
    Player.key(Player.action(Canvas.FIRE), Player.LEFT_SOFT);
    assertSame(menu, Player.current());

    Player.key(Player.action(Canvas.UP));
    assertEquals(pixel(midlet.menuSelectedImage, 0, 0), pixel(paint(menu), 36, 76 + 1));
    Player.key(Player.LEFT_SOFT);
    Player.waitFor(() -> Player.current() instanceof OptionsCanvas);
  }

  static Image paint(Canvas screen) {
    Image image = Image.createImage(screen.getWidth(), screen.getHeight());
    ((MenuScreen) screen).paint(image.getGraphics());
    return image;
  }

  static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0];
  }
}
