/*
 * Defines a tower whose body animation and hit overlay depend on its tier. update cycles three
 * body frames, registerHit drives the overlay from the inherited hit count, and render draws both
 * from the tier's pair of images. Frame sizes are set for tier 0 in reset and for the new tier in
 * upgrade.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tank extends Defense {
    private byte frame;
    private byte atkF;
    /**
     * atked shows the overlay, and atkF picks its frame.
     */
    private boolean atked;
    /**
     * Pixels from the base's bottom to the overlay's bottom. sourceW/sourceH give the body frame
     * size, and sourceW2/sourceH2 the overlay frame size.
     */
    private short shiftY = 37;
    private int sourceW;
    private int sourceH;
    private int sourceW2;
    private int sourceH2;

    public Tank(TowerGame store, Image[] images) {
        super(store, images);
    }

    public final void init() {
        this.setType((byte)7);
        this.initStats();
        this.setSize((byte)2);
    }

    /**
     * The overlay appears at hit 2 with frame 0, switches to frames 1 and 2 at hits 7 and 12, and
     * hides at 16. Any other count at or past getRate() restarts the count at 0.
     */
    public final void registerHit() {
        super.registerHit();
        if (this.getHits() == 2) {
            this.atked = true;
            this.atkF = 0;
        } else if (this.getHits() == 7) {
            this.atkF = 1;
        } else if (this.getHits() == 12) {
            this.atkF = 2;
        } else if (this.getHits() == 16) {
            this.atked = false;
        } else if (this.getHits() >= this.getRate()) {
            this.setHits(0);
        }

    }

    public final void reset() {
        super.reset();
        this.setRadius((byte)5);
        this.atked = false;
        this.shiftY = 37;
        this.sourceW = 35;
        this.sourceH = 37;
        this.sourceW2 = 27;
        this.sourceH2 = 9;
    }

    public final void update() {
        if (this.isActive()) {
            super.update();
            // Body frames 0..2 advance every getRadius() ticks, which is 5 after reset.
            if (this.getTicks() % this.getRadius() == 0) {
                ++this.frame;
                this.frame %= 3;
            }

            // With no targets in range, the overlay is hidden.
            if (this.getInRange() == 0) {
                this.atked = false;
            }

        }
    }

    public final void upgrade() {
        super.upgrade();
        if (this.getTier() == 0) {
            this.shiftY = 37;
            this.sourceW = 35;
            this.sourceH = 37;
            this.sourceW2 = 27;
            this.sourceH2 = 9;
        } else if (this.getTier() == 1) {
            this.shiftY = 40;
            this.sourceW = 45;
            this.sourceH = 40;
            this.sourceW2 = 27;
            this.sourceH2 = 9;
        } else if (this.getTier() == 2) {
            this.shiftY = 50;
            this.sourceW = 48;
            this.sourceH = 50;
            this.sourceW2 = 34;
            this.sourceH2 = 10;
        }

    }

    public final void render(Graphics graphics, int dx, int dy) {
        if (this.isActive()) {
            super.render(graphics, dx, dy);
            // images[2 * tier] holds the body strip and images[2 * tier + 1] the overlay strip.
            // Anchor 33 is BOTTOM | HCENTER, so the overlay sits shiftY pixels above the base.
            graphics.drawRegion(this.images[this.getTier() << 1], this.frame * this.sourceW, 0, this.sourceW, this.sourceH, 0, this.getBaseX() + dx, this.getBaseY() + dy, 33);
            if (this.atked) {
                graphics.drawRegion(this.images[(this.getTier() << 1) + 1], this.atkF * this.sourceW2, 0, this.sourceW2, this.sourceH2, 0, this.getBaseX() + dx, this.getBaseY() - this.shiftY + dy, 33);
            }
        }

    }
}
