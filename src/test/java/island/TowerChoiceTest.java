package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;

/** The tower choice at an empty slot. */
public class TowerChoiceTest {

    private static int selected() {
        return ((Byte) get(canvas.selectMenu, "selected")).byteValue();
    }

    @Test
    public void picksATypeRefusesWhatCostsTooMuchAndBuildsAfterTheBuildTime() {
        toMainMenu();
        toLevel2();
        frogTo(4, 4);
        press(FIRE, 66);
        assertEquals(1, selected());
        press(LEFT);
        assertEquals(8, selected());
        int gold = IslandSave.gold;
        press(FIRE, 40);
        assertEquals(gold - IslandSave.towerPrices[7], IslandSave.gold);
        assertNull(battle().towers[0]);
        waitFor("the tower is built", () -> battle().towers[0] != null, 5000);
        assertEquals(8, battle().towers[0].getType());

        frogTo(9, 4);
        press(FIRE, 66);
        press(RIGHT);
        press(RIGHT);
        assertEquals(3, selected());
        assertTrue(IslandSave.towerPrices[2] > IslandSave.gold);
        gold = IslandSave.gold;
        press(FIRE);
        assertEquals(66, screen());
        assertTrue(((Byte) get(canvas.selectMenu, "alertTimer")).byteValue() > 0);
        assertEquals(gold, IslandSave.gold);
        press(RIGHT_SOFT, 40);
        assertNull(battle().towers[1]);
    }
}
