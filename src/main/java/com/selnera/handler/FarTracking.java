package com.selnera.handler;

import com.selnera.config.HbmConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Per-connection far-view distances, clamped to the configured far tracking
 * range.
 */
public final class FarTracking {

    private FarTracking() {}

    public static int range(ServerPlayer player) {
        // The player's requested far view never exceeds the configured server range.
        return Math.min(player.connection.hbm$farView(), HbmConfig.RUNTIME.farTrackingRange());
    }

    /** True when some connected player's far view reaches {@code entity} at its current position. */
    public static boolean anyFarViewer(Entity entity) {
        // Must be called with an entity in a server level, or the cast fails.
        for (ServerPlayer player : ((ServerLevel) entity.level()).players()) {
            double range = range(player);
            double dx = entity.getX() - player.getX(), dz = entity.getZ() - player.getZ();
            // Distance is horizontal only, with Y ignored. Squared values avoid a square root. An
            // entity exactly at the range counts as out of view.
            if (dx * dx + dz * dz < range * range) return true;
        }
        return false;
    }
}
