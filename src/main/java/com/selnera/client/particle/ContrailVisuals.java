/*
 * Spawns contrails as Flywheel effects and keeps each one in a list held by the client level. On
 * each tick, ages them and drops expired ones from both Flywheel and the list.
 */
package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.visualization.VisualizationHelper;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/// Spawner and tick driver for instanced contrails.
public final class ContrailVisuals {
    private ContrailVisuals() {}

    /// Spawns a contrail as a Flywheel effect; returns false when the level can't be visualized.
    public static boolean trySpawnInstanced(Level level, double x, double y, double z,
                                            float r, float g, float b, float scale) {
        if (!VisualizationManager.supportsVisualization(level)) return false;
        // The lifetime argument is 100 plus 0 to 39, so it ranges from 100 to 139.
        ContrailEffect effect = new ContrailEffect(level, x, y, z, r, g, b, scale,
                100 + level.getRandom().nextInt(40));
        VisualizationHelper.queueAdd(effect);
        ((ClientLevel) level).hbm$contrails().add(effect);
        return true;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;
        List<ContrailEffect> list = level.hbm$contrails();
        if (list.isEmpty()) return;
        // Age stays frozen while the game is paused or the tick rate is not normal, but expiry is
        // still checked on every call.
        boolean running = !mc.isPaused() && level.tickRateManager().runsNormally();
        Iterator<ContrailEffect> it = list.iterator();
        while (it.hasNext()) {
            ContrailEffect effect = it.next();
            if (running) effect.age++;
            if (effect.expired()) {
                VisualizationHelper.queueRemove(effect);
                it.remove();
            }
        }
    }

}
