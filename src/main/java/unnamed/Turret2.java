/*
 * An animation in mode 12 whose duration, set on each restart, is IslandSave.getTrapLife() times
 * 30 ticks; advance adds nothing to the parent.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Turret2 extends Animation
{

    public Turret2(Image image)
    {
        super(image);

        setMode((byte) 12);
    }

    // 时长随IslandSave.getTrapLife()变化
    public final void restart()
    {
        super.restart();

        setDuration(IslandSave.getTrapLife() * 30);
    }

    public final void advance()
    {
        super.advance();
    }
}
