/*
 * Timer task that calls the owner's updateAndRepaint and swallows any exception, so a failing
 * frame does not end the Timer's thread.
 */
package unnamed;

import java.util.TimerTask;

final class FrameTask extends TimerTask
{
    private GameCanvas owner;
    
    public FrameTask(final GameCanvas owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            this.owner.updateAndRepaint();
        }
        catch (Exception ex) {}
    }
}
