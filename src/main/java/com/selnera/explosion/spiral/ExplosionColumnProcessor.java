package com.selnera.explosion.spiral;

import net.minecraft.server.level.ServerLevel;

/** Per-column policy for {@link SpiralExplosion}. */
public interface ExplosionColumnProcessor {

    /**
     * Called only for admitted columns, with (x, z) as offsets from the origin.
     */
    void column(SpiralExplosion sweep, ServerLevel level, int x, int z);

    /**
     * Decides whether the column at offset (x, z) is processed now, the sweep
     * waits, or the sweep ends.
     */
    default Admission admit(SpiralExplosion sweep, ServerLevel level, int x, int z) {
        // HOLD retries the same column on the next advance; END stops the sweep without calling
        // completed.
        return Admission.PROCEED;
    }

    /** Once, when the spiral covers the full circle (not on an admitted end). */
    default void completed(SpiralExplosion sweep) {
    }

    enum Admission { PROCEED, HOLD, END }
}
