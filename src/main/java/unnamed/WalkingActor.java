/*
 * Animates and draws tower type 5 as a two-frame body with a muzzle flash. While the tower is
 * active, update flips the body frame every getRadius() ticks and turns the flash off whenever
 * getInRange() is 0. registerHit turns the flash on at the fourth hit and off at the tenth, and
 * wraps the counter to zero once it reaches getRate(). upgrade sets the frame size for each tier,
 * and render draws the body, then the flash on top while firing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tower type 5, which also fires the cannon: images[tier << 1] its frames, images[(tier << 1) + 1] its muzzle flash.
 */
public final class WalkingActor extends Defense {
    private byte frame;
    private boolean firing;
    private int frameWidth;
    private int frameHeight;

    public WalkingActor(TowerGame game, Image[] images) {
        super(game, images);
    }

    public final void init() {
        this.setType((byte)5);
        this.initStats();
        this.setSize((byte)4);
    }

    public final void registerHit() {
        super.registerHit();
        if (this.getHits() == 4) {
            this.firing = true;
        } else if (this.getHits() == 10) {
            this.firing = false;
        } else if (this.getHits() >= this.getRate()) {
            this.setHits(0);
        }
    }

    public final void reset() {
        super.reset();
        // The radius of 6 also sets the animation period: frame flips each time getTicks() is a
        // multiple of 6.
        this.setRadius((byte)6);
        this.firing = false;
        this.frameWidth = 34;
        this.frameHeight = 30;
    }

    public final void update() {
        if (this.isActive()) {
            super.update();
            if (this.getTicks() % this.getRadius() == 0) {
                ++this.frame;
                this.frame %= 2;
            }
            // Clearing the flag here keeps the flash from staying on when getInRange() drops to 0
            // before the tenth hit.
            if (this.getInRange() == 0) {
                this.firing = false;
            }
        }
    }

    public final void upgrade() {
        super.upgrade();
        if (this.getTier() == 0) {
            this.frameWidth = 34;
            this.frameHeight = 30;
        } else if (this.getTier() == 1) {
            this.frameWidth = 40;
            this.frameHeight = 36;
        } else if (this.getTier() == 2) {
            this.frameWidth = 46;
            this.frameHeight = 44;
        }
    }

    public final void render(Graphics g, int x, int y) {
        if (this.isActive()) {
            super.render(g, x, y);
            g.drawRegion(this.images[this.getTier() << 1], this.frame * this.frameWidth, 0, this.frameWidth, this.frameHeight, 0, this.getBaseX() + x, this.getBaseY() + y, 33);
            if (this.firing) {
                // The flash image directly follows the tier's frame strip, so tier 1 uses
                // images[2] and images[3]; the flash is drawn frameHeight above the base point.
                g.drawImage(this.images[(this.getTier() << 1) + 1], this.getBaseX() + x, this.getBaseY() - this.frameHeight + y, 33);
            }
        }
    }
}
