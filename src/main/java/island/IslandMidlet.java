/*
 * Hosts the game as a MIDlet: startApp creates the canvas once and shows it, or shows the order
 * screen once enterLevel has built one. The static state and paused fields coordinate with the
 * canvas loop. Music is stopped on pause, resumed on start and released on exit.
 */
package island;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MusicPlayer;
import unnamed.ResultListener;
import unnamed.OrderCanvas;
import unnamed.ShopText;

public class IslandMidlet extends MIDlet {
    private IslandCanvas canvas;
    public static boolean paused = false;
    private OrderCanvas gameView;
    /**
     * Starts at 2. startApp shows the canvas for 0 or 2 and the order screen for other values
     * except 1; enterLevel sets 3.
     */
    public static byte state = 2;

    public IslandMidlet() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    protected void pauseApp() {
        if (MusicPlayer.playing) {
            MusicPlayer.getInstance().stop();
        }

        // Only in state 2 does pausing raise the flag that freezes the canvas until a key is
        // pressed.
        if (state == 2) {
            paused = true;
        }
    }

    protected void startApp() {
        if (this.canvas == null) {
            this.canvas = new IslandCanvas(this);
        }

        if (state == 0 || state == 2) {
            Display.getDisplay(this).setCurrent(this.canvas);
            if (MusicPlayer.playing) {
                MusicPlayer.getInstance().resume();
            }
        } else if (state != 1 && this.gameView != null) {
            Display.getDisplay(this).setCurrent(this.gameView);
        }
    }

    public final void enterLevel(ResultListener listener, int levelIndex) {
        // Takes the code, name and description from the ShopText arrays at levelIndex, so
        // levelIndex must be valid in each array.
        this.gameView = new OrderCanvas(this, this.canvas, ShopText.itemCodes[levelIndex], ShopText.smsCode, ShopText.version, ShopText.itemNames[levelIndex], ShopText.itemDescriptions[levelIndex]);
        this.gameView.setListener(listener);
        Display.getDisplay(this).setCurrent(this.gameView);
        state = 3;
    }

    public final void exitGame() {
        if (MusicPlayer.playing) {
            MusicPlayer.getInstance().release();
        }

        try {
            this.destroyApp(true);
            this.notifyDestroyed();
        } catch (MIDletStateChangeException error) {
            error.printStackTrace();
        }

    }
}
