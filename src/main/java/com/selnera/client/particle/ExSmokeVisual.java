/*
 * Draws a smoke cloud particle as six billboards that share the particle's interpolated position,
 * alpha and light on each frame. Each puff's grey, size and offset are drawn once in the
 * constructor from a Random seeded with the particle's seed. A rebuilt visual for the same
 * particle therefore gets the same puffs.
 */
package com.selnera.client.particle;

import com.selnera.particle.ExSmokeParticle;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.BillboardInstance;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import java.util.Random;

import net.minecraft.core.Vec3i;

/// Six billboarded smoke puffs whose grey tone, size and offset are drawn from the particle's seed.
public final class ExSmokeVisual implements EffectVisual<ExSmokeParticle>, SimpleDynamicVisual {
    private static final int QUADS = 6;

    private final ExSmokeParticle particle;
    private final BillboardInstance[] instances = new BillboardInstance[QUADS];
    /**
     * Per-puff values, fixed at construction and indexed alongside the instances.
     */
    private final float[] offsetX = new float[QUADS];
    private final float[] offsetY = new float[QUADS];
    private final float[] offsetZ = new float[QUADS];
    private final float[] scale = new float[QUADS];
    private final float[] grey = new float[QUADS];
    private final Vec3i origin;

    public ExSmokeVisual(VisualizationContext context, ExSmokeParticle particle, float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();

        Instancer<BillboardInstance> instancer =
                context.instancerProvider().instancer(InstanceTypes.BILLBOARD, ParticleModels.LIT_PARTICLE_BASE);
        // Draw order matters: each puff takes grey, scale and three offsets in turn, so reordering
        // these calls changes every puff for a given seed.
        Random random = new Random(particle.seed);
        for (int i = 0; i < QUADS; i++) {
            // Grey lies in 0.25 to 0.5 and scale in 0.5 to 1.5, giving billboard sizes of 1 to 3.
            grey[i] = random.nextFloat() * 0.25F + 0.25F;
            scale[i] = random.nextFloat() + 0.5F;
            // Subtracting 1 before scaling centres offsets near -0.75 rather than 0 on each axis;
            // for example, a Gaussian draw of 0 gives -0.75.
            offsetX[i] = (float) ((random.nextGaussian() - 1.0) * 0.75);
            offsetY[i] = (float) ((random.nextGaussian() - 1.0) * 0.75);
            offsetZ[i] = (float) ((random.nextGaussian() - 1.0) * 0.75);
            instances[i] = instancer.createInstance();
            instances[i].size(2.0F * scale[i]).uvRegion(0.0F, 0.0F, 1.0F, 1.0F);
        }
        writeFrame(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(float partialTick) {
        // A dead particle hides every puff, and positions are only rewritten while it is alive.
        boolean visible = particle.isAlive();
        // Positions are relative to the render origin, as in the other visuals here.
        float x = (float) (particle.interpX(partialTick) - origin.getX());
        float y = (float) (particle.interpY(partialTick) - origin.getY());
        float z = (float) (particle.interpZ(partialTick) - origin.getZ());
        float alpha = particle.alpha(partialTick);
        int light = particle.light(partialTick);
        for (int i = 0; i < QUADS; i++) {
            BillboardInstance instance = instances[i];
            instance.setVisible(visible);
            if (visible) {
                instance.position(x + offsetX[i], y + offsetY[i], z + offsetZ[i]);
                instance.color(grey[i], grey[i], grey[i], alpha);
                instance.light(light).setChanged();
            }
        }
    }

    @Override
    public void update(float partialTick) {}

    @Override
    public void delete() {
        for (BillboardInstance instance : instances) {
            instance.delete();
        }
    }
}
