/*
 * A Defense of type 3 with a two-frame base animation and a body sprite that depends on tier.
 * update flips phase every getRadius ticks. registerHit swaps facing at hit counts 5 and 8 and
 * wraps the count at getRate. reset and upgrade pick the frame size and vertical offset that
 * render uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hero extends Defense {

	private short			hitWidth	= 22;
	private byte			facing;
	private byte			phase;

	private int				frameWidth	= 0;
	private int				frameHeight	= 0;

	public Hero(TowerGame dungeon, Image[] images) {
		super(dungeon, images);
	}

	public void init() {
		setType((byte) 3);
		initStats();
		setSize((byte) 3);
	}

	public final void registerHit() {
		super.registerHit();

		// Hit 5 shows the second facing frame and hit 8 returns to the first; e.g. with a rate of
		// 10 the count resets on the tenth hit.
		if (getHits() == 5) {
			facing = 1;
		} else if (getHits() == 8) {
			facing = 0;
		} else if (getHits() >= getRate()) {
			setHits(0);
		}
	}

	public void reset() {
		super.reset();

		setRadius((byte) 10);
		phase = 0;
		hitWidth = 22;
		frameWidth = 31;
		frameHeight = 27;
	}

	public void update() {
		if (isActive()) {
			super.update();

			// With radius 10, phase alternates 0 and 1 every ten ticks.
			if (getTicks() % getRadius() == 0) {
				phase++;
				phase %= 2;
			}
		}
	}

	public void upgrade() {
		super.upgrade();

		if (getTier() == 0) {
			hitWidth = 22;
			frameWidth = 31;
			frameHeight = 27;
		} else if (getTier() == 1) {
			hitWidth = 0;
			frameWidth = 46;
			frameHeight = 49;
		} else if (getTier() == 2) {
			hitWidth = 0;
			frameWidth = 46;
			frameHeight = 60;
		}
	}

	public void render(Graphics g, int vx, int vy) {
		if (isActive()) {
			super.render(g, vx, vy);
			
			g.drawRegion(images[3], phase * 27, 0, 27, 24, 0, getBaseX() + vx, getBaseY() + vy, 33);
			
			// Anchor 33 is bottom plus horizontal centre; hitWidth lifts the tier 0 body 22
			// pixels, and higher tiers sit on the base point.
			g.drawRegion(images[getTier()], facing * frameWidth, 0, frameWidth, frameHeight, 0, getBaseX() - 1 + vx, getBaseY() - hitWidth + vy, 33);
		}
	}
}
