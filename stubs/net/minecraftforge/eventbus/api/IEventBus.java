// Stand-in for Forge: net.minecraftforge.eventbus.api.IEventBus, which no registry serves. Only what the mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Forge's event bus: listeners by event type, called in the order they were added. */
public interface IEventBus {
    /** Adds a listener for the event type its lambda parameter names. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Calls every listener of the event's type and its supertypes; returns whether it was cancelled. */
    boolean post(Event event);
}
