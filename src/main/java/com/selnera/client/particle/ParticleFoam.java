/*
 * Foam blob whose tick runs the base movement and then derives scale and alpha from its age
 * fraction. setMaxAge and setMotion are chainable and must be used before it ticks.
 */
package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A white foam blob: it swells while it lasts and fades over its last quarter. */
public class ParticleFoam extends Particle {
    public float scale = 1.0F;
    public float alpha = 1.0F;

    public ParticleFoam(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.xd = this.yd = this.zd = 0.0;
        this.lifetime = 80 + this.random.nextInt(20);
        // Speed drops by 30% each tick, so a push dies out within a few ticks.
        this.friction = 0.7F;
    }

    /**
     * Replaces the random 80 to 99 ticks.
     */
    public ParticleFoam setMaxAge(int maxAge) {
        this.lifetime = maxAge;
        return this;
    }

    public ParticleFoam setMotion(double mx, double my, double mz) {
        this.xd = mx;
        this.yd = my;
        this.zd = mz;
        return this;
    }

    @Override
    public void tick() {
        super.tick();
        float life = (float) this.age / this.lifetime;
        // Grows from 1 to 3 times its size.
        this.scale = 1.0F + life * 2.0F;
        // Full opacity until 75% of its life, then a linear fade; life 0.875 gives (1 − 0.875) × 4
        // = 0.5.
        this.alpha = life < 0.75F ? 1.0F : (1.0F - life) * 4.0F;
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
