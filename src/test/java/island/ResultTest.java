package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.IslandSave;
import unnamed.OrderCanvas;

/** Lost: the gem falls, the revive is offered, unpaid it leads to the result panel: retry or the map. */
public class ResultTest {

    private static void loseTheGem() {
        battle().gem.health = 1; // the gem has taken all hits but one: set by the test's own call
        waitFor("the revive offer", () -> Display.getDisplay(midlet).getCurrent() instanceof OrderCanvas, 60000);
        press(RIGHT_SOFT);
        waitScreen(90);
        assertFalse(((Boolean) get(canvas.buyPanel, "buyMode")).booleanValue());
    }

    @Test
    public void aLostGemOffersTheReviveThenRetryOrTheMap() {
        toMainMenu();
        toLevel2();
        loseTheGem();
        assertEquals(0, battle().gem.health);
        int nextStage = IslandSave.nextStage;

        press(LEFT);
        press(FIRE, 40);
        assertEquals(20, battle().gem.health);
        assertEquals(65, IslandSave.gold);
        assertEquals(0, activeCreatures());

        waitIntro();
        loseTheGem();
        press(RIGHT);
        press(FIRE, 100);
        assertEquals(nextStage, IslandSave.nextStage);
        assertEquals(0, IslandSave.wins[1]);
    }
}
