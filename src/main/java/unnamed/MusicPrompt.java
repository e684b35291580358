package unnamed;

import island.IslandCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The first screen: asks whether to play music, then loads the main menu.
 */
public final class MusicPrompt {
    private IslandCanvas canvas;
    private int tick;

    public MusicPrompt(IslandCanvas canvas) {
        this.canvas = canvas;
        this.tick = 0;
    }

    public final void onKey(int key) {
        // -7 turns music off. The volume is set to 0 in memory only and is written by the next
        // save().
        if (key == -7) {
            IslandSave.savedVolume = 0;
            MusicPlayer.getInstance().release();
        } else if (key != -6 && key != -5 && key != 53) {
            return;
        }
        this.canvas.setState((byte) 30);
        this.canvas.loadingScreen.setScene((byte) 20);
    }

    public final void update() {
        ++this.tick;
    }

    public final void paint(Graphics g) {
        this.canvas.drawBackground(g);
        g.setColor(0xffffff);
        g.setFont(IslandSave.font);
        g.drawString("\u662F\u5426\u5F00\u542F\u97F3\u4E50\uFF1F", 120, 160, 65);
        // The two soft key labels blink, shown 6 ticks in every 10.
        if (this.tick % 10 < 6) {
            g.drawString("\u662F", 0, 320, 36);
            g.drawString("\u5426", 240, 320, 40);
        }
    }

    public final void dispose() {
        this.canvas = null;
    }
}
