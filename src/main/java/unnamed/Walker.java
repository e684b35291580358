/*
 * A defence drawn from a two-frame body strip plus a top image for each tier. A hit counter makes
 * the top image bob vertically and, while in range, picks one of two marks above it. reset
 * restores the tier-0 frame size and offset, and upgrade picks the frame size for the new tier.
 * render draws the body and top in an order that depends on the tier.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Walker extends Defense
{
    // 当前动画帧（0或1）
    private byte frame;

    // 上层图片的纵向偏移
    private byte offsetY;

    // 动画帧宽
    private int frameWidth;

    // 动画帧高
    private int frameHeight;

    public Walker(TowerGame towergame, Image aimage[])
    {
        super(towergame, aimage);

        // Frame size stays 0 until reset sets the tier-0 size.
        frameWidth = 0;
        frameHeight = 0;
    }

    public final void init()
    {
        setType((byte) 2);

        initStats();

        setSize ((byte)2);
    }


    public final void reset()
    {
        super.reset();
        setRadius((byte) 10);
        offsetY = 0;
        frameWidth = 23;
        frameHeight = 14;
    }


    public final void update()
    {
        if (isActive())
        {
            super.update();
            // 每getRadius()帧切换一次动画帧
            if (getTicks() % getRadius() == 0)
            {
                // With the radius of 10 set in reset, the frame flips every 10 ticks.
                frame++;
                frame %= 2;
            }
        }
    }

    // 根据计数调整上层图片的偏移
    public final void registerHit()
    {
        super.registerHit();

        // Hit counts 4, 5, 7 and 9 set offsets 2, 5, 3 and 0. Once hits reach getRate() at any
        // other count, the counter wraps to 0.
        if (getHits() == 4)
            offsetY = 2;
        else
            if (getHits() == 5)
                offsetY = 5;
            else
                if (getHits() == 7)
                    offsetY = 3;
                else
                    if (getHits() == 9)
                        offsetY = 0;
                    else
                        if (getHits() >= getRate())
                            setHits(0);
    }

    // 升级后改变帧尺寸
    public final void upgrade()
    {
        super.upgrade();
        if (getTier() == 0)
        {
            frameWidth = 23;
            frameHeight = 14;
            return;
        }
        if (getTier() == 1)
        {
            frameWidth = 39;
            frameHeight = 22;
            return;
        }
        if (getTier() == 2)
        {
            frameWidth = 44;
            frameHeight = 24;
        }
    }

    public final void render(Graphics g, int i, int j)
    {
        if (isActive())
        {
            super.render(g, i, j);

            if (getInRange() == 1)
            {
                // The marks are two 21x8 cells of images[6], drawn 43 pixels above the base: the
                // first at hit 9 and the second for hits 10 to 14.
                if (getHits() > 8 && getHits() < 10)
                {
                    g.drawRegion(images[6], 0, 0, 21, 8, 0, getBaseX() + i, (getBaseY() - 43) + j, Graphics.BOTTOM | Graphics.HCENTER);
                }
                else
                    if (getHits() >= 10 && getHits() < 15)
                    {
                        g.drawRegion(images[6], 21, 0, 21, 8, 0, getBaseX() + i, (getBaseY() - 43) + j, Graphics.BOTTOM | Graphics.HCENTER);
                    }
            }
            // 低两级先画上层图片，最高级后画
            if (getTier() < 2)
            {
                // For tier t, images[2t] is the body strip and images[2t + 1] the top. Tier 1 uses
                // images[2] with 39x22 frames, so frame 1 is cut from x 39.
                g.drawImage(images[1 + (getTier() << 1)], getBaseX() + i, (getBaseY() - 14) + offsetY + j, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawRegion(images[getTier() << 1], frame * frameWidth, 0, frameWidth, frameHeight, 0, getBaseX() + i, getBaseY() + j, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else
            {
                g.drawRegion(images[getTier() << 1], frame * frameWidth, 0, frameWidth, frameHeight, 0, getBaseX() + i, getBaseY() + j, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawImage(images[1 + (getTier() << 1)], getBaseX() + i, (getBaseY() - 14) + offsetY + j, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

}
