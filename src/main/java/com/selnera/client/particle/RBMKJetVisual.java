package com.selnera.client.particle;

import com.selnera.particle.RBMKFlameParticle;
import com.selnera.particle.RBMKJetParticle;
import com.selnera.particle.RbmkJetShape;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.LightCoordsUtil;

/**
 * Draws a {@link RBMKJetParticle}: the jet's shape bounds go into the animation slots once, and each frame only the position,
 * the scrolled U region and the alpha are updated.
 */
public final class RBMKJetVisual implements EffectVisual<RBMKJetParticle>, SimpleDynamicVisual {

    private final RBMKJetParticle particle;
    private final InstanceParticle instance;
    private final Vec3i origin;

    public RBMKJetVisual(VisualizationContext context, RBMKJetParticle particle, float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        // flames use the additive model, steam the regular one
        final Model model = particle instanceof RBMKFlameParticle
                ? AdditiveParticleModels.RBMK_FLAME : ParticleModels.RBMK_STEAM;
        this.instance = context.instancerProvider().instancer(InstanceParticle.RBMK_JET, model).createInstance();

        final RbmkJetShape shape = particle.shape();
        // size the instance to cover the shape's largest extent plus a margin
        final float extent = Math.max(Math.max(Math.abs(shape.x0()), Math.abs(shape.x1())),
                Math.max(Math.abs(shape.y0()), Math.abs(shape.y1())));
        // Example: a shape reaching at most 3 on either axis gives 4 × (3 + 2) = 20 as the
        // instance size.
        instance.size(4.0f * (extent + 2.0f));
        // The shape bounds are written once here; writeFrame never rewrites them, so the shape
        // must not change after construction.
        instance.animation(shape.x0(), shape.x1(), shape.y0(), shape.y1());
        // full block light
        instance.light(LightCoordsUtil.pack(15, 0));
        writeFrame(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(final float pt) {
        // Hide before returning so an expired jet is not drawn while it waits for delete.
        instance.setVisible(particle.isAlive());
        if (!particle.isAlive()) return;

        final float x = (float) (particle.interpX(pt) - origin.getX());
        final float y = (float) (particle.interpY(pt) - origin.getY());
        final float z = (float) (particle.interpZ(pt) - origin.getZ());
        final RbmkJetShape shape = particle.shape();
        // The U offset follows the clamped age, not partialTick, so the scroll moves in whole
        // ticks.
        final float u = shape.uMin(particle.clampedAge());

        instance.previousPosition(x, y, z);
        instance.position(x, y, z);
        // U runs mirrored across the current frame
        instance.uvRegion(u + shape.uStep(), 0.0f, -shape.uStep(), 1.0f);
        instance.color(1.0f, 1.0f, 1.0f, shape.alpha(particle.clampedAge())).setChanged();
    }

    @Override public void update(float partialTick) { }
    @Override public void delete() { instance.delete(); }
}
