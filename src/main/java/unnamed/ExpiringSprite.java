package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shown over the gem while the frog carries it, and over the revived gem; ends after ten seconds.
 */
public final class ExpiringSprite extends Animation {
    private boolean visible;

    public ExpiringSprite(Image image, int frameWidth, int frameHeight) {
        super(image, 30, 20);
    }

    public final void restart() {
        super.restart();
        this.visible = true;
        setDuration(300);
    }

    public final void advance() {
        super.advance();
        if (getFrame() % 5 == 0) {
            nextFrame();
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void paint(Graphics g, int x, int y) {
        if (this.visible) {
            super.paint(g, x, y);
        }
    }
}
