package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the MIDI music through MMAPI. Where the phone cannot play it, the game goes on silent.
 */
public final class MusicPlayer {
    /** music is on (the player may still be stopped between screens) */
    public static boolean playing = false;
    private static MusicPlayer instance = null;
    /** the phone could not play the music: stop trying */
    private static boolean silent = false;
    private String resourceName;
    private Player player;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public static MusicPlayer getInstanceWithResource(String name) {
        getInstance().setResourceName(name);
        return instance;
    }

    /** the music now loaded, null while stopped */
    public final String getResourceName() {
        // stop() drops the player but keeps the name, so this is null until load() runs again.
        return this.player == null ? null : this.resourceName;
    }

    public final void setResourceName(String name) {
        this.resourceName = name;
    }

    public final void load() {
        // Closing first keeps a single player open at a time.
        this.close();
        // After one failure no later screen tries again.
        if (silent) {
            return;
        }
        try {
            InputStream in = this.getClass().getResourceAsStream(this.resourceName);
            this.player = Manager.createPlayer(in, "audio/midi");
            // A player that is already closed counts as no device. The throw takes it to the catch
            // that turns silent on.
            if (this.player.getState() == Player.CLOSED) {
                throw new IllegalStateException("no sound device");
            }
            this.player.realize();
            // -1 loops the music until it is stopped.
            this.player.setLoopCount(-1);
            // savedVolume 0..20 times 5 is VolumeControl's 0..100 range, e.g. 10 gives 50.
            this.setVolume(IslandSave.savedVolume * 5);
        } catch (Exception e) {
            this.close();
            silent = true;
        }
    }

    public final void play() {
        // Set even without a player, so the music counts as on while silent.
        playing = true;
        if (this.player != null) {
            try {
                this.player.start();
            } catch (Exception e) {
                this.close();
                silent = true;
            }
        }
    }

    /** starts the music again after stop() */
    public final void resume() {
        if (this.player == null) {
            // stop() discarded the player, so it is loaded again from resourceName.
            this.load();
        }
        this.play();
    }

    public final void stop() {
        this.close();
    }

    public final void release() {
        this.close();
        playing = false;
        // The next getInstance() makes a new player with no resource name.
        instance = null;
    }

    public final void setVolume(int level) {
        if (this.player != null) {
            VolumeControl control = (VolumeControl) this.player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(level);
            }
        }
    }

    private void close() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }
}
