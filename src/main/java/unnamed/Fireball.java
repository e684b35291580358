/*
 * A fixed animation that lasts 17 ticks after each restart and steps its frame every 4 ticks.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Fireball extends Animation
{
    
    public Fireball(Image image, int frameWidth, int frameHeight)
    {
        super(image, 23, 24);
        setFixed(true);
    }

    public final void restart()
    {
        super.restart();
        setDuration(17);
    }

    // 每4帧前进一格
    public final void advance() { super.advance(); if (getFrame() % 4 == 0) nextFrame(); }
}
