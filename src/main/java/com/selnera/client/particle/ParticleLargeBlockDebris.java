/*
 * Block debris that keeps its block state for drawing. Tumbling is added before the base tick,
 * which applies gravity, collision and friction.
 */
package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk of a block flung out: it falls, tumbles while it flies and lies still once it lands. */
public class ParticleLargeBlockDebris extends Particle {
    public final BlockState state;
    public float oRotation, rotation;
    private final float spin;

    public ParticleLargeBlockDebris(ClientLevel level, double x, double y, double z, double mx, double my, double mz,
                                    BlockState state, int maxAge) {
        super(level, x, y, z);
        this.xd = mx;
        this.yd = my;
        this.zd = mz;
        this.state = state;
        this.lifetime = maxAge;
        // Full gravity: the base tick takes 0.04 from the vertical speed each tick.
        this.gravity = 1.0F;
        // A spin rate in [-20, 20) degrees per tick, fixed for the chunk's whole life.
        this.spin = (this.random.nextFloat() - 0.5F) * 40.0F;
    }

    @Override
    public void tick() {
        this.oRotation = this.rotation;
        // onGround comes from the previous tick's move, so the rotation freezes from the tick
        // after landing.
        if (!this.onGround) this.rotation += this.spin;
        super.tick();
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
