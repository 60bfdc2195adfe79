package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Plays a sound resource. A phone that cannot play it leaves the game silent.
 */
public final class SoundPlayer
{
    private Player player;
    
    public SoundPlayer(final MIDlet midlet) {
    }
    
    /**
     * Type 2, the only one the game passes, is WAV.
     */
    public final void load(final String resource, final int type) {
        try {
            // The type argument is ignored: every resource is opened as WAV. Prefetching at load
            // time lets the first start begin without acquiring resources then.
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream(resource), "audio/x-wav");
            this.player.prefetch();
        }
        catch (Exception ex) {
            // With a null player, play returns at once, so a failed load leaves the game silent
            // instead of failing later.
            this.player = null;
            ex.printStackTrace();
        }
    }
    
    /**
     * A sound that is still playing is not started again.
     */
    public final void play(final int loopCount) {
        if (this.player == null || this.player.getState() == Player.STARTED) {
            return;
        }
        try {
            this.player.setLoopCount(loopCount);
            this.player.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Creates a new player on every call, then plays it once.
     */
    public final void play(final String resource, final int type) {
        this.load(resource, type);
        this.play(1);
    }
}
