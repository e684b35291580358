package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;
import unnamed.TowerGame;
import unnamed.TrainScene;

/** The tutorial, level 1: its tips, the actions they ask for; finishing saves and returns to the map. */
public class TutorialTest {

    private static int step() {
        return ((Byte) get(battle(), "step")).byteValue();
    }

    /** frames of play between the tutorial's tips */
    private static final int[] TIP_AT = { 10, 270, 410, 900, 400, 900, 365 };

    /** lets the tutorial's clock run to its next tip, skipping all but its last second and the traps' reloading */
    private static void nextTip(int stage) {
        int counter = ((Byte) get(battle(), "stepCounter")).byteValue();
        int left = Math.max(30, Math.max(frog().getTrapATimer(), frog().getTrapBTimer()));
        if (((Integer) get(battle(), "timer")).intValue() < TIP_AT[counter] - left) {
            set(battle(), "timer", TIP_AT[counter] - left);
        }
        waitFor("tip stage " + stage, () -> battle().stage == stage, 60000);
    }

    private static void actionDone() {
        waitFor("the action is seen", () -> step() == 6, 20000);
        waitFor("the tip can be closed", () -> ((Integer) get(battle(), "cooldown")).intValue() == 0, 5000);
        press(FIRE);
        waitFor("play goes on", () -> battle().stage == 1, 5000);
    }

    @Test
    public void playsThroughTheTutorial() {
        toMainMenu();
        newGame();
        press(FIRE);
        press(FIRE, 40);
        assertTrue(battle() instanceof TrainScene);
        waitIntro();

        nextTip(2);
        for (int page = 0; page < 4; page++) {
            press(FIRE);
        }
        assertEquals(3, battle().stage);
        frogTo(5, 10);
        press(FIRE, 66);
        press(FIRE, 40);
        assertEquals(40, IslandSave.gold);
        actionDone();
        assertNotNull(battle().towers[2]);

        nextTip(2);
        press(FIRE);
        frogTo(6, 7);
        press('1');
        waitFor("the frog carries the gem", () -> !battle().gem.isVisible(), 2000);
        frogTo(0, 7);
        press('1');
        actionDone();
        assertEquals(0, battle().gem.column);

        nextTip(2);
        press(FIRE);
        frogTo(2, 8);
        press('3');
        actionDone();

        nextTip(3);
        frogTo(2, 10);
        press('3');
        actionDone();

        nextTip(2);
        press(FIRE);
        frogTo(6, 8);
        frogTo(5, 8);
        frogTo(5, 9);
        press('3');
        actionDone();

        nextTip(3);
        frogTo(1, 8);
        press('3');
        actionDone();

        nextTip(3);
        assertEquals(7, step());
        waitFor("the tip can be closed", () -> ((Integer) get(battle(), "cooldown")).intValue() == 0, 5000);
        press(FIRE, 100);
        assertEquals(1, IslandSave.wins[0]);
        assertEquals(3, IslandSave.nextStage);
        assertNotNull(unnamed.RecordStoreUtil.loadRecord("island"));
    }
}
