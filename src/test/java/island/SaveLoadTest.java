package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;

/** Progress saved in the record store "island" comes back through "continue" after a restart. */
public class SaveLoadTest {

    @Test
    public void progressSurvivesARestart() {
        toMainMenu();
        press(FIRE);
        IslandSave.perfectWins = 3; // three full-health first wins: their bonus is paid on the map being loaded
        waitScreen(100);
        press(FIRE);
        press(LEFT);
        press(FIRE, 102);
        press(FIRE);
        assertEquals(17000, IslandSave.score);
        press(RIGHT_SOFT, 100);
        press(RIGHT_SOFT, 68);
        press(DOWN);
        press(FIRE);
        press(FIRE, 20);

        // a restart: the game's state starts from its first values
        IslandSave.score = 0;
        IslandSave.flags = new byte[5];
        IslandSave.perfectWins = 0;
        IslandSave.coinsPending = 0;
        press(FIRE, 100);
        assertEquals(17000, IslandSave.score);
        assertEquals(1, IslandSave.flags[0]);
    }
}
