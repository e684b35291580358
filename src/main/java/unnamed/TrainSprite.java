/*
 * A Defense subtype set to type 6 whose body sprite grows with its tier and whose pose follows its
 * hit counter, with a two-frame overlay drawn above the body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrainSprite extends Defense
{

    public TrainSprite(TowerGame towergame, Image aimage[])
    {
        super(towergame, aimage);
        lift = 0;
    }

    public final void init()
    {
        setType((byte)6);
        initStats();
        setSize((byte)6);
    }

    /**
     * Pose switches to column 1 at five hits and back to 0 at ten; the counter wraps to 0 once it
     * reaches getRate().
     */
    public final void registerHit()
    {
        super.registerHit();
        if(getHits() == 5)
            pose = 1;
        else
        if(getHits() == 10)
            pose = 0;
        else
        if(getHits() >= getRate())
            setHits(0);
    }

    public final void reset()
    {
        super.reset();
        setRadius((byte)7);
        lift = 0;
        frame = 0;
        pose = 0;
        frameWidth = 38;
        frameHeight = 22;
    }

    public final void update()
    {
        if(isActive())
        {
            super.update();
            // The overlay frame toggles between 0 and 1 every getRadius() ticks, which is 7 after
            // reset().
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
        // In each tier frameHeight is 22 plus lift, so the overlay, bottom-anchored lift + 22
        // pixels above the base, sits exactly on top of the body.
        if(getTier() == 0)
        {
            lift = 0;
            frameWidth = 38;
            frameHeight = 22;
        } else
        if(getTier() == 1)
        {
            lift = 8;
            frameWidth = 38;
            frameHeight = 30;
        } else
        if(getTier() == 2)
        {
            lift = 15;
            frameWidth = 38;
            frameHeight = 37;
        }
    }

    public final void render(Graphics g, int i, int j)
    {
        if(isActive())
        {
            super.render(g, i, j);
            g.drawRegion(images[3], frame * 30, 0, 30, 20, 0, getBaseX() + i, getBaseY() - 22 - lift + j, 33);
            // images[getTier()] holds the body for tiers 0 to 2, and images[3] holds the overlay.
            g.drawRegion(images[getTier()], pose * frameWidth, 0, frameWidth, frameHeight, 0, getBaseX() + i, getBaseY() + j, 33);
        }
    }

    private byte frame;
    private byte pose;
    private short lift;
    private int frameWidth;
    private int frameHeight;
}
