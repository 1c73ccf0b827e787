import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 8: GAME OVER; 5 goes on: a high score is named and saved, any other score goes to the menu. */
public class GameOverTest {
  @Test
  public void aHighScoreIsNamedAndSaved() throws Exception {
    // 20000 beats the lowest of the default top five (4000).
    crashLastLife(20000);
    Player.key(Canvas.KEY_NUM5);
    HighScoreCanvas scores = (HighScoreCanvas) Player.current();
    assertFalse((Boolean) Player.get(scores, "showingRankings"));

    // UP and DOWN change the letter under the cursor, LEFT and RIGHT move it
    int up = Player.action(Canvas.UP);
    int down = Player.action(Canvas.DOWN);
    Player.key(up, up, Player.action(Canvas.RIGHT), down, Player.action(Canvas.RIGHT), down, up);
    Player.key(Player.action(Canvas.LEFT), Player.action(Canvas.LEFT), Player.action(Canvas.LEFT));
    assertEquals("Ya    ", scores.getName());
    // Right soft saves the name and shows the rankings.
    Player.key(Player.RIGHT_SOFT);
    assertTrue((Boolean) Player.get(scores, "showingRankings"));

    // The record holds an int length followed by that many bytes of the best entry.
    DataInputStream saved = new DataInputStream(new ByteArrayInputStream(RecordStorage.readRecord("highscores")));
    byte[] best = new byte[saved.readInt()];
    saved.readFully(best);
    HighScore highScore = new HighScore();
    highScore.fromBytes(best);
    assertEquals("Ya", highScore.name);
    assertEquals(20000, highScore.score);

    // from the rankings to the menu; the game can't be resumed, and the configuration screen goes back to it
    Player.key(up);
    MenuScreen menu = (MenuScreen) Player.current();
    assertFalse(menu.canResume());
    // FIRE on NEW MISSION opens the configuration screen; right soft comes back.
    Player.key(Player.action(Canvas.FIRE), Player.RIGHT_SOFT);
    assertSame(menu, Player.current());
  }

  @Test
  public void anyOtherScoreGoesToTheMenu() throws Exception {
    // 0 is below every default, so it isn't a high score.
    crashLastLife(0);
    Player.key(Canvas.KEY_NUM5);
    assertTrue(Player.current() instanceof MenuScreen);
  }

  private static void crashLastLife(int score) throws Exception {
    RescueCanvas game = Player.fly(0);
    // With no lives left, the next crash ends the game.
    game.lives = 0;
    game.score = score;
    Player.set(game, "fuelUsed", Player.get(game, "fuelCapacity"));
    Player.waitFor(() -> game.gameOver);
    assertTrue(game.paused);
  }
}
