package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The phone pauses the MIDlet; the game stands still under its overlay until a key. */
public class PauseTest {

    @Test
    public void aPauseHoldsTheBattleUntilAKey() throws Exception {
        toMainMenu();
        toLevel2();
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(IslandMidlet.paused);
        MIDletBridge.getMIDletAccess().startApp();
        int tick = battle().getTickCount();
        frames(10);
        assertEquals(tick, battle().getTickCount());
        assertTrue(IslandMidlet.paused);

        press(DOWN);
        assertFalse(IslandMidlet.paused);
        assertEquals(40, screen());
        waitFor("the battle goes on", () -> battle().getTickCount() > tick, 2000);
    }
}
