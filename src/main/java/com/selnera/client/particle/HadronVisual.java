/*
 * Keeps one additive, fully lit instance in step with a hadron particle: the constructor gets the
 * instance from the context and writes it once, and each tick copies the particle's position,
 * roll, age, texture region and colour into it. Nothing is written per frame, and delete frees the
 * instance.
 */
package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visual.TickableVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.SimpleTickableVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.LightCoordsUtil;

/**
 * {@link dev.engine_room.flywheel.api.visual.EffectVisual} for {@link HadronParticle}.
 *
 * <p>Drawn in {@link InstanceParticle#HADRON} with the additive model, at full bright.</p>
 */
public final class HadronVisual implements EffectVisual<HadronParticle>, SimpleTickableVisual {

	/**
	 * Base quad size, multiplied by the particle's scale, so a scale of 2 gives a size of 0.6.
	 */
	private static final float SIZE = 0.3F;

	private final HadronParticle particle;
	private final InstanceParticle instance;
	/** Instance position is relative to this, so particle world coords must be rebased onto it. */
	private final Vec3i origin;

	public HadronVisual(VisualizationContext context, HadronParticle particle) {
		this.particle = particle;
		this.origin = context.renderOrigin();
		this.instance = context.instancerProvider()
			.instancer(InstanceParticle.HADRON, ParticleModels.ADDITIVE)
			.createInstance();
		writeTick();
	}

	@Override
	public void tick(TickableVisual.Context ctx) {
		writeTick();
	}

	private void writeTick() {
		// Visibility is set before the early return so that a dead particle's instance is hidden
		// instead of keeping its last state.
		instance.setVisible(particle.isAlive());
		if (!particle.isAlive()) {
			return;
		}
		// Both this tick's and the previous tick's positions are rebased onto the render origin
		// and narrowed to float.
		instance.position(
				(float) (particle.x - origin.getX()),
				(float) (particle.y - origin.getY()),
				(float) (particle.z - origin.getZ()));
		instance.previousPosition(
				(float) (particle.xo - origin.getX()),
				(float) (particle.yo - origin.getY()),
				(float) (particle.zo - origin.getZ()));
		instance.size(SIZE * particle.scale());
		instance.animation(particle.oRoll, particle.roll, particle.age, particle.getLifetime());
		// The region is passed as its start corner plus width and height, each taken as the
		// difference of the particle's end and start coordinates.
		instance.uvRegion(particle.visualU0(), particle.visualV0(),
				particle.visualU1() - particle.visualU0(),
				particle.visualV1() - particle.visualV0());
		// Alpha is fixed at 1 whatever the particle holds; only its red, green and blue are
		// copied.
		instance.color(particle.rCol, particle.gCol, particle.bCol, 1.0F)
			.light(LightCoordsUtil.pack(15, 0))
			.setChanged();
	}

	@Override
	public void update(float pt) {}

	@Override
	public void delete() {
		instance.delete();
	}
}
