package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import net.minecraft.world.phys.Vec3;

/**
 * Render state for {@link MiningLaserRenderer}: the gimbal orientation plus the beam
 * vector to its target.
 */
public class MiningLaserRenderState extends CompatRenderState {
    /**
     * Whether the beam is drawn; the vectors below are still filled while it is off.
     */
    public boolean beam;
    /**
     * Emitter offset from the block, 1.5 blocks along the aim.
     */
    public Vec3 emitter = Vec3.ZERO;
    /**
     * Vector from the emitter to the target.
     */
    public Vec3 reach = Vec3.ZERO;
    /** Vector from the block to the target, with the +3 height offset. */
    public double vx, vy, vz;
    /** Gimbal aim yaw/pitch in degrees. */
    public float yaw, pitch;
}
