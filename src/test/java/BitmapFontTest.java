import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of BitmapFont that every screen's text rests on. */
public class BitmapFontTest {
  @BeforeClass
  public static void startHost() throws Exception {
    Player.start();
  }

  @Test
  public void readsWidthsAndSettingsPastCommentsAndBlankLines() throws Exception {
    BitmapFont font = new BitmapFont("fonts/test");
    assertEquals(7, font.getLineHeight());

    // each character is followed by the font spacing of 2; a space is 4; a 27th capital width is ignored
    assertEquals(3 + 2 + 4 + 2, font.stringWidth("AB"));
    assertEquals(4 + 2, font.stringWidth("Z"));
    assertEquals(2 + 2 + 4 + 5 + 2, font.stringWidth("a 0"));
    assertEquals(3 + 2, font.charWidth('-'));
    assertEquals(0, font.stringWidth("\u00e9"));

    // the PNG spacing of 3 places each capital in the image
    int[] offsets = (int[]) Player.get(font, "upperOffsets");
    assertArrayEquals(new int[] { 0, 3 + 3, 3 + 3 + 4 + 3 }, Arrays.copyOf(offsets, 3));
  }

  @Test
  public void wrapTextBreaksLinesAndHyphenatesLongWords() throws Exception {
    BitmapFont lcd = Player.midlet.fontLcd;
    assertEquals("AB\nCD\n", lcd.wrapText("AB CD", 20));
    assertEquals("AB CD\n\nE\n", lcd.wrapText("AB CD\n\nE", 40));
    assertEquals("GO\nAB-\nCD-\nEF-\nGH-\nIJ\n", lcd.wrapText("GO ABCDEFGHIJ", 20));
  }

  @Test
  public void splitKeepsEmptyParts() {
    assertEquals(Arrays.asList("1", "2", "", "3"), BitmapFont.split(",", "1,2,,3"));
    assertEquals(Arrays.asList("abc"), BitmapFont.split(",", "abc"));
    assertTrue(BitmapFont.split("\n", "").isEmpty());
    assertArrayEquals(new String[] { "a", "b", "" }, BitmapFont.splitToArray("\n", "a\nb\n"));
  }
}
