/*
 * A fog patch that drifts upward at a steady speed and passes through blocks. The base tick moves
 * it, and the alpha then follows a sine of its age fraction.
 */
package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A greenish patch of fog over irradiated ground that wells up slowly and fades in and out. */
public class ParticleRadiationFog extends Particle {
    public float scale;
    public float alpha;

    public ParticleRadiationFog(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.xd = this.zd = 0.0;
        // With friction 1.0 and no gravity set, the rise stays at 0.005 blocks per tick for its
        // whole life.
        this.yd = 0.005;
        this.lifetime = 100 + this.random.nextInt(40);
        this.hasPhysics = false;
        this.friction = 1.0F;
        this.scale = 7.0F;
    }

    @Override
    public void tick() {
        super.tick();
        // Rises from 0 to a peak of 0.15 at half its life, then falls back to 0.
        this.alpha = 0.15F * (float) Math.sin((float) this.age / this.lifetime * Math.PI);
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
