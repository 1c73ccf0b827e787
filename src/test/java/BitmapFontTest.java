import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of BitmapFont that every screen's text rests on. */
public class BitmapFontTest {
  @BeforeClass
  public static void startHost() throws Exception {
    Player.start();
  }

  @Test
  public void readsWidthsAndSettingsPastCommentsBlankLinesAndCrlf() throws Exception {
    // The fixture font under fonts/test, with spacing 2, a space of 4 and a PNG spacing of 3.
    BitmapFont font = new BitmapFont("fonts/test");
    assertEquals(7, font.getLineHeight());

    // each character is followed by the font spacing of 2; a space is 4; a 27th capital width is ignored
    assertEquals(3 + 2 + 4 + 2, font.stringWidth("AB"));
    assertEquals(4 + 2, font.stringWidth("Z"));
    assertEquals(2 + 2 + 4 + 5 + 2, font.stringWidth("a 0"));
    assertEquals(3 + 2, font.charWidth('-'));
    // A character the font has no width for counts as 0.
    assertEquals(0, font.stringWidth("\u00e9"));

    // the PNG spacing of 3 places each capital in the image
    int[] offsets = (int[]) Player.get(font, "upperOffsets");
    // Offsets are the running sum of capital widths 3 and 4, each followed by the PNG spacing of
    // 3.
    assertArrayEquals(new int[] { 0, 3 + 3, 3 + 3 + 4 + 3 }, Arrays.copyOf(offsets, 3));
  }

  @Test
  public void wrapTextBreaksLinesAndHyphenatesLongWords() throws Exception {
    BitmapFont lcd = Player.midlet.fontLcd;
    assertEquals("AB\nCD", lcd.wrapText("AB CD", 20));
    // Blank lines in the text are kept.
    assertEquals("AB CD\n\nE", lcd.wrapText("AB CD\n\nE", 40));
    // A word too long for a line is cut with a hyphen on each line but the last.
    assertEquals("GO\nAB-\nCD-\nEF-\nGH-\nIJ", lcd.wrapText("GO ABCDEFGHIJ", 20));
    assertEquals("AB-\nCD-\nEF-\nGH-\nIJ", lcd.wrapText("ABCDEFGHIJ", 20));
  }

  @Test
  public void drawStyledStringCountsWrappedLinesAndFillsEachLinesBackground() {
    BitmapFont lcd = Player.midlet.fontLcd;
    Image image = Image.createImage(40, 40);
    Graphics g = image.getGraphics();
    // The return value is the number of lines drawn.
    assertEquals(2, lcd.drawStyledString(g, "AB CD", 0, 0, -1, 20));

    // two lines of a space each (4 wide, 10 high): each line's own width gets the background
    g.setColor(0);
    g.fillRect(0, 0, 40, 40);
    lcd.drawStyledString(g, " \n ", 0, 0, 0xff0000, 0);
    int[] pixel = new int[1];
    // (1, 11) lies in the second line, so it gets the red background.
    image.getRGB(pixel, 0, 1, 1, 11, 1, 1);
    assertEquals(0xff0000, pixel[0] & 0xffffff);
    // (6, 1) lies past the 4-pixel space of the first line, so it stays black.
    image.getRGB(pixel, 0, 1, 6, 1, 1, 1);
    assertEquals(0, pixel[0] & 0xffffff);
  }

  @Test
  public void splitKeepsEmptyParts() {
    assertEquals(Arrays.asList("1", "2", "", "3"), BitmapFont.split(",", "1,2,,3"));
    assertEquals(Arrays.asList("abc"), BitmapFont.split(",", "abc"));
    // Empty input gives no parts, yet a trailing separator gives a trailing empty part.
    assertTrue(BitmapFont.split("\n", "").isEmpty());
    assertArrayEquals(new String[] { "a", "b", "" }, BitmapFont.splitToArray("\n", "a\nb\n"));
  }
}
