package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.BossStage;
import unnamed.Creature;
import unnamed.IslandSave;

/** The boss level: the Spawner brings creatures out, the Dropper lands on the frog and swaps its keys. */
public class BossTest {

    private static Creature first(int kind) {
        for (Object o : battle().sprites.toArray()) {
            Creature creature = (Creature) o;
            if (creature.getKind() == kind && creature.isActive()) {
                return creature;
            }
        }
        return null;
    }

    @Test
    public void theSpawnerSpawnsAndTheDropperSwapsTheFrogsKeys() {
        toMainMenu();
        newGame();
        IslandSave.nextStage = 14; // the eleven levels won, set by the test's own call
        IslandSave.bossState = 1;
        press(RIGHT);
        press(FIRE);
        press(FIRE, 40);
        assertEquals(12, IslandSave.mapIndex);
        assertTrue(battle() instanceof BossStage);
        waitIntro();
        frogTo(11, 13);

        waitFor("the Dropper lands on the frog", () -> ((Byte) get(frog(), "blinkTimer")).byteValue() > 0, 30000);
        Creature dropper = first(18);
        assertEquals(frog().getY() / 30, dropper.getCenterY() / 30);
        int x = frog().getX();
        hold(LEFT, "the frog goes the other way", () -> frog().getX() > x + 10);

        waitFor("a spawned creature", () -> first(battle().unlockOrder[0]) != null, 30000);
        Creature spawner = first(17);
        Creature spawned = first(battle().unlockOrder[0]);
        assertTrue(Math.abs(spawned.getTileX() - spawner.getTileX()) + Math.abs(spawned.getTileY() - spawner.getTileY()) <= 1);
    }
}
