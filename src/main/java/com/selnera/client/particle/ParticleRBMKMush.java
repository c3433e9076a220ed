package com.selnera.client.particle;

import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * The small mushroom cloud of a reactor blowing its lid: one animated billboard of the given scale
 * that plays its frames once while it rises slowly.
 */
public class ParticleRBMKMush extends Particle {
    public static final int FRAMES = 30;
    public final float scale;

    public ParticleRBMKMush(ClientLevel level, double x, double y, double z, float scale) {
        super(level, x, y, z);
        this.xd = this.zd = 0.0;
        this.yd = 0.0;
        this.scale = scale;
        this.lifetime = 50;
        this.hasPhysics = false;
    }

    public static void spawn(ClientLevel level, double x, double y, double z, float scale) {
        Particles.add(new ParticleRBMKMush(level, x, y, z, scale));
    }

    /** The animation frame shown now. */
    public int frame() {
        return Math.min(FRAMES - 1, this.age * FRAMES / this.lifetime);
    }

    @Override
    public void tick() {
        super.tick();
        this.yd = 0.01 * this.scale;
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
