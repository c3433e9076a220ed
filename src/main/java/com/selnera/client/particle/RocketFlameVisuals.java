package com.selnera.client.particle;

import com.selnera.particle.RocketFlameColor;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.visualization.VisualizationHelper;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/**
 * Spawn/tick shim for rocket flames; live effects are kept in the client level's flame list so they can be ticked and
 * removed.
 */
public final class RocketFlameVisuals {

    private RocketFlameVisuals() {}

    /**
     * @return {@code true} when the effect was spawned instanced, {@code false} when the level doesn't support
     *         visualization and the caller should use the legacy path.
     */
    public static boolean trySpawnInstanced(final Level level, final double x, final double y, final double z,
                                            final float scale, final double motionX, final double motionY, final double motionZ,
                                            final int maxAge, final RocketFlameColor color) {
        if (!VisualizationManager.supportsVisualization(level)) {
            return false;
        }
        final RocketFlameEffect effect = new RocketFlameEffect(level, x, y, z, scale, motionX, motionY, motionZ, maxAge, color);
        // Both the visual queue and the level's flame list must get the effect, or tick() could
        // never remove it from rendering.
        VisualizationHelper.queueAdd(effect);
        ((ClientLevel) level).hbm$rocketFlames().add(effect);
        return true;
    }

    /**
     * Ticks owned flames, then drops the expired ones. Ticking stops while the game is paused or the tick rate is frozen,
     * as in {@link RadFogVisuals#tick}.
     */
    public static void tick() {
        final Minecraft mc = Minecraft.getInstance();
        final ClientLevel level = mc.level;
        if (level == null) return;
        final List<RocketFlameEffect> flames = level.hbm$rocketFlames();
        if (flames.isEmpty()) return;
        // Read once per call so every flame in the pass sees the same paused state.
        final boolean advance = !mc.isPaused() && level.tickRateManager().runsNormally();

        final Iterator<RocketFlameEffect> it = flames.iterator();
        while (it.hasNext()) {
            final RocketFlameEffect e = it.next();
            if (advance) {
                e.tick();
            }
            // Expiry is checked even when not advancing, so a flame already expired is still
            // removed while paused.
            if (e.expired()) {
                // Removal is queued, and the entry is dropped through the iterator so the list is
                // not changed behind it.
                VisualizationHelper.queueRemove(e);
                it.remove();
            }
        }
    }
}
