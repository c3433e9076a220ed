/*
 * Each tick the puff moves, has its motion braked by 0.76, and gets a small upward push. Every
 * look value comes from life(): the colour cools, the size grows, alpha falls and the roll turns.
 * The flame is full-bright early in its life. argb, size and spin pass these values to the quad
 * group or to the visual.
 */
package com.selnera.particle;

import com.selnera.client.particle.ExplosionSmallVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A fireball puff of a small explosion: it starts as a bright orange flame, cools to grey smoke
 * while it swells, and fades out.
 */
public class ExplosionSmallParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType EXPLOSION_SMALL_GROUP = new ParticleRenderType("hbm:explosion_small", "HXS");

	private final float scale;
	private final float roll;
	private final float rollSpeed;

	public ExplosionSmallParticle(ClientLevel level, double x, double y, double z, float scale) {
		super(level, x, y, z);
		this.scale = scale;
		// The lifetime is 25 to 44 ticks.
		this.lifetime = 25 + this.random.nextInt(20);
		this.roll = this.random.nextFloat() * 360.0F;
		// Between -4 and +4 per tick, in the same units as roll, whose start is drawn from 0 to
		// 360.
		this.rollSpeed = (this.random.nextFloat() - 0.5F) * 8.0F;
	}

	@Override
	protected void update() {
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.76;
		// The small lift wins against the braking: upward speed settles where yd = 0.76 yd + 0.01,
		// which is about 0.042 per tick.
		this.yd = this.yd * 0.76 + 0.01;
		this.zd *= 0.76;
	}

	/** Packed RGB: from flame orange to smoke grey over the first half of the life. */
	public int color(float partialTick) {
		// cool reaches 1 at half life. For example, at life 0.25 cool is 0.5, which gives r 172, g
		// 125, b 65.
		float cool = Math.min(1.0F, life(partialTick) * 2.0F);
		int r = (int) (255 + (90 - 255) * cool);
		int g = (int) (160 + (90 - 160) * cool);
		int b = (int) (40 + (90 - 40) * cool);
		return 0xFF000000 | r << 16 | g << 8 | b;
	}

	public float renderScale(float partialTick) {
		// The size grows from 0.5 times scale at birth to 1.5 times scale at the end.
		return scale * (0.5F + life(partialTick));
	}

	public float roll(float partialTick) {
		// The angle grows linearly with age and is never wrapped.
		return roll + rollSpeed * (this.age + partialTick);
	}

	public float alpha(float partialTick) {
		return 1.0F - life(partialTick);
	}

	@Override
	public int light(float partialTick) {
		// the flame glows while it is hot
		return life(partialTick) < 0.3F ? 0xF000F0 : super.light(partialTick);
	}

	@Override
	public float size(float partialTick) {
		return renderScale(partialTick);
	}

	@Override
	public float spin(float partialTick) {
		return roll(partialTick);
	}

	@Override
	public int argb(float partialTick) {
		// Alpha from 0 to 1 becomes a byte in the top bits over the RGB of color; for example
		// alpha 0.5 gives 0x7F.
		return ((int) (alpha(partialTick) * 255) & 0xFF) << 24 | (color(partialTick) & 0xFFFFFF);
	}

	@Override
	public ParticleRenderType getGroup() {
		return EXPLOSION_SMALL_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new ExplosionSmallVisual(context, this, partialTick);
	}
}
