// Stand-in for Fabric: net.fabricmc.fabric.api.event.Event, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.event;

/**
 * A Fabric event: {@link #register} keeps the listeners, {@link #invoker()} is one listener that
 * calls them all.
 */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
