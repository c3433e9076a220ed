package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A puff of rocket exhaust: it starts as a bright flame, cools through orange to grey smoke, slows
 * down, swells and fades. A custom colour replaces the smoke grey it cools to.
 */
public class ParticleRocketFlame extends Particle {
    public float scale = 1.0F;
    public float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;
    private float smokeR = 0.5F, smokeG = 0.5F, smokeB = 0.5F;

    public ParticleRocketFlame(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.xd = this.yd = this.zd = 0.0;
        this.lifetime = 300 + this.random.nextInt(50);
        this.friction = 0.91F;
        this.hasPhysics = false;
    }

    public ParticleRocketFlame setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public ParticleRocketFlame setMotion(double mx, double my, double mz) {
        this.xd = mx;
        this.yd = my;
        this.zd = mz;
        return this;
    }

    public ParticleRocketFlame setMaxAge(int maxAge) {
        this.lifetime = maxAge;
        return this;
    }

    public ParticleRocketFlame setCustomColor(float r, float g, float b) {
        this.smokeR = r;
        this.smokeG = g;
        this.smokeB = b;
        return this;
    }

    @Override
    public void tick() {
        super.tick();
        float life = (float) this.age / this.lifetime;
        // Flame for the first 15% of its life, then smoke.
        float heat = Math.max(0.0F, 1.0F - life / 0.15F);
        this.rCol = smokeR + (1.0F - smokeR) * heat;
        this.gCol = smokeG + (0.6F - smokeG) * heat;
        this.bCol = smokeB + (0.1F - smokeB) * heat;
        this.alpha = 1.0F - life;
    }

    /** The puff's size now: it doubles over its life. */
    public float size() {
        return this.scale * (1.0F + (float) this.age / this.lifetime);
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
