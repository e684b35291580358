/*
 * A creature that, on each update while it is active and marked, makes nearby qualifying creatures
 * flash. It scans the shared sprite list of its TowerGame and compares tile positions.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Chaser extends Creature {
    private TowerGame map;
    private byte range = 1;

    public Chaser(Image image, Image digits, int left, int top, int x, int y, int overlay, byte kind, TowerGame map, int[] maze) {
        super(image, digits, 21, 26, x, y, 1, kind, maze);
        this.map = map;
        this.setStats(7, 1000, 1, 6, 50, 70, 100);
        // Two four-frame sequences that play forward and back: 0-1-2-1 and 3-4-5-4.
        this.setPaths(new byte[]{0, 1, 2, 1}, new byte[]{3, 4, 5, 4});
    }

    public final void resetState() {
        super.resetState();
        // Every reset also starts this creature's flash.
        this.startFlash();
    }

    public final void update() {
        super.update();
        if (this.isActive() && this.isMarked()) {
            for (int index = 0; index < this.map.sprites.size(); ++index) {
                Creature creature;
                // Only creatures that are active and marked, neither slowed nor boosted, and not
                // of kind 1 are checked.
                if ((creature = (Creature) this.map.sprites.elementAt(index)).isActive() && creature.isMarked() && !creature.isSlowed() && !creature.isBoosted() && creature.getKind() != 1) {
                    boolean inRange;
                    byte tileX = creature.getTileX();
                    byte tileY = creature.getTileY();
                    // Each of the four branches computes the tile Manhattan distance without abs.
                    // From (3,4), a creature at (4,4) is 1 away and flashes under range 1; one at
                    // (4,5) is 2 away and does not.
                    if (tileX >= this.getTileX()) {
                        if (tileY >= this.getTileY()) {
                            int distance = tileX + tileY - this.getTileX() - this.getTileY();
                            inRange = distance <= this.range;
                        } else {
                            int distance = tileX - this.getTileX() + this.getTileY() - tileY;
                            inRange = distance <= this.range;
                        }
                    } else if (tileY >= this.getTileY()) {
                        int distance = this.getTileX() - tileX + tileY - this.getTileY();
                        inRange = distance <= this.range;
                    } else {
                        int distance = this.getTileX() - tileX + this.getTileY() - tileY;
                        inRange = distance <= this.range;
                    }

                    if (inRange) {
                        creature.startFlash();
                    }
                }
            }
        }
    }
}
