package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.IslandSave;
import unnamed.OrderCanvas;
import unnamed.PurchaseMenu;
import unnamed.TowerGame;

/** The game menu and the shop, in battle and on the map. */
public class GameMenuShopTest {

    private static void orderUnpaid() {
        waitFor("the order", () -> Display.getDisplay(midlet).getCurrent() instanceof OrderCanvas, 5000);
        press(RIGHT_SOFT);
        waitFor("back in the game", () -> Display.getDisplay(midlet).getCurrent() == canvas, 5000);
        assertEquals(68, screen());
    }

    @Test
    public void theMenuPausesResumesRestartsAndLeavesAndTheShopSellsOnlyWhenPaid() {
        toMainMenu();
        toLevel2();
        PurchaseMenu menu = canvas.purchaseMenu;
        press(RIGHT_SOFT, 68);
        int tick = battle().getTickCount();
        frames(10);
        assertEquals(tick, battle().getTickCount());
        press(FIRE, 40);
        waitFor("the battle goes on", () -> battle().getTickCount() > tick, 2000);

        press(LEFT_SOFT, 68);
        int gold = IslandSave.gold;
        press(FIRE);
        orderUnpaid();
        assertEquals(gold, IslandSave.gold);
        menu.onPaymentResult(true); // the order for 无限资源 paid, by the test's own call
        assertEquals(99999, IslandSave.gold);
        press(DOWN);
        press(FIRE);
        orderUnpaid();
        assertFalse(TowerGame.isFrozen());
        menu.onPaymentResult(true); // 时间停止 paid, by the test's own call
        assertTrue(TowerGame.isFrozen());

        press(RIGHT_SOFT, 40);
        press(RIGHT_SOFT, 68);
        assertEquals(1, ((Byte) get(menu, "index")).byteValue());
        press(FIRE);
        assertEquals(68, screen());
        press(FIRE, 40);
        assertEquals(65, IslandSave.gold);
        waitIntro();

        press(RIGHT_SOFT, 68);
        press(DOWN);
        press(FIRE);
        press(FIRE, 100);

        press(RIGHT_SOFT, 68);
        press(FIRE, 100);
        press(LEFT_SOFT, 68);
        int score = IslandSave.score;
        press(FIRE);
        orderUnpaid();
        assertEquals(score, IslandSave.score);
        menu.onPaymentResult(true); // 45000金币 paid, by the test's own call
        assertEquals(score + 45000, IslandSave.score);
        press(RIGHT_SOFT, 100);
    }
}
