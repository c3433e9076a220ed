/*
 * Renders any particle that exposes quad data as one instance of a chosen quad model. Callers use
 * the factories, which pick a lit model, or the constructors, which take a model and optionally an
 * instance type. The constructor sets the sprite's UV region once. writeFrame then fills position,
 * size, spin, color and light, first at construction and afterwards from each beginFrame. Dead
 * particles are hidden. delete releases the instance.
 */
package com.selnera.client.particle;

import com.selnera.particle.QuadParticle;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;

/**
 * A particle drawn as a single quad. The interface bound on {@code T} guarantees it exposes the position, spin, size, color,
 * light and UV data, and anything holding that guarantee has to be a real {@link Particle} too.
 */
public final class QuadParticleVisual<T extends Particle & QuadParticle & VisualParticle>
        implements EffectVisual<T>, SimpleDynamicVisual {

    private final T particle;
    private final InstanceParticle instance;
    private final Vec3i origin;

    /**
     * Factory for the lit base particle model.
     */
    public static <T extends Particle & QuadParticle & VisualParticle> QuadParticleVisual<T>
    particleBase(VisualizationContext context, T particle, float partialTick) {
        return new QuadParticleVisual<>(context, particle, ParticleModels.LIT_PARTICLE_BASE, partialTick);
    }

    /**
     * Factory for the lit dead-leaf model.
     */
    public static <T extends Particle & QuadParticle & VisualParticle> QuadParticleVisual<T>
    deadLeaf(VisualizationContext context, T particle, float partialTick) {
        return new QuadParticleVisual<>(context, particle, ParticleModels.LIT_DEAD_LEAF, partialTick);
    }

    /**
     * Delegates to ParticleModels to build a lit model for the given texture, which can then be
     * passed to a constructor.
     */
    public static Model texturedLitModel(Identifier texture) {
        return ParticleModels.texturedLit(texture);
    }

    public QuadParticleVisual(VisualizationContext context, T particle, Model model, float partialTick) {
        // Uses InstanceParticle.TYPE as the instance type.
        this(context, particle, model, InstanceParticle.TYPE, partialTick);
    }

    public QuadParticleVisual(VisualizationContext context, T particle, Model model,
            InstanceType<InstanceParticle> type, float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        // The UV region is set only here, as an origin plus a width and height. For example, u0
        // 0.25 and u1 0.5 give a width of 0.25. writeFrame never changes it.
        this.instance = context.instancerProvider().instancer(type, model).createInstance();
        // map the quad onto the particle's sprite rectangle
        instance.uvRegion(particle.u0(), particle.v0(),
                particle.u1() - particle.u0(), particle.v1() - particle.v0());
        // Writing a frame right away fills the instance before the first beginFrame.
        writeFrame(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(final float partialTick) {
        // Visibility is set before the early return, so a dead particle's instance is hidden
        // instead of frozen.
        instance.setVisible(particle.isAlive());
        if (!particle.isAlive()) return;

        // Positions are taken relative to the render origin, subtracting in double before
        // narrowing to float.
        final float x = (float) (particle.interpX(partialTick) - origin.getX());
        final float y = (float) (particle.interpY(partialTick) - origin.getY());
        final float z = (float) (particle.interpZ(partialTick) - origin.getZ());
        // Spin is given in degrees and stored in radians; 90 degrees becomes about 1.571.
        final float roll = (float) Math.toRadians(particle.spin(partialTick));

        instance.position(x, y, z);
        // Both position slots get the same point, which is already interpolated here.
        instance.previousPosition(x, y, z);
        // the particle's size is a half-extent, the instance takes the full width
        instance.size(2.0f * particle.size(partialTick));
        // The roll goes into the first two animation slots; the last two are fixed at 0 and 1.
        instance.animation(roll, roll, 0.0f, 1.0f);
        instance.colorArgb(particle.argb(partialTick));
        // setChanged comes last, after every field for this frame is written.
        instance.light(particle.light(partialTick)).setChanged();
    }

    @Override public void update(float partialTick) { }
    @Override public void delete() { instance.delete(); }
}
