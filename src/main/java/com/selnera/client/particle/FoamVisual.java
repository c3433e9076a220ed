/*
 * Draws foam as clusters of billboards: one cluster at the particle's head and one for each trail
 * point after the first, each holding bubbleCount billboards offset by per-bubble data. On each
 * frame, writeFrame grows the pool if needed and fills instances in order through cluster, which
 * returns the next free index. It then hides any instances past that index that were shown last
 * frame. Nothing is drawn until the first beginFrame, since the constructor writes no frame.
 */
package com.selnera.client.particle;

import com.selnera.particle.FoamParticle;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.BillboardInstance;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import java.util.Arrays;

import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

/// One billboard per bubble, for the head and each trail point. Instances are grown on demand
/// and reused; unused ones are hidden.
public final class FoamVisual implements EffectVisual<FoamParticle>, SimpleDynamicVisual {
    private final FoamParticle particle;
    private BillboardInstance[] instances = new BillboardInstance[0];
    private final Instancer<BillboardInstance> instancer;
    private final Vec3i origin;
    private int active;

    public FoamVisual(VisualizationContext context, FoamParticle particle, float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        this.instancer = context.instancerProvider().instancer(InstanceTypes.BILLBOARD, ParticleModels.LIT_PARTICLE_BASE);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(float partialTick) {
        int count = 0;
        if (this.particle.isAlive()) {
            int bubbles = this.particle.bubbleCount();
            // Needs one cluster per trail point, or one for the head when the trail is empty. For
            // example, 4 bubbles and 5 trail points need 20 instances, which covers the head plus
            // trail points 1 to 4.
            int needed = bubbles * Math.max(1, this.particle.trail().size());
            if (needed > this.instances.length) {
                int old = this.instances.length;
                // Grows to exactly the needed size, with no spare capacity.
                this.instances = Arrays.copyOf(this.instances, needed);
                for (int i = old; i < needed; i++) {
                    this.instances[i] = this.instancer.createInstance();
                    this.instances[i].uvRegion(0.0F, 0.0F, 1.0F, 1.0F).setVisible(false);
                }
            }
            float spread = this.particle.spread();
            int light = this.particle.light(partialTick);
            count = cluster(count, this.particle.headX(), this.particle.headY(), this.particle.headZ(),
                    this.particle.scale(), this.particle.alpha(), spread, bubbles, light, this.particle.headBubbles());
            int i = 0;
            for (FoamParticle.Point point : this.particle.trail()) {
                if (i > 0) {
                    // Fade falls linearly with trail index: a trail length of 10 and index 2 give
                    // 0.8 of the scale and 0.56 of the head alpha. At an index of trail length or
                    // more, alpha is not positive and cluster draws nothing.
                    float fade = 1.0F - (float) i / this.particle.trailLength();
                    count = cluster(count, point.x(), point.y(), point.z(), this.particle.scale() * fade,
                            this.particle.alpha() * fade * 0.7F, spread, bubbles, light, point.bubbles());
                }
                i++;
            }
        }
        for (int i = count; i < this.active; i++) {
            this.instances[i].setVisible(false);
        }
        this.active = count;
    }

    private int cluster(int count, double x, double y, double z, float scale, float alpha, float spread,
                        int bubbles, int light, float[] data) {
        // A zero or negative alpha skips the cluster without taking any instances.
        if (alpha <= 0.0F) return count;
        int a = Mth.clamp((int) (alpha * 255.0F), 0, 255);
        for (int i = 0; i < bubbles; i++) {
            int b = i * 5; // x, y, z, radius scale, white tone
            int white = Mth.clamp((int) (data[b + 4] * 255.0F), 0, 255);
            // Packs ARGB with the same tone in all three colour channels. For example, alpha 0.5
            // gives 127 and tone 1.0 gives 255, so the result is 0x7FFFFFFF.
            int color = a << 24 | white << 16 | white << 8 | white;
            float s = scale * data[b + 3];
            BillboardInstance instance = this.instances[count++];
            instance.setVisible(true);
            // Vertical spread is scaled by 0.7, which flattens the cluster; data must hold 5
            // floats per bubble.
            instance.position((float) (x - this.origin.getX()) + data[b] * spread,
                    (float) (y - this.origin.getY()) + data[b + 1] * spread * 0.7F,
                    (float) (z - this.origin.getZ()) + data[b + 2] * spread);
            instance.size(2.0F * s).colorArgb(color).light(light).setChanged();
        }
        return count;
    }

    @Override
    public void update(float partialTick) {}

    @Override
    public void delete() {
        for (BillboardInstance instance : this.instances) {
            instance.delete();
        }
    }
}
