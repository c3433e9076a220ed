// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.Instancer, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

import org.jspecify.annotations.Nullable;

/** Creates instances of one type and model. */
public interface Instancer<I extends Instance> {
    I createInstance();

    /** Moves an instance of another instancer, with its data, into this one. */
    void stealInstance(@Nullable I instance);
}
