/*
 * Each tick moves the puff by its velocity and then keeps 76% of it, with a small upward push
 * added to the vertical part. Size grows from a quarter of scale toward full scale and alpha falls
 * from 0.75 as life rises, and the puff is drawn as a grey quad through the shared base visual.
 */
package com.selnera.particle;

import com.selnera.client.particle.QuadParticleVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** A puff of black powder smoke: shot out fast, braked hard, swelling and fading. */
public class BlackPowderSmokeParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType BLACK_POWDER_SMOKE_GROUP = new ParticleRenderType("hbm:black_powder_smoke", "HBP");

	private final float scale;
	private final float grey;
	private final float spinStart;

	public BlackPowderSmokeParticle(ClientLevel level, double x, double y, double z, float scale) {
		super(level, x, y, z);
		this.scale = scale;
		// Lifetime is 30 to 49 ticks, since nextInt(20) gives 0 to 19, and grey lies from 0.6 up
		// to just under 0.8.
		this.lifetime = 30 + this.random.nextInt(20);
		this.grey = 0.6F + this.random.nextFloat() * 0.2F;
		this.spinStart = this.random.nextFloat() * 360.0F;
	}

	@Override
	protected void update() {
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.76;
		// The +0.004 makes the braked puff rise: y = 0.76y + 0.004 settles near 0.004 / 0.24 ≈
		// 0.0167 blocks per tick.
		this.yd = this.yd * 0.76 + 0.004;
		this.zd *= 0.76;
	}

	@Override
	public float size(float partialTick) {
		return scale * (0.25F + life(partialTick) * 0.75F);
	}

	@Override
	public float spin(float partialTick) {
		// Turns two degrees per tick from the random start angle.
		return spinStart + (this.age + partialTick) * 2.0F;
	}

	@Override
	public int argb(float partialTick) {
		// At life 0.5 this is (int) (0.5 · 0.75 · 255) = 95.
		int a = (int) ((1.0F - life(partialTick)) * 0.75F * 255) & 0xFF;
		int g = (int) (grey * 255) & 0xFF;
		return a << 24 | g << 16 | g << 8 | g;
	}

	@Override
	public ParticleRenderType getGroup() {
		return BLACK_POWDER_SMOKE_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return QuadParticleVisual.particleBase(context, this, partialTick);
	}
}
