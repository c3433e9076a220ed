/*
 * Moves a spark with gravity, drag and ground bounces, keeping a short queue of past positions.
 * points turns that queue into a polyline that starts at the interpolated current position and
 * runs back through older positions. lineColor and lineWidth style the line, so whatever draws it
 * needs nothing but these methods.
 */
package com.selnera.particle;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A hot spark: it flies with gravity, bounces off blocks and draws a glowing streak along its last
 * few positions. Small sparks live shorter and trail less.
 */
public class SparkParticle extends Particle implements LineParticle {

	public static final ParticleRenderType SPARK_GROUP = new ParticleRenderType("hbm:spark", "HSP");

	private final Deque<double[]> trail = new ArrayDeque<>();
	/**
	 * Number of past positions kept; makeSmall lowers it to 3, and lineWidth reads it.
	 */
	private int trailLength = 6;

	public SparkParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
		super(level, x, y, z);
		this.xd = vx;
		this.yd = vy;
		this.zd = vz;
		this.hasPhysics = true;
		this.lifetime = 40 + this.random.nextInt(20);
		this.setSize(0.05F, 0.05F);
	}

	/** Small sparks live about half as long and have a shorter trail. */
	public SparkParticle makeSmall(boolean small) {
		if (small) {
			// Integer halving: a life of 45 becomes 22.
			this.lifetime /= 2;
			this.trailLength = 3;
		}
		return this;
	}

	@Override
	public void tick() {
		// The previous position is saved before any change, so interpolation in points works on
		// the tick the spark is removed.
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		// The check happens before the increment, so the spark lives lifetime + 1 ticks before
		// removal.
		if (this.age++ >= this.lifetime) {
			this.remove();
			return;
		}
		// Records the position before this tick's move, newest first, and trims the oldest entry
		// once the queue is longer than trailLength.
		trail.addFirst(new double[] {this.x, this.y, this.z});
		while (trail.size() > trailLength) trail.removeLast();
		this.yd -= 0.04;
		// Holds the downward speed from before the move for the bounce test.
		double wantY = this.yd;
		this.move(this.xd, this.yd, this.zd);
		// A landing reverses the fall at half speed: yd of -0.4 becomes 0.2, then 0.196 after
		// drag.
		if (this.onGround && wantY < 0) this.yd = -wantY * 0.5;
		this.xd *= 0.98;
		this.yd *= 0.98;
		this.zd *= 0.98;
	}

	@Override
	public double[] points(float partialTick) {
		// Point 0 is the interpolated current position, followed by the stored positions from
		// newest to oldest, three doubles each.
		double[] points = new double[(trail.size() + 1) * 3];
		points[0] = this.xo + (this.x - this.xo) * partialTick;
		points[1] = this.yo + (this.y - this.yo) * partialTick;
		points[2] = this.zo + (this.z - this.zo) * partialTick;
		int i = 3;
		for (double[] p : trail) {
			points[i++] = p[0];
			points[i++] = p[1];
			points[i++] = p[2];
		}
		return points;
	}

	@Override
	public int lineColor(float partialTick) {
		// At half life, green is 200 * 0.7 = 140 and alpha is 255 * 0.75 = 191. Red stays 255 and
		// blue stays 0x40.
		float life = Math.min(1.0F, (this.age + partialTick) / this.lifetime);
		int green = (int) (200 * (1.0F - life * 0.6F));
		int alpha = (int) (255 * (1.0F - life * life));
		return alpha << 24 | 0xFF << 16 | green << 8 | 0x40;
	}

	@Override
	public float lineWidth() {
		// Width depends on trail length, so small sparks with a trail of 3 get the thinner line.
		return trailLength > 3 ? 0.03F : 0.02F;
	}

	@Override
	public ParticleRenderType getGroup() {
		return SPARK_GROUP;
	}
}
