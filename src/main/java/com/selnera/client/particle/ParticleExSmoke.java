/*
 * Explosion smoke that starts still unless setMotion gives it a speed. The base tick moves it, and
 * the alpha is then worked out from its age.
 */
package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** Dark explosion smoke: it drifts with its motion, slows, sinks a little and fades. */
public class ParticleExSmoke extends Particle {
    public float alpha = 1.0F;

    public ParticleExSmoke(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.xd = this.yd = this.zd = 0.0;
        this.lifetime = 100 + this.random.nextInt(40);
        this.friction = 0.9F;
        // The base tick subtracts 0.04 × 0.05 = 0.002 from the vertical speed each tick.
        this.gravity = 0.05F;
    }

    public ParticleExSmoke setMotion(double mx, double my, double mz) {
        this.xd = mx;
        this.yd = my;
        this.zd = mz;
        return this;
    }

    @Override
    public void tick() {
        super.tick();
        // Falls straight from 1 to 0 over its life; age 60 of 120 gives 0.5.
        this.alpha = 1.0F - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
