/*
 * An Animation whose duration is set from IslandSave's build time on each restart, and which takes
 * an extra frame step whenever its frame index is a multiple of four.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Turret extends Animation {

    public Turret(Image turretSprites, int x, int y) {
        super(turretSprites, 47, 53);
        setMode((byte) 10);
    }

    @Override
    public final void restart() {
        super.restart();
        // A build time of 33 gives 100.
        int durationMs = IslandSave.getBuildTime() * 100 / 33;
        setDuration(durationMs);
    }

    @Override
    public final void advance() {
        super.advance();
        if (getFrame() % 4 != 0) return;
        nextFrame();
    }
}
