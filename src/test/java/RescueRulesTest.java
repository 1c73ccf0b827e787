/*
 * Checks rectangle overlap with touching edges counted, the stakes each call to nextLevel raises
 * for levels 2 through 9, and that a rocket parked where unused tank slots sit hits nothing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of RescueCanvas that flying, shooting and the levels rest on. */
public class RescueRulesTest {
  @Test
  public void rectsOverlapWhenTheyShareAnyPoint() throws Exception {
    Player.start();
    RescueCanvas game = Player.game();
    assertTrue(game.rectsOverlap(0, 0, 10, 10, 5, 5, 10, 10));
    // Edges that meet count: x from 0 to 10 and x from 10 to 20 share column 10, while a start at
    // 11 leaves a gap.
    assertTrue(game.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
    assertFalse(game.rectsOverlap(0, 0, 10, 10, 11, 0, 10, 10));
    assertFalse(game.rectsOverlap(0, 0, 10, 10, 0, 11, 10, 10));
    // Containment overlaps either way round, and so does a cross where no corner of one lies in
    // the other.
    assertTrue(game.rectsOverlap(0, 0, 40, 40, 10, 10, 5, 5));
    assertTrue(game.rectsOverlap(10, 10, 5, 5, 0, 0, 40, 40));
    assertTrue(game.rectsOverlap(0, 10, 40, 5, 10, 0, 5, 40));
  }

  @Test
  public void nextLevelRaisesTheStakes() throws Exception {
    RescueCanvas game = Player.fly(0);
    StatusScreen descent = (StatusScreen) Player.get(game, "statusScreen");
    // Expected values indexed from level 2; fuel has seven entries because level 9 is not checked.
    int[] tanks = { 4, 4, 5, 5, 6, 6, 7, 7 };
    int[] difficulty = { 6, 6, 7, 8, 9, 10, 10, 10 };
    int[] targets = { 9, 10, 10, 11, 12, 15, 15, 15 };
    int[] fuel = { 1500, 1300, 1000, 1100, 1500, 1600, 1600 };
    synchronized (game) {
      for (int level = 2; level <= 9; level++) {
        // Zeroing the shields shows that nextLevel refills them to the chopper's strength.
        Player.set(descent, "shields", 0);
        int score = game.score;
        int lives = game.lives;
        int fuelLeft = (Integer) Player.get(game, "fuelCapacity") - (Integer) Player.get(game, "fuelUsed");
        game.nextLevel();

        assertEquals(level, game.level);
        assertEquals(score + 1000 + fuelLeft, game.score);
        assertEquals(lives + 1, game.lives);
        assertEquals(tanks[level - 2], game.tankCount);
        assertEquals(difficulty[level - 2], game.difficulty);
        assertEquals(targets[level - 2], game.rescueTarget);
        if (level <= 8) {
          assertEquals(fuel[level - 2] + game.stamina * 120, Player.get(game, "fuelCapacity"));
        }
        assertEquals(game.strength, Player.get(descent, "shields"));
        // Slots with an x of -100 hold no survivor; all others are counted.
        int survivors = 0;
        for (int x : (int[]) Player.get(game, "personX")) {
          survivors += x == -100 ? 0 : 1;
        }
        assertEquals(game.rescueTarget, survivors);
      }
    }
  }

  @Test
  public void rocketsHitOnlyTheTanksInPlay() throws Exception {
    RescueCanvas game = Player.fly(0);
    int[] rocketX = (int[]) Player.get(game, "rocketX");
    int fuelUsed;
    // a rocket standing still on the top-left corner, where the tank slots not in play lie
    synchronized (game) {
      // A rocket with zero velocity stays at 24,24 while the game runs.
      rocketX[0] = 24;
      ((int[]) Player.get(game, "rocketY"))[0] = 24;
      ((int[]) Player.get(game, "rocketVelX"))[0] = 0;
      ((int[]) Player.get(game, "rocketVelY"))[0] = 0;
      fuelUsed = (Integer) Player.get(game, "fuelUsed");
    }
    // Rising fuel use shows ticks have passed; no score and an unmoved rocket mean no tank slot
    // there was hit.
    Player.waitFor(() -> (Integer) Player.get(game, "fuelUsed") > fuelUsed + 2);
    assertEquals(0, game.score);
    assertEquals(24, rocketX[0]);
  }
}
