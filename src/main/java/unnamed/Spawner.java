/*
 * Boss creature that walks the path and, once its timer passes 200, stops on a tile centre to
 * summon enemies. Its remaining health picks a kind from stage.unlockOrder. At timer 240 it
 * records which neighbouring tiles are path, then pulses, and when the pulse wraps it revives one
 * inactive pooled creature of that kind on each such tile. draw overlays the summon marker and the
 * rising silhouettes on those tiles. The game passed in must be a BossStage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Spawner extends Creature {

	private BossStage	stage;
	private TowerGame	field;

	/**
	 * -1 means no kind has been chosen for the current cycle.
	 */
	private int			spawnType		= -1;
	private int			spawnIndex;

	private byte[]				frameTable	= { 7, 8, 9, 10 };
	
	private byte				frame;
	private int					timer;

	/**
	 * Path values of the left, right, upper and lower neighbour tiles, 0 where none spawns.
	 */
	private byte[]				exitFlags;
	private boolean				triggered;

	private byte				pulseFrame = 0;

	/**
	 * One region per spawn index 0 to 6 in field.hideImage.
	 */
	private static final short[] spawnParts = {
	// x, y, width, height
	0, 0, 18, 20,
			18, 0, 19, 23,
			37, 0, 19, 17,
			56, 0, 13, 19,
			69, 0, 22, 17,
			91, 0, 21, 21,
			112, 0, 14, 28,
	};

	public Spawner(Image sheet, Image bar, int sx, int sy, int dx, int dy, int s, byte kind, TowerGame game, int[] pixelMap) {
		super(sheet, bar, 23, 29, dx, dy, 17, kind, pixelMap);
		stage = (BossStage) game;
		field = game;
		setPaths(new byte[] { 0, 1, 2 }, new byte[] { 3, 4, 5, 6 });
		setStats(20, 10000, 1, 3, 1000, 60, 100);

		exitFlags = new byte[4];
	}

	private void drawSpawnSlot(Graphics g, Image sheet, int type, byte scale, byte border, int gridX, int gridY, int ox, int oy) {
		// The silhouette rises from the tile floor by height*(scale+1)/10; e.g. at pulse 4 a
		// 20-pixel part shows 10 pixels.
		int x = gridX * 24 + 3, y = 30 + gridY * 30 - 30 + 30 - (spawnParts[(type << 2) + 3] * (scale + 1) / 10);
		// Clips to the 29-pixel row so the lower part stays hidden, then restores the full 240 by
		// 320 clip.
		g.setClip(0, gridY * 30 + oy, 240, 29);
		g.drawRegion(sheet, spawnParts[(type << 2) + 0], spawnParts[(type << 2) + 1], spawnParts[(type << 2) + 2], spawnParts[(type << 2) + 3], (border == 1) ? 2 : 0, x + ox, y + oy, 0);
		
		g.drawRegion(this.sheet, pixelMap[(frameTable[frame] << 2) + 0], pixelMap[(frameTable[frame] << 2) + 1], pixelMap[(frameTable[frame] << 2) + 2], pixelMap[(frameTable[frame] << 2) + 3], 0, x + 1 + ox, y + 4 + oy, 0);
		
		g.setClip(0, 0, 240, 320);
	}

	public final void draw(Graphics g, int ox, int oy) {
		super.draw(g, ox, oy);

		if (triggered) {
			g.drawRegion(sheet, pixelMap[(frameTable[frame] << 2) + 0], pixelMap[(frameTable[frame] << 2) + 1], pixelMap[(frameTable[frame] << 2) + 2], pixelMap[(frameTable[frame] << 2) + 3], 0,
					getX() + 5 + ox, getY() + 12 + oy, 0);
			if (exitFlags[0] != 0) {
				// Passes the column first and the row second, matching gridX and gridY.
				drawSpawnSlot(g, field.hideImage, spawnIndex, pulseFrame, exitFlags[0], getTileY() - 1, getTileX(), ox, oy);
			}

			if (exitFlags[1] != 0) {
				drawSpawnSlot(g, field.hideImage, spawnIndex, pulseFrame, exitFlags[1], getTileY() + 1, getTileX(), ox, oy);
			}

			if (exitFlags[2] != 0) {
				drawSpawnSlot(g, field.hideImage, spawnIndex, pulseFrame, exitFlags[2], getTileY(), getTileX() - 1, ox, oy);
			}
			if (exitFlags[3] != 0) {
				drawSpawnSlot(g, field.hideImage, spawnIndex, pulseFrame, exitFlags[3], getTileY(), getTileX() + 1, ox, oy);
			}
		}
	}

	public final void update() {
		super.update();
		// Nothing advances while isSlowed is true.
		if (isActive() && isMarked() && !isSlowed()) {
			for (byte i = 0; i < 4; i++) {
				if (getStatus(i) == 2) {
					applyDamage((byte) 1, i);
				}
			}

			// Past 200 and not yet triggered, the timer holds until the creature reaches a tile
			// centre.
			if (timer > 200 && !triggered) {

			} else {
				timer++;
			}

			if (timer > 200) {
				// Triggers only on a tile's centre line, y offset 29.
				if (getCenterY() % 30 == 29) {
					triggered = true;
				
					// States 4 and 8 are replaced by getLastState when it stops.
					if (getState() == 8 || getState() == 4) {
						setState(getLastState());
					}

					if (getHp() > 0 && spawnType < 0) {
						// Health is scaled to 0 to 9 and inverted. e.g. with max 1000, hp 1000
						// gives t 0 and index 0, hp 250 gives t 7 and index 4, and hp 1 gives t 9
						// and index 6.
						int t = 9 - ((getHp() - 1) * 10 / getMaxHp());
						
						// Choose the spawn type from the remaining health
						if (t < 2) {
							spawnIndex = 0;
						} else if (t < 4) {
							spawnIndex = 1;
						} else if (t < 6) {
							spawnIndex = 2;
						} else {
							spawnIndex = t - 3;
						}
						
						spawnType = stage.unlockOrder[spawnIndex];
					}
				}

				if (triggered) {
					// Animation frame update
					if (timer % 5 == 0) {
						// The marker frame cycles 0 to 3, one step every 5 ticks.
						frame++;
						if (frame > 3) {
							frame = 0;
						}
					}

					// Determine which direction to spawn in
					if (timer == 240) {
						// Bounds checks keep neighbour indices within 0 to 13.
						if (getTileY() > 0 && TowerGame.path[getTileX()][getTileY() - 1] != 0) {
							exitFlags[0] = TowerGame.path[getTileX()][getTileY() - 1];
						}

						if (getTileY() < 13 && TowerGame.path[getTileX()][getTileY() + 1] != 0) {
							exitFlags[1] = TowerGame.path[getTileX()][getTileY() + 1];
						}

						if (getTileX() > 0 && TowerGame.path[getTileX() - 1][getTileY()] != 0) {
							exitFlags[2] = TowerGame.path[getTileX() - 1][getTileY()];
						}

						if (getTileX() < 13 && TowerGame.path[getTileX() + 1][getTileY()] != 0) {
							exitFlags[3] = TowerGame.path[getTileX() + 1][getTileY()];
						}
					} else if (timer > 240) {
						// Pulse animation
						if (timer % 4 == 0) {
							pulseFrame++;
						}

						// pulseFrame steps every 4 ticks from 244, so it exceeds 9 at timer 280.
						if (pulseFrame > 9) {
							pulseFrame = 0;

							for (int i = 0; i < 4; i++) {
								if (exitFlags[i] > 0) {
									int x = getTileX(), y = getTileY();

									if (i == 0) {
										y--;
									} else if (i == 1) {
										y++;
									} else if (i == 2) {
										x--;
									} else {
										x++;
									}

									// Only the first inactive creature of spawnType is revived; if
									// none is free, nothing spawns on that side.
									for (int j = 0; j < stage.sprites.size(); j++) {
										Creature c = (Creature) stage.sprites.elementAt(j);
											if (c.getKind() == spawnType) {
												if (!c.isActive()) {
													c.resetState();
													// Tile centre: column*24+12, row*30+29.
													c.setPosition(y * 24 + 12, x * 30 + 29);
													c.setState(exitFlags[i]);
													c.setMarked(true);
													c.setActive(true);
													break;
												}
											}
									}

									exitFlags[i] = 0;
								}
							}

							// Clearing spawnType lets the next cycle pick a kind from the health
							// at that time.
							spawnType = -1;
							timer = 0;
							triggered = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Stands still while summoning.
	 */
	public final void move(int d) {
		if (!triggered) {
			super.move(d);
		}
	}
}
