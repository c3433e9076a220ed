// Stand-in for Flywheel: dev.engine_room.flywheel.impl.compat.EntityFeatureCompat, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.impl.compat;

/** Entity features drawn by both Flywheel and vanilla, kept in step. */
public final class EntityFeatureCompat {
    private EntityFeatureCompat() {
    }

    /** A shadow strength as vanilla draws it: between 0 and 1. */
    public static float shadowStrength(float strength) {
        return Math.clamp(strength, 0.0F, 1.0F);
    }
}
