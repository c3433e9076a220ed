package com.selnera.client.particle;

import com.selnera.particle.MukeWaveParticle;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;

import org.joml.Matrix4f;

/**
 * {@link dev.engine_room.flywheel.api.visual.EffectVisual} for {@link MukeWaveParticle}.
 *
 * <p>One {@link TransformedInstance} of {@link AdditiveParticleModels#SHOCKWAVE}, scaled by the
 * particle's render scale and faded by its alpha.</p>
 */
public final class MukeWaveVisual implements EffectVisual<MukeWaveParticle>, SimpleDynamicVisual {

	private final MukeWaveParticle particle;
	private final TransformedInstance instance;
	/** Instance position is relative to this, so particle world coords must be rebased onto it. */
	private final Vec3i origin;
	/** Reused every frame. */
	private final Matrix4f pose = new Matrix4f();

	/**
	 * The instance starts with no transform; writeFrame sets it before the first draw.
	 */
	public MukeWaveVisual(VisualizationContext context, MukeWaveParticle particle, float partialTick) {
		this.particle = particle;
		this.origin = context.renderOrigin();
		this.instance = context.instancerProvider()
				.instancer(InstanceTypes.TRANSFORMED, AdditiveParticleModels.SHOCKWAVE)
				.createInstance();
		// full bright
		instance.light(LightCoordsUtil.pack(15, 0));
		writeFrame(partialTick);
	}

	@Override
	public void beginFrame(DynamicVisual.Context ctx) {
		writeFrame(ctx.partialTick());
	}

	private void writeFrame(float partialTick) {
		// Hidden before the early return so a dead wave disappears instead of freezing.
		instance.setVisible(particle.isAlive());
		if (!particle.isAlive()) {
			return;
		}
		// Rebasing in double before the float cast keeps precision far from the world origin.
		float x = (float) (particle.interpX(partialTick) - origin.getX());
		float y = (float) (particle.interpY(partialTick) - origin.getY());
		float z = (float) (particle.interpZ(partialTick) - origin.getZ());
		// Scale applies uniformly on all axes, after the translation, so it grows about the wave
		// centre.
		float scale = particle.renderScale(partialTick);

		// drawn a quarter block below the particle
		instance.setTransform(pose.translation(x, y - 0.25F, z).scale(scale));
		// Only alpha varies; RGB stays white so the additive model's own colours show through.
		instance.colorArgb(ARGB.colorFromFloat(particle.alpha(partialTick), 1F, 1F, 1F))
			.setChanged();
	}

	@Override
	public void update(float pt) {}

	@Override
	public void delete() {
		instance.delete();
	}
}
