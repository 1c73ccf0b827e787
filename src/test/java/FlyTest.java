import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 4: GET READY, 5 begins; turn, thrust, rockets kill tanks; tank fire and empty fuel cost lives. */
public class FlyTest {
  @Test
  public void flyShootAndCrash() throws Exception {
    // start() rather than fly(), so the GET READY state can be checked before 5 is pressed.
    Player.start();
    Player.midlet.startLevel(0);
    RescueCanvas game = Player.game();
    Player.calm(game);
    Player.waitFor(() -> Player.current() == game);
    assertTrue(game.readyPhase && game.paused);
    Player.key(Canvas.KEY_NUM5);
    assertFalse(game.readyPhase || game.paused);

    // a tank below the chopper, facing it, fires and the hit crashes the chopper
    synchronized (game) {
      int[] tankDir = (int[]) Player.get(game, "tankDir");
      tankDir[0] = 0;
      ((int[]) Player.get(game, "tankBaseDir"))[0] = 0;
      ((int[]) Player.get(game, "tankX"))[0] = (Integer) Player.get(game, "chopperX");
      ((int[]) Player.get(game, "tankY"))[0] = (Integer) Player.get(game, "chopperY") + 60;
    }
    // The hit costs one of the 3 lives.
    Player.waitFor(() -> game.lives == 2);
    // A crash goes back to GET READY.
    assertTrue(game.readyPhase);
    // The tank set up above is moved away again, so the next flight isn't shot down.
    Player.calm(game);
    Player.key(Canvas.KEY_NUM5);

    // LEFT turns, UP thrusts, and the flight burns fuel
    int fuelUsed = (Integer) Player.get(game, "fuelUsed");
    int left = Player.action(Canvas.LEFT);
    Player.send(game, "keyPressed", left);
    // LEFT is held until the heading has changed.
    Player.waitFor(() -> (Integer) Player.get(game, "heading") != 0);
    Player.send(game, "keyReleased", left);
    int x = (Integer) Player.get(game, "chopperX");
    int y = (Integer) Player.get(game, "chopperY");
    int up = Player.action(Canvas.UP);
    Player.send(game, "keyPressed", up);
    // UP is held until the chopper has moved either way.
    Player.waitFor(() -> (Integer) Player.get(game, "chopperX") != x || (Integer) Player.get(game, "chopperY") != y);
    Player.send(game, "keyReleased", up);
    assertTrue((Integer) Player.get(game, "fuelUsed") > fuelUsed);

    // FIRE launches a rocket; a tank in its way is destroyed for 200, 500 or 1000
    synchronized (game) {
      Player.key(Player.action(Canvas.FIRE));
      ((int[]) Player.get(game, "tankX"))[0] = ((int[]) Player.get(game, "rocketX"))[0] - 24;
      ((int[]) Player.get(game, "tankY"))[0] = ((int[]) Player.get(game, "rocketY"))[0] - 24;
    }
    Player.waitFor(() -> ((boolean[]) Player.get(game, "tankHit"))[0]);
    assertTrue(game.score == 200 || game.score == 500 || game.score == 1000);

    // the HUD, arrows and sprites paint
    game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());

    // an empty fuel tank crashes the chopper too
    Player.set(game, "fuelUsed", Player.get(game, "fuelCapacity"));
    Player.waitFor(() -> game.lives == 1);
  }
}
