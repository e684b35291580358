/*
 * Animates and draws the slowing tower. While the tower is active, update toggles a two-frame base
 * animation every getRadius() ticks. upgrade chooses the frame size for the current tier. render
 * draws, in order, the charge image, the base frame and the top. registerHit wraps the hit counter
 * to zero once it reaches getRate(), and render shows the charge only for hit counts 3 to 5 while
 * getInRange() is 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tower type 4, the one that slows: images[tier << 1] its base frames, images[1 + (tier << 1)] its top,
 * images[6] the charge shown before a shot.
 */
public final class Boss extends Defense
{
    private byte frame;

    private int frameWidth;

    private int frameHeight;

    public Boss(TowerGame towergame, Image aimage[])
    {
        super(towergame, aimage);
    }

    public final void init()
    {
        setType((byte) 4);
        initStats();
        setSize((byte) 4);
    }

    public final void reset()
    {
        super.reset();
        // The radius of 10 is also the tick period of the base animation in update.
        setRadius((byte) 10);
        frameWidth = 26;
        frameHeight = 16;
    }

    public final void update()
    {
        if (isActive())
        {
            super.update();
            // frame alternates between 0 and 1 each time getTicks() is a multiple of the radius.
            if (getTicks() % getRadius() == 0)
            {
                frame++;
                frame %= 2;
            }
        }
    }

    public final void registerHit()
    {
        super.registerHit();
        if (getHits() >= getRate())
            setHits(0);
    }

    public final void upgrade()
    {
        super.upgrade();
        if (getTier() == 0)
        {
            frameWidth = 26;
            frameHeight = 16;
        }
        else if (getTier() == 1)
        {
            frameWidth = 36;
            frameHeight = 22;
        }
        else if (getTier() == 2)
        {
            frameWidth = 44;
            frameHeight = 26;
        }
    }

    public final void render(Graphics g, int i, int j)
    {
        if (isActive())
        {
            super.render(g, i, j);
            if (getInRange() == 1 && getHits() > 2 && getHits() < 6)
            {
                g.drawRegion(images[6], 0, 0, 21, 8, 0, getBaseX() + i, (getBaseY() - 43) + j, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // Source x is frame * frameWidth, so tier 1 with frame 1 reads a 36 by 22 cell
            // starting at x 36 of images[2].
            g.drawRegion(images[getTier() << 1], frame * frameWidth, 0, frameWidth, frameHeight, 0, getBaseX() + i, getBaseY() + j, Graphics.BOTTOM | Graphics.HCENTER);
            // The top is bottom-anchored at the base's upper edge, frameHeight above the base
            // point.
            g.drawImage(images[1 + (getTier() << 1)], getBaseX() + i, (getBaseY() - frameHeight) + j, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
