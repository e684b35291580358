/*
 * Runs the volume settings screen: it draws the scene background, an options image and one marker
 * per volume step, and maps keys to the level. Left and right keys change the level within 0 to 20
 * and apply it live at five times the level. Confirm keys save it in IslandSave and apply it; key
 * -7 re-applies the saved level instead, undoing live changes. Both paths then set the scene state
 * to 20.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import island.IslandCanvas;

public final class VolumeSlider {
    private IslandCanvas scene;
    private short x;
    private short y;
    private byte volume;

    public VolumeSlider(IslandCanvas scene) {
        this.scene = scene;
        this.x = 120;
        this.y = 160;
        this.loadAndPlayMusic();
    }

    public final void loadAndPlayMusic() {
        this.volume = IslandSave.savedVolume;
        if(!MusicPlayer.playing) {
            MusicPlayer.getInstanceWithResource("/music/menu.mid").resume();
        }
    }

    public final void draw(Graphics g) {
    	
        this.scene.drawBackground(g);
        
        // Anchor 3 centers the image horizontally and vertically on (x, y).
        g.drawImage(scene.menuScreen.optionsImage, this.x, this.y, 3);
        
        for(byte i = 0; i < this.volume; ++i) {
        	
         // Markers are 4 px apart from x - 44, so volume 20 puts the last one at x + 32.
         g.drawImage(scene.menuScreen.startImage, x - 44 + (i << 2), y - 11, 0);
            
        }

    }

    public final void onKey(int key) {
        if((key == -3 || key == '4') && this.volume > 0) {
            --this.volume;
            MusicPlayer.getInstance().setVolume(this.volume * 5);
        }

        if((key == -4 || key == '6') && this.volume < 20) {
            ++this.volume;
            MusicPlayer.getInstance().setVolume(this.volume * 5);
        }

        if(key == -6 || key == -5 || key == '5') {
            IslandSave.savedVolume = this.volume;
            this.applyVolume();
        }

        if(key == -7) {
            this.applyVolume();
        }

    }

    private void applyVolume() {
        // A saved level of 0 releases the player rather than setting volume 0.
        if(IslandSave.savedVolume == 0) {
            MusicPlayer.getInstance().release();
        } else if(MusicPlayer.getInstance() != null) {
            MusicPlayer.getInstance().setVolume(IslandSave.savedVolume * 5);
        }

        this.scene.setState((byte)20);
    }
}
