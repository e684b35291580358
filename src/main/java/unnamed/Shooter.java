/*
 * An animation with fixed 23x24 frames whose duration is reset to 100 on each restart.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Shooter extends Animation {
    public Shooter(Image image, int frameWidth, int frameHeight) {
        super(image, 23, 24);
        this.setMode((byte) 9);
        this.setFixed(true);
    }

    public final void restart() {
        super.restart();
        this.setDuration(100);
    }

    public final void advance() {
        super.advance();
        // When the frame counter is a positive multiple of 5, the animation steps one frame and
        // stops at the last one.
        if (this.getCurrentFrame() < this.getFrameCount() - 1 && this.getFrame() % 5 == 0 && this.getFrame() > 0) {
            this.nextFrame();
        }

    }
}
