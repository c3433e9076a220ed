// Stand-in for Flywheel: dev.engine_room.flywheel.lib.util.OverlayTexture, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.util;

/** Packed overlay coordinates, u in the low and v in the high 16 bits. */
public final class OverlayTexture {
    /** No hurt tint and no white flash: u 0, v 10. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
