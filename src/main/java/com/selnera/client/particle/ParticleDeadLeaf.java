/*
 * A falling leaf that drifts in a small circle. Its tick adds a sway push and a turn of roll only
 * while it is airborne, then hands over to the base tick for gravity, movement and friction.
 */
package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A dead leaf sailing down: it falls slowly, swaying, and lies on the ground until it is gone. */
public class ParticleDeadLeaf extends Particle {
    public float oRoll, roll;
    private final float sway;

    public ParticleDeadLeaf(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.xd = this.yd = this.zd = 0.0;
        // Lies for 200 to 249 ticks.
        this.lifetime = 200 + this.random.nextInt(50);
        this.gravity = 0.02F;
        this.friction = 0.95F;
        // A random phase in [0, 2π), so leaves spawned together do not sway in step.
        this.sway = this.random.nextFloat() * 6.2831855F;
        this.roll = this.oRoll = this.random.nextFloat() * 360.0F;
    }

    @Override
    public void tick() {
        // Saved every tick, so roll stays still between frames once the leaf has landed.
        this.oRoll = this.roll;
        if (!this.onGround) {
            // The phase advances 0.2 radians per tick, so the push turns a full circle about every
            // 31 ticks.
            this.xd += Math.sin(this.sway + this.age * 0.2) * 0.002;
            this.zd += Math.cos(this.sway + this.age * 0.2) * 0.002;
            this.roll += 3.0F;
        }
        super.tick();
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
