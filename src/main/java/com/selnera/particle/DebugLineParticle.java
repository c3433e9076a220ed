/*
 * A debug line that lasts 40 ticks and gives LineParticleGroup a single segment from its position
 * to its position plus the stored vector, always fully opaque.
 */
package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/** A straight coloured line from a point along a vector, shown for a moment (drone routes). */
public class DebugLineParticle extends Particle implements LineParticle {

	public static final ParticleRenderType DEBUG_LINE_GROUP = new ParticleRenderType("hbm:debug_line", "HDL");

	private final double dx;
	private final double dy;
	private final double dz;
	private final int color;

	public DebugLineParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, int color) {
		super(level, x, y, z);
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.color = color;
		this.lifetime = 40;
		this.hasPhysics = false;
	}

	@Override
	public void tick() {
		// The post-increment compares the old age, so removal comes on the tick where age was
		// already 40, the 41st tick.
		if (this.age++ >= this.lifetime) this.remove();
	}

	@Override
	public double[] points(float partialTick) {
		return new double[] {this.x, this.y, this.z, this.x + dx, this.y + dy, this.z + dz};
	}

	@Override
	public int lineColor(float partialTick) {
		// The alpha bits are forced to 0xFF whatever the given colour holds; for example 0x00FF00
		// becomes 0xFF00FF00.
		return 0xFF000000 | color;
	}

	@Override
	public float lineWidth() {
		return 0.03F;
	}

	@Override
	public ParticleRenderType getGroup() {
		return DEBUG_LINE_GROUP;
	}
}
