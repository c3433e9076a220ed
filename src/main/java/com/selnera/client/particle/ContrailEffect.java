/*
 * Holds a contrail puff's fixed position, colour, scale and lifetime for its visual to read, plus
 * a public age counter that this class never advances. expired is true once age reaches maxAge, at
 * once if maxAge is 0 or less.
 */
package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A puff of a contrail, standing where it was left: it swells and fades until its age runs out. */
public final class ContrailEffect implements Effect {
    final Level level;
    final double x, y, z;
    final float r, g, b, scale;
    final int maxAge;
    public int age;

    public ContrailEffect(Level level, double x, double y, double z, float r, float g, float b, float scale, int maxAge) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.r = r;
        this.g = g;
        this.b = b;
        this.scale = scale;
        this.maxAge = maxAge;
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
        // Each call builds a new visual that reads this same effect.
        return new ContrailVisual(context, this, partialTick);
    }
}
