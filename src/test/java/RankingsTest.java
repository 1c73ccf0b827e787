/*
 * Opens the rankings from the menu with no saved board and checks the five default entries,
 * highest first, then goes back with left soft.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 9: the top five, highest first (the defaults with no store); any key goes back. */
public class RankingsTest {
  @Test
  public void topFiveHighestFirst() throws Exception {
    Player.toMenu();
    // Two DOWNs reach the third menu item, the rankings.
    Player.key(Player.action(Canvas.DOWN), Player.action(Canvas.DOWN), Player.action(Canvas.FIRE));
    HighScoreCanvas rankings = (HighScoreCanvas) Player.current();
    assertTrue((Boolean) Player.get(rankings, "showingRankings"));
    Vector scores = (Vector) Player.get(rankings, "scores");
    String shown = "";
    for (int i = 0; i < scores.size(); i++) {
      shown += ((HighScore) scores.elementAt(i)).name + " " + ((HighScore) scores.elementAt(i)).score + ",";
    }
    // Five entries in descending score order; with no store these are the defaults.
    assertEquals("Rob 12000,Alex 10000,Ben 8000,Kay 6000,Babu 4000,", shown);

    Player.key(Player.LEFT_SOFT);
    assertTrue(Player.current() instanceof MenuScreen);
  }
}
