/*
 * Shot animation that, on each restart, sets a duration of 12 and moves to the next frame whenever
 * getFrame() is a multiple of 4.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The shot of tower types 2 and 7.
 */
public final class BlinkingSprite extends Animation {
    public BlinkingSprite(Image image, int frameWidth, int frameHeight) {
        super(image, 15, 15);
        setFixed(true);
    }

    public void restart() {
        super.restart();
        setDuration(12);
    }

    public void advance() {
        super.advance();
        if (getFrame() % 4 == 0) {
            nextFrame();
        }
    }
}
