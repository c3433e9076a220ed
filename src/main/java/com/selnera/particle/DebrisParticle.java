/*
 * Each tick stores the previous position and angles, ages the fragment and removes it past its
 * lifetime. It then applies gravity, moves, and drags all velocity by 2%. On the ground it also
 * brakes horizontal speed and halves both spin rates. The package-visible angle pairs and render
 * helpers blend previous and current values by the partial tick for drawing code.
 */
package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A tumbling fragment of a block thrown out by an explosion: it falls, bounces off the ground with
 * its spin damped and disappears at the end of its life.
 */
public class DebrisParticle extends Particle {

	public static final ParticleRenderType DEBRIS_GROUP = new ParticleRenderType("hbm:debris", "HDB");

	final BlockState state;
	final float scale;
	float yaw;
	float yawO;
	float pitch;
	float pitchO;
	private float spinYaw;
	private float spinPitch;

	public DebrisParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
			BlockState state, float scale) {
		super(level, x, y, z);
		this.state = state;
		this.scale = scale;
		this.xd = vx;
		this.yd = vy;
		this.zd = vz;
		this.gravity = 1.0F;
		this.hasPhysics = true;
		this.lifetime = 100 + this.random.nextInt(60);
		this.setSize(scale, scale);
		// Spin rates lie between -20 and 20 degrees per tick on each axis.
		this.spinYaw = (this.random.nextFloat() - 0.5F) * 40.0F;
		this.spinPitch = (this.random.nextFloat() - 0.5F) * 40.0F;
	}

	@Override
	public void tick() {
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		this.yawO = this.yaw;
		this.pitchO = this.pitch;
		// The old age is compared, so with lifetime 100 the tick that sees age 100 removes the
		// fragment without moving it.
		if (this.age++ >= this.lifetime) {
			this.remove();
			return;
		}
		// Gravity is 1, so 0.04 comes off the vertical speed before each move.
		this.yd -= 0.04 * this.gravity;
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.98;
		this.yd *= 0.98;
		this.zd *= 0.98;
		if (this.onGround) {
			this.xd *= 0.7;
			this.zd *= 0.7;
			// Halving each grounded tick stills the tumbling fast: a spin of 20 drops below 1
			// after five ticks.
			this.spinYaw *= 0.5F;
			this.spinPitch *= 0.5F;
		}
		this.yaw += this.spinYaw;
		this.pitch += this.spinPitch;
	}

	double renderX(float partialTick) {
		return this.xo + (this.x - this.xo) * partialTick;
	}

	double renderY(float partialTick) {
		return this.yo + (this.y - this.yo) * partialTick;
	}

	double renderZ(float partialTick) {
		return this.zo + (this.z - this.zo) * partialTick;
	}

	int renderLight(float partialTick) {
		return this.getLightCoords(partialTick);
	}

	@Override
	public ParticleRenderType getGroup() {
		return DEBRIS_GROUP;
	}
}
