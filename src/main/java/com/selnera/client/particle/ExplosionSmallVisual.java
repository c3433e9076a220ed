/*
 * Draws a small explosion particle as one InstanceParticle billboard. While the particle is alive,
 * rewrites its position, size, roll, colour, alpha and light from the particle on each frame.
 */
package com.selnera.client.particle;

import com.selnera.particle.ExplosionSmallParticle;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.ARGB;

/// A small explosion ([ExplosionSmallParticle]) drawn as one lit, rolling billboard whose
/// position, size, colour and light are read from the particle each frame.
public final class ExplosionSmallVisual implements EffectVisual<ExplosionSmallParticle>, SimpleDynamicVisual {
    private final ExplosionSmallParticle particle;
    private final InstanceParticle instance;
    private final Vec3i origin;

    public ExplosionSmallVisual(VisualizationContext context, ExplosionSmallParticle particle, float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        this.instance = context.instancerProvider()
                .instancer(InstanceParticle.TYPE, ParticleModels.LIT_PARTICLE_BASE)
                .createInstance();
        // The whole texture is set once here, since no frame changes it.
        this.instance.uvRegion(0.0F, 0.0F, 1.0F, 1.0F);
        writeFrame(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(float partialTick) {
        // Visibility follows the particle; when it is dead, the instance is hidden and keeps its
        // last values.
        this.instance.setVisible(this.particle.isAlive());
        if (!this.particle.isAlive()) {
            return;
        }
        float x = (float) (this.particle.interpX(partialTick) - this.origin.getX());
        float y = (float) (this.particle.interpY(partialTick) - this.origin.getY());
        float z = (float) (this.particle.interpZ(partialTick) - this.origin.getZ());
        // The particle's roll is in degrees and is converted to radians before it reaches the
        // instance.
        float roll = (float) Math.toRadians(this.particle.roll(partialTick));
        int color = this.particle.color(partialTick);
        this.instance.position(x, y, z);
        // Both points are the same here, whereas the casing smoke uses them as a segment's two
        // ends.
        this.instance.previousPosition(x, y, z);
        this.instance.size(2.0F * this.particle.renderScale(partialTick));
        this.instance.animation(roll, roll, 0.0F, 1.0F);
        // The channels of the particle's packed colour are scaled to 0..1, so 255 becomes 1.0.
        // Alpha comes from a separate call, not from the colour's own alpha byte.
        this.instance.color(ARGB.red(color) / 255.0F, ARGB.green(color) / 255.0F, ARGB.blue(color) / 255.0F,
                this.particle.alpha(partialTick));
        this.instance.light(this.particle.light(partialTick)).setChanged();
    }

    @Override
    public void update(float partialTick) {}

    @Override
    public void delete() {
        this.instance.delete();
    }
}
