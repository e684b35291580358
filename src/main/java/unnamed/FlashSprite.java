/*
 * Shot animation that, on each restart, sets a duration of 9 and moves to the next frame whenever
 * getFrame() is a multiple of 3.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The shot of tower type 1.
 */
public final class FlashSprite extends Animation {
    public FlashSprite(Image image, int frameWidth, int frameHeight) {
        super(image, 9, 9);
        setFixed(true);
    }

    public void restart() {
        super.restart();
        setDuration(9);
    }

    public void advance() {
        super.advance();
        if (getFrame() % 3 == 0) {
            nextFrame();
        }
    }
}
