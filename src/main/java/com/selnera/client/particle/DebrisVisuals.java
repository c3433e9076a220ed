package com.selnera.client.particle;

import com.selnera.particle.DebrisParticle;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.visualization.VisualizationHelper;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/// Spawner and tick driver for debris drawn as Flywheel effects. Each effect is kept in a
/// per-level list and removed from Flywheel once it has expired.
public final class DebrisVisuals {
    private DebrisVisuals() {}

    public static boolean tryInstance(Level level, DebrisParticle particle) {
        // Returning false lets the caller fall back to another way of drawing the debris.
        if (!VisualizationManager.supportsVisualization(level)) return false;
        DebrisEffect effect = new DebrisEffect(level, particle);
        VisualizationHelper.queueAdd(effect);
        ((ClientLevel) level).hbm$debrisEffects().add(effect);
        return true;
    }

    public static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        List<DebrisEffect> list = level.hbm$debrisEffects();
        if (list.isEmpty()) return;
        Iterator<DebrisEffect> it = list.iterator();
        while (it.hasNext()) {
            DebrisEffect effect = it.next();
            // Unlike contrails, age is not advanced here; expiry is decided by the effect itself.
            if (effect.expired()) {
                VisualizationHelper.queueRemove(effect);
                it.remove();
            }
        }
    }

    /// Removes every debris effect of the current level together with its particle.
    public static void clear() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        List<DebrisEffect> list = level.hbm$debrisEffects();
        // Each particle is removed as well as its Flywheel effect, and the list is emptied only
        // after the loop so iteration is not disturbed.
        for (DebrisEffect effect : list) {
            effect.particle.remove();
            VisualizationHelper.queueRemove(effect);
        }
        list.clear();
    }
}
