/*
 * A giblet falls with gravity 0.04 per tick, and all its motion is braked by 0.98 each tick. On
 * the ground it slides less and its spin halves every tick, so it soon lies still. Its type picks
 * both the texture for the Flywheel visual and the render group used without a visual.
 */
package com.selnera.particle;

import com.selnera.client.particle.QuadParticleVisual;
import com.selnera.main.ResourceManager;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.resources.Identifier;

/** A chunk of meat, slime or metal flung from a body; it bounces, spins and lies still. */
public class GibletParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType MEAT_GROUP = new ParticleRenderType("hbm:giblet_meat", "HGM");
	public static final ParticleRenderType SLIME_GROUP = new ParticleRenderType("hbm:giblet_slime", "HGS");
	public static final ParticleRenderType METAL_GROUP = new ParticleRenderType("hbm:giblet_metal", "HGT");

	/**
	 * Both switches read this; a null type would throw when they switch on it.
	 */
	private final EffectKinds.GibletType type;
	private float spin;
	private float spinO;
	private float spinSpeed;

	public GibletParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
			EffectKinds.GibletType type) {
		super(level, x, y, z);
		this.type = type;
		this.xd = vx;
		this.yd = vy;
		this.zd = vz;
		this.hasPhysics = true;
		// The lifetime is 140 to 159 ticks.
		this.lifetime = 140 + this.random.nextInt(20);
		// The collision box matches the 0.1 drawn size, so it lands where it appears to.
		this.setSize(0.1F, 0.1F);
		// Between -15 and +15 per tick.
		this.spinSpeed = (this.random.nextFloat() - 0.5F) * 30.0F;
	}

	@Override
	protected void update() {
		// The previous angle is kept so that spin() can interpolate between the last tick and this
		// one.
		spinO = spin;
		this.yd -= 0.04;
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.98;
		this.yd *= 0.98;
		this.zd *= 0.98;
		// onGround is set by move() when the giblet lands. The spin halves on each grounded tick,
		// for example 15, then 7.5, then 3.75.
		if (this.onGround) {
			this.xd *= 0.7;
			this.zd *= 0.7;
			spinSpeed *= 0.5F;
		}
		spin += spinSpeed;
	}

	private Identifier texture() {
		return switch (type) {
			case SLIME -> ResourceManager.slime_tex;
			case METAL -> ResourceManager.metal_tex;
			// MEAT falls to this default branch.
			default -> ResourceManager.meat_tex;
		};
	}

	@Override
	public float size(float partialTick) {
		return 0.1F;
	}

	@Override
	public float spin(float partialTick) {
		return spinO + (spin - spinO) * partialTick;
	}

	@Override
	public int argb(float partialTick) {
		return 0xFFFFFFFF;
	}

	@Override
	public ParticleRenderType getGroup() {
		return switch (type) {
			case SLIME -> SLIME_GROUP;
			case METAL -> METAL_GROUP;
			default -> MEAT_GROUP;
		};
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		// The visual draws a lit quad with the texture of this giblet's type.
		return new QuadParticleVisual<>(context, this, QuadParticleVisual.texturedLitModel(texture()), partialTick);
	}
}
