/*
 * Checks how the MIDlet ranks, saves and reloads its score board through the "highscores" record
 * store. The first test sorts a seven-entry board down to five and round-trips a board through two
 * saves. The second truncates a saved record and checks that a failed load leaves the board in
 * memory unchanged.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** SkyPatrol keeps the five highest scores, and the "highscores" record store keeps them. */
public class HighScoresTest {
  @Test
  public void sortKeepsTheFiveHighestAndTheStoreKeepsTheLast() throws Exception {
    SkyPatrol midlet = Player.start();
    assertFalse(RecordStorage.recordStoreExists("highscores"));

    Player.set(midlet, "highScores", scores("A 300", "B 900", "C 100", "D 900", "E 500", "F 0", "G 700"));
    midlet.sortHighScores();
    // Ties keep their input order, B before D at 900, and the two lowest of seven, C and F, are
    // dropped.
    assertEquals("B 900,D 900,G 700,E 500,A 300,", names(midlet));

    // the first save adds the store's record, the next one replaces it
    midlet.saveHighScores();
    Vector last = scores("H 50", "I 40", "J 30", "K 20", "L 10");
    Player.set(midlet, "highScores", last);
    midlet.saveHighScores();
    Player.set(midlet, "highScores", new Vector());
    // Clearing the board first means only a successful load can make it match the second save.
    assertTrue(midlet.loadHighScores());
    Vector loaded = (Vector) Player.get(midlet, "highScores");
    assertEquals(last.toString(), loaded.toString());
  }

  @Test
  public void aBoardCutShortKeepsTheScoresThatWereThere() throws Exception {
    SkyPatrol midlet = Player.start();
    try {
      Player.set(midlet, "highScores", scores("A 5", "B 4", "C 3", "D 2", "E 1"));
      midlet.saveHighScores();
      byte[] board = RecordStorage.readRecord("highscores");
      // cut inside the last entry, and between the third entry and the fourth
      for (int cut : new int[] { board.length - 2, board.length * 3 / 5 }) {
        RecordStorage.writeRecord(Arrays.copyOf(board, cut), "highscores");
        Player.set(midlet, "highScores", scores("K 9", "L 8", "M 7", "N 6", "O 5"));
        // A truncated record makes the load report failure, and the board set just before survives
        // it unchanged after sorting.
        assertFalse(midlet.loadHighScores());
        midlet.sortHighScores();
        assertEquals("K 9,L 8,M 7,N 6,O 5,", names(midlet));
      }
    } finally {
      RecordStore.deleteRecordStore("highscores");
    }
  }

  private static Vector scores(String... entries) {
    Vector scores = new Vector();
    for (int i = 0; i < entries.length; i++) {
      String[] entry = entries[i].split(" ");
      // The second constructor argument cycles through 0 to 3 and plays no part in the assertions.
      scores.addElement(new HighScore(entry[0], i % 4, Integer.parseInt(entry[1])));
    }
    return scores;
  }

  private static String names(SkyPatrol midlet) throws Exception {
    String names = "";
    for (Object score : (Vector) Player.get(midlet, "highScores")) {
      names += ((HighScore) score).name + " " + ((HighScore) score).score + ",";
    }
    return names;
  }
}
