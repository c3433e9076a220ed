// Stand-in for Forge: net.minecraftforge.eventbus.api.Event, which no registry serves. Only what the mod calls.
package net.minecraftforge.eventbus.api;

/** Base of the events posted on Forge's buses. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to cancel an uncancelable event " + getClass().getName());
        }
        canceled = cancel;
    }
}
