package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit from the main menu ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        toMainMenu();
        press(LEFT);
        press(FIRE);
        waitFor("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet, 10000);
    }
}
