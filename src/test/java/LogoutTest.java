/*
 * Chooses the last menu item and waits until the emulator no longer runs this MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 12: LOG-OUT ends the MIDlet. */
public class LogoutTest {
  @Test
  public void logOutEndsTheMidlet() throws Exception {
    Player.toMenu();
    // UP wraps the cursor from the first item to the sixth.
    Player.key(Player.action(Canvas.UP));
    Player.send(Player.current(), "keyPressed", Player.action(Canvas.FIRE));
    Player.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Player.midlet);
  }
}
