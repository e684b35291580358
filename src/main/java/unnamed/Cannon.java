/*
 * A Mover trap with a 17 by 4 frame. Its lifetime comes from an IslandSave table by type, and it
 * steps its frame every fifth tick. It damages each triggering creature whose kind is below 17.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Cannon extends Mover {

    public Cannon(Image image, int frameWidth, int frameHeight) {
        super(image, 17, 4);
        setMode((byte) 5);
    }

    public void restart() { 
        super.restart();
        // Table value times 30, e.g. 2 becomes 60 ticks.
        setDuration(IslandSave.cannonLifetimes[getType()] * 30);
    }
    public void advance() {
        super.advance();
        if (getFrame() % 5 == 0 && getFrame() > 0) {
            nextFrame();
        }    
    }
    
    protected void onTriggered(Creature actor) {
        super.onTriggered(actor);
        if (actor.getKind() < 17) {
            actor.takeDamage(IslandSave.cannonDamage[this.getType()], true);    
        }
    }
    
        
}
