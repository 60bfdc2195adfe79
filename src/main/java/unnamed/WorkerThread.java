/*
 * Thread that passes its AdManager and enabled flag to AdManager.refresh, so that call runs off
 * the caller's thread.
 */
package unnamed;

final class WorkerThread extends Thread
{
    private final boolean enabled;
    private final AdManager owner;
    
    WorkerThread(final AdManager owner, final boolean enabled) {
        this.owner  = owner;
        this.enabled = enabled;
    }
    
    @Override
    public final void run() {
        AdManager.refresh(this.owner, this.enabled);
    }
}
