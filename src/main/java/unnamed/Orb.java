/*
 * A fixed 10 by 10 Animation lasting 24 ticks; it advances a frame whenever getFrame is a positive
 * multiple of five.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Orb extends Animation {
    public Orb(Image image, int frameWidth, int frameHeight) {
        super(image, 10, 10);
        setFixed(true);
    }

    public void restart() {
        super.restart();
        setDuration(24);
    }
    public void advance() {
        super.advance();
        if (getFrame() % 5 == 0 && getFrame() > 0) {
            nextFrame();
        }    
    }
}
