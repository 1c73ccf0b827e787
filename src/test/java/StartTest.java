/*
 * Starts SkyPatrol through the Player helper and follows it from the loading screen to the menu.
 * It checks that the loading screen has an image and eight frames, that every public Image field
 * on the midlet and the game is filled, and that the fonts have the expected size, then presses
 * key 5 and waits for a MenuScreen.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 1: the host starts SkyPatrol; loading screen, splash, and a key opens the menu. */
public class StartTest {
  @Test
  public void splashAfterLoadingThenMenuOnAKey() throws Exception {
    SkyPatrol midlet = Player.start();

    SplashScreen loading = (SplashScreen) Player.get(midlet, "loadingScreen");
    assertNotNull(Player.get(loading, "image"));
    assertEquals(8, Player.get(loading, "frameCount"));
    assertTrue(Player.current() instanceof SplashScreen);
    // The shown screen is a SplashScreen but not the loading one.
    assertNotSame(loading, Player.current());

    // every image and font the screens paint with has loaded
    for (Object owner : new Object[] { midlet, Player.game() }) {
      // getFields returns only public fields, inherited ones included, so private images go
      // unchecked.
      for (Field field : owner.getClass().getFields()) {
        if (field.getType() == Image.class) {
          assertNotNull(field.getName(), field.get(owner));
        }
      }
    }
    assertEquals(10, midlet.fontLcd.getLineHeight());
    assertEquals(10, midlet.fontLcdWhite.getLineHeight());
    for (String font : new String[] { "normalFont", "microFont", "microFontBlack" }) {
      assertTrue(font, ((BitmapFont) Player.get(Player.game(), font)).stringWidth("A") > 0);
    }

    Player.key(Canvas.KEY_NUM5);
    Player.waitFor(() -> Player.current() instanceof MenuScreen);
  }
}
