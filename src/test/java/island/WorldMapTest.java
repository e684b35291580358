package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;
import unnamed.TrainScene;

/** The world map: moving between stages, locked stages, bonus pop-ups, entering a level. */
public class WorldMapTest {

    private static int stage() {
        return ((Byte) get(canvas.mapScene, "stage")).byteValue();
    }

    private static int state() {
        return ((Byte) get(canvas.mapScene, "state")).byteValue();
    }

    @Test
    public void movesBetweenStagesSaysWhichAreLockedAndEntersALevel() {
        toMainMenu();
        press(FIRE);
        assertEquals(30, screen());
        IslandSave.perfectWins = 3; // as if three levels had been won with full health: their bonus waits on the map
        waitScreen(100);
        assertEquals(20000, IslandSave.score);
        assertEquals(0, IslandSave.perfectWins);
        int[] cooldowns = get(canvas.mapScene, "cooldowns");
        assertTrue(cooldowns[2] > 0);
        press(FIRE);
        assertEquals(0, cooldowns[2]);
        assertEquals(1, state());

        assertEquals(1, stage());
        press(RIGHT);
        assertEquals(2, stage());
        press(FIRE);
        assertEquals(3, state());
        waitFor("the message goes", () -> state() == 1, 5000);
        press(RIGHT);
        press(FIRE);
        assertEquals(4, state());
        press(RIGHT_SOFT);
        press(DOWN);
        assertEquals(7, stage());
        press(UP);
        press(LEFT);
        press(LEFT);
        assertEquals(1, stage());

        press(FIRE);
        assertEquals(2, state());
        press(FIRE, 40);
        assertEquals(1, IslandSave.mapIndex);
        assertTrue(battle() instanceof TrainScene);
    }
}
