package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A small marker of one colour that moves straight at its speed through anything, for a few ticks. */
public class ParticleDebug extends Particle {
    public final int color;

    public ParticleDebug(ClientLevel level, double x, double y, double z, double mx, double my, double mz, int color) {
        super(level, x, y, z);
        this.xd = mx;
        this.yd = my;
        this.zd = mz;
        this.color = color;
        this.lifetime = 15;
        this.friction = 1.0F;
        this.hasPhysics = false;
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
