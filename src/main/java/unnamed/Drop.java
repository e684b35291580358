/*
 * A Mover in mode 7 whose lifetime and the boost it grants both come from per-type tables in
 * IslandSave. It advances its frame every 5 ticks.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Drop extends Mover
{

    public Drop(Image image, int frameWidth, int frameHeight)
    {
        super(image, 18, 4);
        setMode((byte) 7);
    }

    // 时长取决于类型
    public final void restart()
    {
        super.restart();
        setDuration(IslandSave.dropLifetimes[getType()] * 30);
    }

    // 每5帧前进一格
    public final void advance()
    {
        super.advance();
        if (getFrame() % 5 == 0)
            nextFrame();
    }

    // 按类型对目标施加效果
    protected final void onTriggered(Creature creature)
    {
        super.onTriggered(creature);
        // For type 1 the second boost value is (1 + 1) * 20 = 40.
        creature.applyBoost(IslandSave.boostLengths[getType()] * 15, (getType() + 1) * 20);
    }
}
