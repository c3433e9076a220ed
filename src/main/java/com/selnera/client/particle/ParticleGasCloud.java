package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A drifting cloud of gas. It is all but invisible until {@link #reveal} gives it a colour, as gas
 * that can be seen; it keeps its speed, passes through blocks and fades out.
 */
public class ParticleGasCloud extends Particle {
    public float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 0.05F;
    private float maxAlpha = 0.05F;

    public ParticleGasCloud(ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
        super(level, x, y, z);
        this.xd = mx;
        this.yd = my;
        this.zd = mz;
        this.friction = 1.0F;
        this.hasPhysics = false;
        this.lifetime = 50;
    }

    public void reveal(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
        this.maxAlpha = 0.25F;
    }

    @Override
    public void tick() {
        super.tick();
        this.alpha = this.maxAlpha * (1.0F - (float) this.age / this.lifetime);
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
