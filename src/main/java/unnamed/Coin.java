/*
 * A fixed 16 by 14 Animation lasting 29 ticks; it advances a frame whenever getFrame is a positive
 * multiple of five.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Coin extends Animation {
    
    public Coin(Image image, int frameWidth, int frameHeight) {
        super(image, 16, 14);
        setFixed(true);
    }

    public void restart() {
        super.restart();
        setDuration(29);
    }
    
    public void advance() {
        super.advance();
        if (getFrame() % 5 == 0 && getFrame() > 0) {
            nextFrame();
        }    
    }
    
}
