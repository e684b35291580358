/*
 * Animates and draws tower type 1 as a stand with a gun on top. While the tower is active, update
 * flips the two-frame stand animation every getRadius() ticks. registerHit moves the gun to its
 * second pose at the fourth hit and back to the first at the eighth, and wraps the counter to zero
 * once it reaches getRate(). upgrade sets the gun frame size for each tier, and render uses it to
 * select the pose column.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tower type 1: images[0..2] the gun per tier, images[3] its stand.
 */
public final class Walker2 extends Defense
{

    public Walker2(TowerGame towergame, Image aimage[])
    {
        super(towergame, aimage);
    }

    public final void init()
    {
        setType((byte)1);
        initStats();
        setSize((byte)1);
    }

    public final void registerHit()
    {
        super.registerHit();
        // The pose checks come first, so a count equal to getRate() that is also 4 or 8 changes
        // the pose without wrapping.
        if(getHits() == 4)
            pose = 1;
        else
        if(getHits() == 8)
            pose = 0;
        else
        if(getHits() >= getRate())
            setHits(0);
    }

    public final void reset()
    {
        super.reset();
        setRadius((byte)8);
        frame = 0;
        pose = 0;
        frameWidth = 30;
        frameHeight = 24;
    }

    public final void update()
    {
        if(isActive())
        {
            super.update();
            if(getTicks() % getRadius() == 0)
            {
                frame++;
                frame %= 2;
            }
        }
    }

    public final void upgrade()
    {
        super.upgrade();
        if(getTier() == 0)
        {
            frameWidth = 30;
            frameHeight = 24;
        } else
        if(getTier() == 1)
        {
            frameWidth = 36;
            frameHeight = 30;
        } else
        if(getTier() == 2)
        {
            frameWidth = 40;
            frameHeight = 36;
        }
    }

    public final void render(Graphics g, int i, int j)
    {
        if(isActive())
        {
            super.render(g, i, j);
            // Anchor 33 is BOTTOM | HCENTER (32 | 1), and the stand always reads a fixed 30 by 20
            // cell whatever the tier.
            g.drawRegion(images[3], frame * 30, 0, 30, 20, 0, getBaseX() + i, getBaseY() + j, 33);
            // The gun is drawn 16 pixels above the base point; at tier 2, pose 1 reads a 40 by 36
            // cell starting at x 40 of images[2].
            g.drawRegion(images[getTier()], pose * frameWidth, 0, frameWidth, frameHeight, 0, getBaseX() + i, getBaseY() - 16 + j, 33);
        }
    }

    private byte frame;
    private byte pose;
    private int frameWidth;
    private int frameHeight;
}
