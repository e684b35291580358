/*
 * Boss level built on TowerGame. prepare loads the boss sprite sheets, and initLevel fills the
 * enemy pool. Each frame, paintEffects scans the sprites and starts one of two banner timers the
 * first time a kind 17 or kind 18 creature is active. tick advances each running timer and parks
 * it at -1 after 100 ticks. So each banner shows once per level, until initLevel zeroes the timers
 * again.
 */
package unnamed;

import island.IslandCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossStage extends TowerGame {

	private Image		bossImageLarge;
	private Image		bossImageSmall;

	private int			warningTimer;
	private int			shakeTimer;

	public BossStage(IslandCanvas game) {
		super(game);
	}

	public void prepare() {
		dropperImage = ImageLoader.loadImage("/enemy/boss2.png");
		bossImageSmall = ImageLoader.loadImage("/enemy/boss2_4.png");
		spawnerImage = ImageLoader.loadImage("/enemy/boss1.png");
		bossImageLarge = ImageLoader.loadImage("/enemy/ene18_3.png");

	}

	public void initLevel() {
		super.initLevel();
		
		warningTimer = 0;
		shakeTimer = 0;

		// Adds forty enemies of each of the first seven kinds in unlockOrder, 280 in all, at
		// position 0,0; Spawner later revives inactive ones of a chosen kind.
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 40; j++) {
				addEnemy(unlockOrder[i], 0, 0, (byte) 0);
			}
		}
	}

	public void paintOverlay(Graphics g) {
		if (warningTimer > 0) {
			// Top 43-pixel band of the banner sheet, shown while the kind-17 timer runs from 1 to
			// 100.
			g.drawRegion(bossImageLarge, 0, 0, 240, 43, 0, 120, 300, 33);
		}

		if (shakeTimer > 0) {
			// Second band of the same sheet, shown while the kind-18 timer runs.
			g.drawRegion(bossImageLarge, 0, 43, 240, 43, 0, 120, 300, 33);
		}
	}

	public void paintEffects(Graphics g, int vx, int vy) {
		for (int i = 0; i < sprites.size(); i++) {
			Creature c = (Creature) sprites.elementAt(i);

			if (c.getKind() == 18) {
				if (c.isActive()) {
					// Only a zero timer starts; the -1 left after expiry stops the banner from
					// replaying in the same level.
					if (shakeTimer == 0) {
						shakeTimer = 1;
					}
					Dropper b = (Dropper) c;

					if (b.isFlashing()) {

						if (b.getState() == 1) {
							// resetTimers returns the Dropper's flash step 0 to 9, which picks a
							// 37-pixel column; transform 2 mirrors the overlay for state 1.
							g.drawRegion(bossImageSmall, 37 * b.resetTimers(), 0, 37, 41, 2, b.getX() - 5 + vx, b.getY() - 7 + vy, 0);
						} else if (b.getState() == 2) {

							g.drawRegion(bossImageSmall, 37 * b.resetTimers(), 0, 37, 41, 0, b.getX() - 5 + vx, b.getY() - 7 + vy, 0);

						} else if ((b.getState() == 4) || (b.getState() == 8)) {

							g.drawRegion(bossImageSmall, 37 * b.resetTimers(), 0, 37, 41, 0, b.getX() - 5 + vx, b.getY() - 7 + vy, 0);
						}
					}
				}
			} else if (c.getKind() == 17 && c.isActive()) {
				if (warningTimer == 0) {
					warningTimer = 1;
				}
			}
		}
	}

	public void tick() {
		super.tick();
		// A timer counts 1 to 100 and then becomes -1, so its banner is drawn for about 100 ticks.
		if (warningTimer > 0) {
			warningTimer++;

			if (warningTimer > 100) {
				warningTimer = -1;
			}
		}

		if (shakeTimer > 0) {
			shakeTimer++;

			if (shakeTimer > 100) {
				shakeTimer = -1;
			}
		}
	}

	public void onKey(int keyCode) {
		super.onKey(keyCode);
	}

	public void releaseResources() {
		super.releaseResources();
	}
}
