/*
 * Shows one character that rises 0.02 blocks a tick for 40 ticks. Its size grows quickly while its
 * alpha fades with the square of its life. Only y moves, so it is the only axis interpolated.
 */
package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A single big glyph that pops up, rises a little and fades. */
public class LetterParticle extends Particle implements TextLikeParticle {

	public static final ParticleRenderType LETTER_GROUP = new ParticleRenderType("hbm:letter", "HLT");

	private final String text;
	private final int color;

	public LetterParticle(ClientLevel level, double x, double y, double z, int color, char glyph) {
		super(level, x, y, z);
		this.text = String.valueOf(glyph);
		this.color = color;
		this.lifetime = 40;
		this.hasPhysics = false;
	}

	@Override
	public void tick() {
		// y is saved before it moves so that textY can interpolate between ticks.
		this.yo = this.y;
		if (this.age++ >= this.lifetime) {
			this.remove();
			return;
		}
		this.y += 0.02;
	}

	@Override
	public String text() {
		return text;
	}

	@Override
	public int textColor(float partialTick) {
		float life = Math.min(1.0F, (this.age + partialTick) / this.lifetime);
		// Alpha falls with the square of life and never drops below 0.1. For example, at life 0.5
		// it is 0.75, which gives 191.
		int alpha = (int) (Math.max(0.1F, 1.0F - life * life) * 255) & 0xFF;
		return alpha << 24 | (color & 0xFFFFFF);
	}

	@Override
	public float textScale(float partialTick) {
		// For example, at life 0.1 the scale is 1.5 × 0.5 = 0.75.
		float life = Math.min(1.0F, (this.age + partialTick) / this.lifetime);
		// grows quickly to full size in the first fifth of its life
		return 1.5F * Math.min(1.0F, life * 5.0F);
	}

	@Override
	public double textX(float partialTick) {
		// x and z never change, so they need no interpolation.
		return this.x;
	}

	@Override
	public double textY(float partialTick) {
		return this.yo + (this.y - this.yo) * partialTick;
	}

	@Override
	public double textZ(float partialTick) {
		return this.z;
	}

	@Override
	public ParticleRenderType getGroup() {
		return LETTER_GROUP;
	}
}
