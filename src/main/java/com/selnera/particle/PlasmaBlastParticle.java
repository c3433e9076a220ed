/*
 * Draws a coloured ring fixed in place for 20 ticks that widens as its opacity falls. The caller
 * fixes colour, tilt and base scale at construction. The tilt is only read by the Flywheel visual
 * from visualize, while size and colour also feed the plain quad path.
 */
package com.selnera.particle;

import com.selnera.client.particle.PlasmaBlastVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** A coloured plasma shock ring, tilted to the blast's pitch and yaw, expanding as it fades. */
public class PlasmaBlastParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType PLASMA_BLAST_GROUP = new ParticleRenderType("hbm:plasma_blast", "HPB");

	public final float red;
	public final float green;
	public final float blue;
	public final float pitch;
	public final float yaw;
	/**
	 * Base size, multiplied by the growth factor in renderScale.
	 */
	private final float scale;

	public PlasmaBlastParticle(ClientLevel level, double x, double y, double z, float red, float green, float blue,
			float pitch, float yaw, float scale) {
		super(level, x, y, z);
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.pitch = pitch;
		this.yaw = yaw;
		this.scale = scale;
		this.lifetime = 20;
	}

	/**
	 * Left empty because the blast never moves and its look depends on age alone.
	 */
	@Override
	protected void update() {
	}

	public float renderScale(float partialTick) {
		// Starts at a quarter of scale and grows with life: scale 8 at life 0.5 gives 8 * 0.75 =
		// 6.
		return scale * (0.25F + life(partialTick));
	}

	public float alpha(float partialTick) {
		// Fades as life rises, so the ring is clearest when smallest.
		return 1.0F - life(partialTick);
	}

	@Override
	public int light(float partialTick) {
		return 0xF000F0;
	}

	@Override
	public float size(float partialTick) {
		return renderScale(partialTick);
	}

	@Override
	public int argb(float partialTick) {
		// Each channel in 0..1 is scaled to 0..255 and masked to a byte, then alpha, red, green
		// and blue are packed into ARGB from high to low.
		return ((int) (alpha(partialTick) * 255) & 0xFF) << 24 | ((int) (red * 255) & 0xFF) << 16
				| ((int) (green * 255) & 0xFF) << 8 | ((int) (blue * 255) & 0xFF);
	}

	@Override
	public ParticleRenderType getGroup() {
		return PLASMA_BLAST_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new PlasmaBlastVisual(context, this, partialTick);
	}
}
