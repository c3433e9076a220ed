package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.visualization.VisualizationHelper;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/**
 * Spawn/tick shim for radiation fog; live effects are kept in the client level's fog list so they can be aged and removed.
 */
public final class RadFogVisuals {

    private RadFogVisuals() {}

    /**
     * @return {@code true} when the effect was spawned instanced, {@code false} when the level doesn't support
     *         visualization and the caller should use the legacy path.
     */
    public static boolean trySpawnInstanced(final Level level, final double x, final double y, final double z) {
        if (!VisualizationManager.supportsVisualization(level)) {
            return false;
        }
        final RadiationFogEffect effect = new RadiationFogEffect(level, x, y, z);
        // The effect is queued for visualization and also recorded in the level's list; tick()
        // needs that list to age the effect and queue its removal.
        VisualizationHelper.queueAdd(effect);
        ((ClientLevel) level).hbm$radFogs().add(effect);
        return true;
    }

    /**
     * Ages owned fogs once per tick, then drops the expired ones. Aging stops while the game is paused or the tick rate
     * is frozen.
     */
    public static void tick() {
        final Minecraft mc = Minecraft.getInstance();
        final ClientLevel level = mc.level;
        if (level == null) return;
        final List<RadiationFogEffect> fogs = level.hbm$radFogs();
        if (fogs.isEmpty()) return;
        // When paused or frozen, the age does not advance, but expiry is still checked each call.
        final boolean advance = !mc.isPaused() && level.tickRateManager().runsNormally();

        final Iterator<RadiationFogEffect> it = fogs.iterator();
        while (it.hasNext()) {
            final RadiationFogEffect e = it.next();
            if (advance) {
                e.age++;
            }
            // Expired fogs are queued for removal and dropped through the iterator, which keeps
            // the list safe to change during the loop.
            if (e.expired()) {
                VisualizationHelper.queueRemove(e);
                it.remove();
            }
        }
    }
}
