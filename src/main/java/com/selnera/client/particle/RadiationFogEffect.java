/*
 * Holds one radiation fog patch as a Flywheel effect: a fixed position, a lifetime drawn once at
 * construction, and a public age. RadiationFogVisual reads these fields every frame, and expired
 * reports when the patch has run its course. Nothing in this class raises age, so expired turns
 * true only once age is raised to maxAge.
 */
package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A patch of radiation fog standing over the ground, fading in and out over its 100 to 139 ticks. */
public final class RadiationFogEffect implements Effect {
    final Level level;
    final double x, y, z;
    final int maxAge;
    public int age;

    public RadiationFogEffect(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.maxAge = 100 + level.getRandom().nextInt(40);
    }

    public boolean expired() {
        return age >= maxAge;
    }

    @Override
    public LevelAccessor level() {
        return level;
    }

    @Override
    public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
        // Each call builds a new visual that reads this effect's fields directly, so later age
        // changes show without rebuilding it.
        return new RadiationFogVisual(context, this, partialTick);
    }
}
