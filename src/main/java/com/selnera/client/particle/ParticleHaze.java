/*
 * A haze patch that passes through blocks. After each base tick it gains a tiny upward speed and
 * sets its alpha from a sine of its age fraction.
 */
package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A large, faint patch of haze that hangs in the air, fading in and then out again. */
public class ParticleHaze extends Particle {
    public float scale;
    public float alpha;

    public ParticleHaze(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.xd = this.yd = this.zd = 0.0;
        // Lasts 600 to 699 ticks.
        this.lifetime = 600 + this.random.nextInt(100);
        this.hasPhysics = false;
        // Scale is drawn from [7.5, 12.5).
        this.scale = 7.5F + this.random.nextFloat() * 5.0F;
    }

    @Override
    public void tick() {
        super.tick();
        // Set after the base move, so it takes effect on the next tick.
        this.yd += 0.0001;
        float life = (float) this.age / this.lifetime;
        // Zero at birth and at the end, with a peak of 0.125 at half its life.
        this.alpha = 0.125F * (float) Math.sin(life * Math.PI);
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
