/*
 * A fixed 9 by 8 Animation lasting 8 ticks; it advances a frame whenever getFrame is a multiple of
 * three, zero included.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Turret3 extends Animation {
    public Turret3(Image image, int frameWidth, int frameHeight) {
        super(image, 9, 8);
        setFixed(true);
    }

    public void restart() {
        super.restart();
        setDuration(8);
    }
    public void advance() {
        super.advance();
        if (getFrame() % 3 == 0) {
            nextFrame();
        }    
    }
}
