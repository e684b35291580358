/*
 * An Animation that carries a byte type. While it is playing, triggerAt calls onTriggered for each
 * active creature standing exactly on the centre point of the Mover's tile. Subclasses override
 * onTriggered to supply the effect.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Mover extends Animation {
	
	private byte type;

    public Mover(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }

    public final void setPositionAndType(int x, int y, int t) {
        setPosition(x, y);
        type = (byte) t;
    }

    public final void triggerAt(Vector v) {
        if (isPlaying()) {
            for (short i = 0; i < v.size(); i++) {
                Creature actor = (Creature) v.elementAt(i);

                // Same 24 by 30 tile and centre offsets 12 and 29; e.g. a Mover at (50, 70)
                // triggers on a creature centred at (60, 89).
                if (actor.isActive()
                        && actor.getCenterX() / 24 == getX() / 24
                        && actor.getCenterY() / 30 == getY() / 30
                        && actor.getCenterX() % 24 == 12
                        && actor.getCenterY() % 30 == 29) {
                    onTriggered(actor);
                }
            }
        }
    }

    protected void onTriggered(Creature actor) {
    }
    
    public final byte getType() {
        return type;
    }

}
