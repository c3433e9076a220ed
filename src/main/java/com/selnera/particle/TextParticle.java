/*
 * Keeps text at a fixed point for 60 ticks without physics or movement. TextLikeParticle exposes
 * its text, colour, height and position to a text renderer. Colour is the only value that changes
 * over time, through alpha.
 */
package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A floating line of debug text that stays for three seconds and fades out. */
public class TextParticle extends Particle implements TextLikeParticle {

	public static final ParticleRenderType TEXT_GROUP = new ParticleRenderType("hbm:text", "HTX");

	private final String text;
	private final int color;
	private float scale = 1.0F;

	public TextParticle(ClientLevel level, double x, double y, double z, int color, String text) {
		super(level, x, y, z);
		this.text = text;
		this.color = color;
		this.lifetime = 60;
		// Physics is off, and tick only counts age.
		this.hasPhysics = false;
	}

	/** Sets the text height factor; 1 is a quarter block. */
	public TextParticle setScale(float scale) {
		this.scale = scale;
		return this;
	}

	@Override
	public void tick() {
		// Counts age only; the text never moves.
		if (this.age++ >= this.lifetime) this.remove();
	}

	@Override
	public String text() {
		return text;
	}

	@Override
	public int textColor(float partialTick) {
		// Fades over the final 10 ticks with a floor of 0.1, so the text never becomes fully
		// clear. With 5 ticks left, alpha is 0.5 * 255 = 127.
		float left = (this.lifetime - this.age - partialTick) / 10.0F;
		int alpha = (int) (Math.max(0.1F, Math.min(1.0F, left)) * 255) & 0xFF;
		return alpha << 24 | (color & 0xFFFFFF);
	}

	@Override
	public float textScale(float partialTick) {
		// Scale 1 gives a quarter-block height.
		return 0.25F * scale;
	}

	@Override
	public double textX(float partialTick) {
		// Returned without interpolation, since the position never changes.
		return this.x;
	}

	@Override
	public double textY(float partialTick) {
		return this.y;
	}

	@Override
	public double textZ(float partialTick) {
		return this.z;
	}

	@Override
	public ParticleRenderType getGroup() {
		return TEXT_GROUP;
	}
}
