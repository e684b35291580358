package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The gem the creatures walk to; the frog can carry it. The path is searched from its cell.
 */
public final class MovingSprite {
    /** row of the gem's cell */
    public byte row;
    /** column of the gem's cell */
    public byte column;
    /** 20 is full */
    public int health;
    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int frame;
    private int tick;
    private int x;
    private int y;
    private boolean active;
    private int invincibleTimer;

    public MovingSprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.reset();
    }

    public final void reset() {
        this.health = 20;
        this.invincibleTimer = 0;
        this.active = true;
        this.frame = 0;
        // Starts at x 154, y 238, which is column 6, row 7.
        this.setPosition(6 * 24 + 10, 7 * 30 + 28);
    }

    public final void update() {
        ++this.tick;
        if (this.tick % 5 == 0) {
            // The next frame comes every 5 ticks and wraps after the frames across the strip
            // (image width / frameWidth).
            this.frame = (this.frame + 1) % (this.image.getWidth() / this.frameWidth);
        }
        if (this.invincibleTimer > 0) {
            --this.invincibleTimer;
        }
    }

    public final void paint(Graphics g, int dx, int dy) {
        // While invincible it is drawn only 2 ticks in every 4, so it blinks.
        if (this.active && (this.invincibleTimer == 0 || this.tick % 4 < 2)) {
            g.drawRegion(this.image, this.frame * this.frameWidth, 0, this.frameWidth, this.frameHeight, 0, this.x + dx, this.y + dy, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public final boolean isInvincible() {
        return this.invincibleTimer > 0;
    }

    /** a creature of this group reached the gem */
    public final void damage(int group) {
        this.health -= group;
        // Health stops at 0 and never goes below it.
        if (this.health < 0) {
            this.health = 0;
        }
    }

    /** invincible for ten seconds */
    public final void revive() {
        this.invincibleTimer = 300;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // Cells are 24 wide and 30 tall. y is the gem's bottom edge (BOTTOM anchor), so the cell
        // is the one it stands in.
        this.row = (byte) (y / 30);
        this.column = (byte) (x / 24);
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    /** centre of the drawn gem */
    public final int getScreenX() {
        return this.x;
    }

    public final int getScreenY() {
        // y is the bottom edge, so half the frame height up is the centre.
        return this.y - this.frameHeight / 2;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isVisible() {
        return this.active;
    }
}
