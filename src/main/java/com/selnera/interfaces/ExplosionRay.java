package com.selnera.interfaces;

import java.util.UUID;

/** Ray-following explosions. */
public interface ExplosionRay {
    /** Does a share of the explosion's work.
     * @param budget How much work can be done in this call */
    void update(long budget);

    /** Terminates the explosion. */
    void cancel();

    /** Whether the explosion has finished. */
    boolean isComplete();

    /** Returns whether the explosion should use its failure effect instead. */
    default boolean hasFailed() {
        // Defaults to false, so explosions that never fail need not override it.
        return false;
    }

    /** Attempts to set the cause of the explosion. */
    void setDetonator(UUID id);
}
