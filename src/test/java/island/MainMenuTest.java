package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;
import unnamed.MenuScreen;

/** The main menu's six entries, help pages, about slide, reset question, continue. */
public class MainMenuTest {

    private static int selection() {
        return ((Byte) get(canvas.menuScreen, "selection")).byteValue();
    }

    private static int mode() {
        return ((Byte) get(canvas.menuScreen, "mode")).byteValue();
    }

    @Test
    public void movesBetweenEntriesShowsPagesAndKeepsTheSaveUnlessReset() {
        start();
        waitScreen(10);
        IslandSave.score = 1234;
        IslandSave.save(); // an earlier game's save, written by the test's own call
        IslandSave.score = 0;
        press(LEFT_SOFT, 20);
        MenuScreen menu = canvas.menuScreen;
        assertEquals(1, selection());

        press(LEFT);
        press(LEFT);
        assertEquals(5, selection());
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        assertEquals(2, selection());

        press(RIGHT);
        press(FIRE);
        assertEquals(1, mode());
        press(DOWN);
        press(DOWN);
        assertEquals(2, ((Byte) get(menu, "index")).byteValue());
        press(RIGHT_SOFT);
        assertEquals(0, mode());

        press(RIGHT);
        press(FIRE);
        assertEquals(2, mode());
        waitFor("the about slide scrolls by", () -> mode() == 0, 20000);

        press(RIGHT);
        press(RIGHT);
        assertEquals(0, selection());
        press(FIRE);
        assertEquals(3, mode());
        press(RIGHT_SOFT);
        assertEquals(0, mode());

        press(RIGHT);
        press(FIRE, 100);
        assertEquals(1234, IslandSave.score);
    }
}
