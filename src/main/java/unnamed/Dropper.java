/*
 * Boss creature that walks normally until its timer reaches 50, then stops and flashes in ten-step
 * cycles. A cycle that ends hidden teleports it onto the path tile under stage.frog, or onto a
 * path neighbour, and makes the frog blink. A cycle that ends visible zeroes the timer, so walking
 * resumes. update drives the counters, draw picks pixelMap regions by state, and BossStage reads
 * isFlashing and resetTimers to overlay its effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Dropper extends Creature {
	private byte[]		frames		= { 2, 3, 4, 5, 6 };
	private byte		frameIndex;

	private byte		animFrame2;
	private TowerGame stage;

	private boolean		visible;
	private int			timer;

	public Dropper(Image sheet, Image bar, int sx, int sy, int dx, int dy, int s, byte kind, TowerGame game, int[] pixelMap) {
		super(sheet, bar, 27, 33, dx, dy, 18, kind, pixelMap);
		stage = game;
		setPaths(new byte[] { 7, 8, 9, 10 }, new byte[] { 0, 1 });
		setStats(20, 10000, 6, 1, 1000, 0, 0);
	}

	public final void resetState() {
		super.resetState();
		frameIndex = 0;
		animFrame2 = 0;
		timer = 0;
		visible = true;
	}

	public final void draw(Graphics g, int ox, int oy) {
		if (!isFlashing()) {
			super.draw(g, ox, oy);
			// pixelMap holds four ints per region, so shifting the frame number left by 2 finds
			// the x, y, width, height of frames[animFrame2].
			int f = frames[animFrame2] << 2;

			if (getState() == 1) {
				g.drawRegion(sheet, pixelMap[f + 0], pixelMap[f + 1], pixelMap[f + 2], pixelMap[f + 3], 2, getX() - 15 + ox, getY() + 15 + oy, 0);
			} else if (getState() == 2) {
				g.drawRegion(sheet, pixelMap[f + 0], pixelMap[f + 1], pixelMap[f + 2], pixelMap[f + 3], 0, getX() + 20 + ox, getY() + 15 + oy, 0);
			}
		} else if (getState() == 1) {
			if (visible) {
				// Region 7 of pixelMap (ints 28 to 31) is the flashing sprite; transform 2 mirrors
				// it for state 1.
				g.drawRegion(sheet, pixelMap[28], pixelMap[29], pixelMap[30], pixelMap[31], 2, getX() + ox, getY() + oy, 0);
			}
		} else if (getState() == 2) {
			if (visible) {
				g.drawRegion(sheet, pixelMap[28], pixelMap[29], pixelMap[30], pixelMap[31], 0, getX() + ox, getY() + oy, 0);
			}
		} else if ((getState() == 4) || (getState() == 8)) {

			if (visible) {
				g.drawRegion(sheet, pixelMap[0], pixelMap[1], pixelMap[2], pixelMap[3], 0, getX() + ox, getY() + oy, 0);
			}
		}
	}

	public final void update() {
		super.update();

		if (isActive() && isMarked()) {
			for (byte i = 0; i < 4; i++) {
				if (getStatus(i) == 2) {
					applyDamage((byte) 1, i);
				}
			}

			animFrame2++;
			timer++;

			if (animFrame2 > 4) {
				animFrame2 = 0;
			}

			if (isFlashing()) {
				// Animation frame update
				if (timer % 2 == 0) {
					frameIndex++;

					// Visibility toggles at step 5. The first cycle starts visible and ends
					// hidden, so it teleports; the next ends visible and resets the timer.
					if (frameIndex == 5) {
						visible = !visible;
					}

					if (frameIndex >= 10) {
						if (visible) {
							timer = 0;
						} else {

							// The row comes from y/30 and the column from x/24; e.g. a frog at
							// (60, 95) gives row 3, column 2.
							int x = stage.frog.getY() / 30, y = stage.frog.getX() / 24;

							int dx = 0;

							// If the frog is off the path, neighbours are tried left, right, up,
							// then down; dx records a one-tile horizontal shift.
							if (TowerGame.path[x][y] == 0) {
								if (y > 0 && TowerGame.path[x][y - 1] != 0) {
									y--;
									dx--;
								} else if (y < 13 && TowerGame.path[x][y + 1] != 0) {
									y++;
									dx++;
								} else if (x > 0 && TowerGame.path[x - 1][y] != 0) {
									x--;
								} else if (x < 13 && TowerGame.path[x + 1][y] != 0) {
									x++;
								}
							}

							// The path value doubles as the movement state.
							setState(TowerGame.path[x][y]);

							if (TowerGame.path[x][y] == 8 || TowerGame.path[x][y] == 4) {
								// States 8 and 4 snap to the tile centre (column*24+12,
								// row*30+29); other states keep the frog's x, shifted by dx tiles.
								setPosition(y * 24 + 12, x * 30 + 29);
							} else {
								setPosition(stage.frog.getX() + dx * 24, x * 30 + 29);
							}

							stage.frog.startBlink();
						}

						frameIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Flashing lasts from timer 50 until a visible cycle end zeroes the timer; move is suppressed
	 * for the same span.
	 */
	public final boolean isFlashing() {
		if (timer >= 50) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the flash step frameIndex, 0 to 9; no timer is changed.
	 */
	public final byte resetTimers() {
		return  frameIndex;
	}	

	public final void move(int d) {
		if (!(timer >= 50)) {
			super.move(d);
		}
	}
}
