package com.selnera.particle;

import com.selnera.client.particle.FoamVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A blob of fire-fighting foam: a cluster of white bubbles that swells, sinks slowly and leaves a
 * short trail of thinner clusters behind it as it moves.
 */
public class FoamParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType FOAM_GROUP = new ParticleRenderType("hbm:foam", "HFO");

	private static final int BUBBLES = 6;
	private static final int TRAIL = 10;

	/** One trail point: where the head was and the bubble layout it had there. */
	public record Point(double x, double y, double z, float[] bubbles) {}

	private final float[] head = bubbles();
	private final Deque<Point> trail = new ArrayDeque<>();
	private final float baseScale;

	public FoamParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.hasPhysics = true;
		this.lifetime = 80;
		this.baseScale = 0.3F + this.random.nextFloat() * 0.2F;
	}

	/** Per bubble: offset x, y, z in -1..1, a radius factor and a white tone. */
	private float[] bubbles() {
		float[] data = new float[BUBBLES * 5];
		for (int i = 0; i < BUBBLES; i++) {
			data[i * 5] = this.random.nextFloat() * 2 - 1;
			data[i * 5 + 1] = this.random.nextFloat() * 2 - 1;
			data[i * 5 + 2] = this.random.nextFloat() * 2 - 1;
			data[i * 5 + 3] = 0.5F + this.random.nextFloat() * 0.5F;
			data[i * 5 + 4] = 0.85F + this.random.nextFloat() * 0.15F;
		}
		return data;
	}

	@Override
	protected void update() {
		trail.addFirst(new Point(this.x, this.y, this.z, head.clone()));
		while (trail.size() > TRAIL) trail.removeLast();
		this.yd -= 0.01;
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.9;
		this.yd *= 0.9;
		this.zd *= 0.9;
		if (this.onGround) {
			this.xd *= 0.5;
			this.zd *= 0.5;
		}
	}

	public int bubbleCount() {
		return BUBBLES;
	}

	public Collection<Point> trail() {
		return trail;
	}

	public int trailLength() {
		return TRAIL;
	}

	/** How far bubbles sit from the cluster centre. */
	public float spread() {
		return scale() * 0.6F;
	}

	public double headX() {
		return this.x;
	}

	public double headY() {
		return this.y;
	}

	public double headZ() {
		return this.z;
	}

	public float[] headBubbles() {
		return head;
	}

	/** Bubble size: swelling over the first quarter of the life. */
	public float scale() {
		float life = this.lifetime <= 0 ? 1.0F : (float) this.age / this.lifetime;
		return baseScale * (0.5F + Math.min(1.0F, life * 4.0F) * 0.5F);
	}

	/** Opacity: fading over the last third of the life. */
	public float alpha() {
		float life = this.lifetime <= 0 ? 1.0F : (float) this.age / this.lifetime;
		return Math.max(0.0F, Math.min(1.0F, (1.0F - life) * 3.0F));
	}

	@Override
	public float size(float partialTick) {
		return scale();
	}

	@Override
	public int argb(float partialTick) {
		return ((int) (alpha() * 255) & 0xFF) << 24 | 0xF0F0F0;
	}

	@Override
	public ParticleRenderType getGroup() {
		return FOAM_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new FoamVisual(context, this, partialTick);
	}
}
