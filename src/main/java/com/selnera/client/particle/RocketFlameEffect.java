/*
 * Simulates one rocket exhaust puff. tick moves the puff by its motion, damps that motion and
 * counts age. It keeps the previous position so that RocketFlameVisual can blend between ticks.
 * The visual reads the position, age, maxAge, scale and colour each frame, and expired reports
 * when age reaches maxAge.
 */
package com.selnera.client.particle;

import com.selnera.particle.RocketFlameColor;

import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A puff of rocket exhaust drawn as an effect: it moves on with its motion, slowing, until its age runs out. */
public final class RocketFlameEffect implements Effect {
    final Level level;
    final float scale;
    final int maxAge;
    final RocketFlameColor color;
    double x, y, z, xo, yo, zo;
    private double motionX, motionY, motionZ;
    int age;

    public RocketFlameEffect(Level level, double x, double y, double z, float scale, double motionX, double motionY,
                             double motionZ, int maxAge, RocketFlameColor color) {
        this.level = level;
        // Previous and current positions start equal, so a frame drawn before the first tick shows
        // the spawn point and not a blend from the origin.
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
        this.scale = scale;
        this.motionX = motionX;
        this.motionY = motionY;
        this.motionZ = motionZ;
        this.maxAge = maxAge;
        this.color = color;
    }

    public void tick() {
        // The old position must be saved before moving, because the visual blends from xo to x by
        // partialTick.
        xo = x;
        yo = y;
        zo = z;
        x += motionX;
        y += motionY;
        z += motionZ;
        // Each tick the motion drops to 0.91 of its value, leaving about 39% after 10 ticks. The
        // total distance therefore stays under 1/0.09 ≈ 11.1 times the initial motion.
        motionX *= 0.91;
        motionY *= 0.91;
        motionZ *= 0.91;
        age++;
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
        return new RocketFlameVisual(context, this, partialTick);
    }
}
