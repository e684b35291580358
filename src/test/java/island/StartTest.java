package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;
import unnamed.MusicPlayer;

/** The MIDlet starts in the emulator on the music prompt; "yes" loads the main menu with music on. */
public class StartTest {

    @Test
    public void startsOnTheMusicPromptAndYesLeadsToTheMainMenu() {
        start();
        assertEquals(10, screen());
        press(LEFT_SOFT);
        assertEquals(30, screen());
        waitScreen(20);
        assertTrue(MusicPlayer.playing);
        assertEquals(10, IslandSave.savedVolume);
        assertNotNull(canvas.menuScreen);
    }
}
