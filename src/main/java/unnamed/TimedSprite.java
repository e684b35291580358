package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Trap B: blocks its floor cell; from frame 300 TowerGame lets the waiting creatures go.
 */
public final class TimedSprite extends Animation {
    public TimedSprite(Image image) {
        super(image);
        setMode((byte) 11);
    }

    public final void restart() {
        super.restart();
        // 10 s * 30 = 300 frames, the same frame at which TowerGame lets the waiting creatures go.
        setDuration(IslandSave.getTrapLife() * 30);
    }
}
