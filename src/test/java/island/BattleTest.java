package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.BuyPanel;
import unnamed.Creature;
import unnamed.IslandSave;

/** A level's waves come, the towers kill them, the win pays its reward and the map its bonus. */
public class BattleTest {

    @Test
    public void wavesComeTowersKillThemAndTheWinIsRewarded() {
        toMainMenu();
        toLevel2();
        assertEquals(0, activeCreatures());
        frogTo(4, 4);
        build(2);
        frogTo(9, 4);
        build(1);
        int gold = IslandSave.gold;
        waitFor("the first creatures", () -> activeCreatures() > 0, 20000);
        Creature first = (Creature) battle().sprites.elementAt(0);
        int startX = first.getCenterX();
        // Passes once the first creature has left its start point, x changed or y no longer 29.
        waitFor("a creature walks", () -> first.getCenterX() != startX || first.getCenterY() != 29, 5000);

        waitFor("the result panel", () -> screen() == 90, 120000);
        // At the result panel no creature is still active.
        for (Object creature : battle().sprites.toArray()) {
            assertFalse(((Creature) creature).isActive());
        }
        assertTrue(IslandSave.gold > gold);
        BuyPanel panel = canvas.buyPanel;
        assertTrue(((Boolean) get(panel, "buyMode")).booleanValue());
        int health = battle().gem.health;
        // The panel's level is the gem's remaining health.
        assertEquals(health, ((Integer) get(panel, "level")).intValue());

        // At full health 5 * 20 * 10 * 2 * 3 / 2 = 3000. At 15 health it is 5 * 15 * 10 * 1 * 3 /
        // 2 = 1125.
        int reward = 5 * health * (2 + 8) * (health == 20 ? 2 : 1) * 3 / 2;
        IslandSave.score = 1000; // coins from earlier wins
        IslandSave.coinsSinceBonus = 100001 - reward; // won since the last bonus: this win reaches the map's 30000
        press(RIGHT);
        press(FIRE, 100);
        assertEquals(1000 + reward + 30000, IslandSave.score);
        assertEquals(0, IslandSave.coinsSinceBonus);
        // wins is indexed by level - 1, so [1] is level 2.
        assertEquals(1, IslandSave.wins[1]);
        assertEquals(5, IslandSave.nextStage);
    }
}
