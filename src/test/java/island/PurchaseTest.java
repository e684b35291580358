package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.IslandSave;
import unnamed.OrderCanvas;
import unnamed.SaveData;

/**
 * The paid activation: level 2 asks for it; "确定" sends the order, which the emulator never
 * delivers, so it fails; "返回" goes back to the map, which was told the order is unpaid.
 */
public class PurchaseTest {

    private static Object current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    @Test
    public void theActivationOrderStaysUnpaidAndReturnsToTheMap() {
        toMainMenu();
        newGame();
        IslandSave.nextStage = 3;
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        waitFor("the order", () -> current() instanceof OrderCanvas, 5000);
        OrderCanvas order = (OrderCanvas) current();
        assertEquals(3, IslandMidlet.state);

        press(LEFT_SOFT);
        waitFor("the order fails", () -> "返回".equals(get(order, "cmdBack")) && "".equals(get(order, "cmdOk")), 10000);
        assertFalse(((Boolean) get(order, "result")).booleanValue());
        assertEquals(0, SaveData.payLevel);

        press(RIGHT_SOFT);
        waitFor("the map", () -> current() == canvas, 5000);
        assertEquals(100, screen());
        assertEquals(1, ((Byte) get(canvas.mapScene, "state")).byteValue());
        assertEquals(0, IslandSave.slot);
        assertEquals(2, IslandMidlet.state);
    }
}
