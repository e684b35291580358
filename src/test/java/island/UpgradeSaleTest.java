package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Defense;
import unnamed.IslandSave;

/** Upgrading and selling a tower. */
public class UpgradeSaleTest {

    @Test
    public void upgradePaysAndRaisesTheLevelSaleRefundsHalf() {
        toMainMenu();
        toLevel2();
        frogTo(4, 4);
        build(2);
        waitFor("the tower is built", () -> battle().towers[0] != null, 5000);
        Defense tower = battle().towers[0];

        press(FIRE, 67);
        int gold = IslandSave.gold;
        int cost = tower.getCost();
        press(FIRE, 40);
        assertEquals(gold - cost, IslandSave.gold);
        waitFor("the upgrade", () -> tower.getLevel() == 2, 5000);

        press(FIRE, 67);
        press(DOWN);
        gold = IslandSave.gold;
        assertEquals(IslandSave.towerPrices[1] + cost, tower.getTotalCost());
        int refund = tower.getTotalCost() / 2;
        press(FIRE, 40);
        assertEquals(gold + refund, IslandSave.gold);
        waitFor("the tower is gone", () -> battle().towers[0] == null, 5000);
        assertFalse(tower.isActive());
    }
}
