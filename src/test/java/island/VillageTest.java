package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;

/** The village coin shop on map stage 4. */
public class VillageTest {

    @Test
    public void buysWithCoinsRefusesWithoutAndTheBattleFeelsIt() {
        toMainMenu();
        newGame();
        IslandSave.score = 6000; // coins won earlier, set by the test's own call
        press(LEFT);
        press(FIRE, 102);

        press(FIRE);
        assertEquals(3000, IslandSave.score);
        assertEquals(1, IslandSave.flags[0] & 1);
        for (int i = 0; i < 8; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertEquals(0, IslandSave.score);
        assertEquals(1, IslandSave.upgrades[4]);

        press(UP);
        press(FIRE);
        assertEquals(0, IslandSave.upgrades[3]);
        assertTrue(((Byte) get(canvas.villageMenu, "alertTimer")).byteValue() > 0);

        IslandSave.upgrades[4] = 0;
        IslandSave.load();
        assertEquals(1, IslandSave.upgrades[4]);

        press(RIGHT_SOFT, 100);
        press(FIRE);
        press(FIRE, 40);
        assertEquals(165, IslandSave.gold);
        assertEquals(10, ((Integer) get(frog(), "speed")).intValue());
    }
}
