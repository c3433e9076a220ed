/*
 * Renders a plasma blast particle as one instance of the shared shockwave model, posed each frame
 * from the particle's interpolated state. The constructor creates the instance, fixes its light at
 * full block light and writes a first frame. From then on, beginFrame calls writeFrame to rebuild
 * the transform and color, and writeFrame hides the instance once the particle is no longer alive.
 * delete releases the instance.
 */
package com.selnera.client.particle;

import com.selnera.particle.PlasmaBlastParticle;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;

import org.joml.Matrix4f;

/**
 * Draws the plasma blast's shockwave model via {@link InstanceTypes#TRANSFORMED}, with one matrix for translation,
 * rotation and scale relative to the render origin. Use {@link QuadParticleVisual} when you need a regular quad.
 */
public final class PlasmaBlastVisual implements EffectVisual<PlasmaBlastParticle>, SimpleDynamicVisual {

    private final PlasmaBlastParticle particle;
    private final TransformedInstance instance;
    /**
     * Render origin, read once at construction. Interpolated positions are subtracted from it in
     * double before being narrowed to float.
     */
    private final Vec3i origin;
    /**
     * Scratch matrix reused every frame. translation() resets it to a pure translation, so no
     * rotation or scale from the previous frame carries over.
     */
    private final Matrix4f pose = new Matrix4f();

    public PlasmaBlastVisual(VisualizationContext context, PlasmaBlastParticle particle, float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        this.instance = context.instancerProvider()
                .instancer(InstanceTypes.TRANSFORMED, AdditiveParticleModels.SHOCKWAVE)
                .createInstance();
        // full block light, the blast glows regardless of its surroundings
        instance.light(LightCoordsUtil.pack(15, 0));
        // Writing a frame right away gives the new instance a valid transform and color before the
        // first beginFrame.
        writeFrame(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(final float partialTick) {
        // Visibility is set before the early return, so a dead particle's instance is hidden
        // rather than left at its last pose.
        instance.setVisible(particle.isAlive());
        if (!particle.isAlive()) return;

        // For example, a particle at x 1000.5 with an origin x of 992 is placed at 8.5.
        final float x = (float) (particle.interpX(partialTick) - origin.getX());
        final float y = (float) (particle.interpY(partialTick) - origin.getY());
        final float z = (float) (particle.interpZ(partialTick) - origin.getZ());
        final float s = particle.renderScale(partialTick);

        // translate -> yaw (Y) -> pitch (X) -> scale
        instance.setTransform(pose.translation(x, y, z)
                .rotateY((float) Math.toRadians(particle.yaw))
                .rotateX((float) Math.toRadians(particle.pitch))
                .scale(s));

        // Only alpha is interpolated; the RGB comes from the particle's fields. setChanged runs
        // after both the transform and the color are written.
        instance.colorArgb(ARGB.colorFromFloat(particle.alpha(partialTick),
                particle.red, particle.green, particle.blue)).setChanged();
    }

    /**
     * Empty because all per-frame work happens in beginFrame.
     */
    @Override public void update(float partialTick) { }
    @Override public void delete() { instance.delete(); }
}
