/*
 * A fixed 9 by 8 Animation lasting 29 ticks; it advances a frame whenever getFrame is a positive
 * multiple of ten.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Gem extends Animation {
    public Gem(Image image, int frameWidth, int frameHeight) {
        super(image, 9, 8);
        setFixed(true);
    }

    public void restart() {
        super.restart();
        setDuration(29);
    }
    
    public void advance() {
        super.advance();
        if (getFrame() % 10 == 0 && getFrame() > 0) {
            nextFrame();
        }    
    }
}
