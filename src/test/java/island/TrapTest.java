package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Creature;
import unnamed.TowerGame;

/** The paths the creatures follow: to wherever the frog drops the gem, around trap B, not over trap A;
 * trap B holds the creatures on its cell and lets them go when it ends. */
public class TrapTest {

    /** the cells a creature walks from the base, row * 14 + column each, as far as the path leads */
    private static java.util.List<Integer> route() {
        java.util.List<Integer> cells = new java.util.ArrayList<>();
        int row = 0, column = 1;
        while (TowerGame.path[row][column] != 0 && cells.size() < 196) {
            cells.add(row * 14 + column);
            switch (TowerGame.path[row][column]) {
                case 1 -> column++;
                case 2 -> column--;
                case 4 -> row++;
                default -> row--;
            }
        }
        cells.add(row * 14 + column);
        return cells;
    }

    private static int last(java.util.List<Integer> cells) {
        return cells.get(cells.size() - 1);
    }

    /** waits for a creature about to walk right into the frog's cell (1, 7), sets trap B there and sees it numbered */
    private static Creature trapCreatureAt1x7() {
        Creature[] coming = new Creature[1];
        waitFor("a creature coming to (1, 7)", () -> {
            for (Object o : battle().sprites.toArray()) {
                Creature c = (Creature) o;
                if (c.isActive() && c.getTileX() == 7 && c.getState() == 1
                    && (c.getTileY() == 0 || c.getTileY() == 1 && c.getCenterX() % 24 < 8)) {
                    coming[0] = c;
                    return true;
                }
            }
            return false;
        }, 60000);
        press('3');
        waitFor("the creature stands on trap B with a queue number", () -> coming[0].getBlockA() > 0, 5000);
        return coming[0];
    }

    /** after trap B ends the held creature walks on */
    private static void walksOn(Creature held) {
        waitFor("trap B ends", () -> !battle().trapB.isPlaying(), 20000);
        waitFor("the held creature walks on", () -> held.getBlockA() == 0 && held.getTileY() > 1 || !held.isActive(), 5000);
    }

    @Test
    public void creaturesFollowTheCarriedGemAndGoAroundTraps() {
        toMainMenu();
        toLevel2();
        assertEquals(7 * 14 + 6, last(route()));

        frogTo(6, 7);
        press('1');
        assertFalse(battle().gem.isVisible());
        frogTo(3, 7);
        press('1');
        assertTrue(battle().gem.isVisible());
        assertEquals(7 * 14 + 3, last(route()));
        assertTrue(route().contains(7 * 14 + 1));

        frogTo(1, 7);
        Creature held = trapCreatureAt1x7();
        assertTrue(battle().trapB.isPlaying());
        assertEquals(0, TowerGame.path[7][1]);
        assertEquals(7 * 14 + 3, last(route()));
        assertFalse(route().contains(7 * 14 + 1));
        assertTrue(route().contains(8 * 14 + 2));

        frogTo(2, 8);
        press('3');
        assertTrue(battle().trapA.isPlaying());
        assertEquals(0, TowerGame.path[8][2] & 8);
        assertEquals(0, TowerGame.path[7][2] & 4);

        walksOn(held);
        waitFor("the path opens again", () -> route().contains(7 * 14 + 1), 2000);

        // a second trap B numbers on from the first one's count and still lets its creature go
        frogTo(1, 7);
        waitFor("trap B can be set again", () -> frog().getTrapBTimer() == 0, 20000);
        walksOn(trapCreatureAt1x7());
    }
}
