/*
 * Moves an exhaust puff by its velocity each tick and lets drag slow it. The puff grows, turns
 * from the hot colour to the cool colour, and fades. A heat value falling to zero in the first
 * quarter of life sets both tint and glow, so the puff is full-bright only while hot.
 */
package com.selnera.particle;

import com.selnera.client.particle.QuadParticleVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** A puff of rocket exhaust: a glowing flame that cools to smoke, swelling as it slows. */
public class RocketFlameParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType ROCKET_FLAME_GROUP = new ParticleRenderType("hbm:rocket_flame", "HRK");

	private final float scale;
	private final RocketFlameColor color;
	private final float spinStart;

	public RocketFlameParticle(ClientLevel level, double x, double y, double z, float scale, int maxAge, RocketFlameColor color) {
		super(level, x, y, z);
		this.scale = scale;
		this.color = color;
		this.lifetime = maxAge;
		// A random starting angle so neighbouring puffs do not spin in step.
		this.spinStart = this.random.nextFloat() * 360.0F;
	}

	@Override
	protected void update() {
		this.move(this.xd, this.yd, this.zd);
		// 9% drag per tick: a speed of 1.0 falls to about 0.39 after ten ticks.
		this.xd *= 0.91;
		this.yd *= 0.91;
		this.zd *= 0.91;
	}

	private float heat(float partialTick) {
		// Heat is 1 at birth and reaches 0 at life 0.25. Life 0.1 gives 1 - 0.4 = 0.6.
		return Math.max(0.0F, 1.0F - life(partialTick) * 4.0F);
	}

	@Override
	public int light(float partialTick) {
		// Full-bright while heat remains, then the inherited world lighting for the cooled smoke.
		return heat(partialTick) > 0.0F ? 0xF000F0 : super.light(partialTick);
	}

	@Override
	public float size(float partialTick) {
		// Size grows from half of scale at birth to 2.5 times scale at the end of life.
		return scale * (0.5F + life(partialTick) * 2.0F);
	}

	@Override
	public float spin(float partialTick) {
		return spinStart + (this.age + partialTick) * 3.0F;
	}

	@Override
	public int argb(float partialTick) {
		// Alpha falls with life, and the RGB blends between the cool and hot colours by heat.
		return ((int) ((1.0F - life(partialTick)) * 255) & 0xFF) << 24 | color.rgb(heat(partialTick));
	}

	@Override
	public ParticleRenderType getGroup() {
		return ROCKET_FLAME_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return QuadParticleVisual.particleBase(context, this, partialTick);
	}
}
