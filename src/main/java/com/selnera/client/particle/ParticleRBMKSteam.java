/*
 * A steam jet with a fast upward start that friction wears away. After each base tick, scale and
 * alpha are derived from its age fraction. spawn builds one and adds it through Particles.add.
 */
package com.selnera.client.particle;

import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A jet of steam blowing up out of a reactor column: it shoots up, slows, widens and thins out. */
public class ParticleRBMKSteam extends Particle {
    public float scale = 1.0F;
    public float alpha = 1.0F;

    public ParticleRBMKSteam(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.xd = this.zd = 0.0;
        // With friction 0.9 the rise speed is about 0.5 × 0.9¹⁰ ≈ 0.17 after ten ticks.
        this.yd = 0.5;
        // Lasts 20 to 29 ticks.
        this.lifetime = 20 + this.random.nextInt(10);
        this.friction = 0.9F;
        this.hasPhysics = false;
    }

    public static void spawn(ClientLevel level, double x, double y, double z) {
        Particles.add(new ParticleRBMKSteam(level, x, y, z));
    }

    @Override
    public void tick() {
        super.tick();
        float life = (float) this.age / this.lifetime;
        // Widens from 1 to 4 times its size as it fades; age 10 of 20 gives a scale of 2.5 and an
        // alpha of 0.5.
        this.scale = 1.0F + life * 3.0F;
        this.alpha = 1.0F - life;
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
