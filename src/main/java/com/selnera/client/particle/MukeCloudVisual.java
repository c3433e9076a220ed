package com.selnera.client.particle;

import com.selnera.particle.MukeCloudBFParticle;
import com.selnera.particle.MukeCloudParticle;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.LightCoordsUtil;

/**
 * {@link dev.engine_room.flywheel.api.visual.EffectVisual} for {@link MukeCloudParticle} and
 * {@link MukeCloudBFParticle}.
 *
 * <p>One billboard in {@link InstanceParticle#UPRIGHT}, using {@link ParticleModels#MUKE_CLOUD_BALEFIRE}
 * for the balefire variant and {@link ParticleModels#MUKE_CLOUD} otherwise. Written every render
 * frame, not per tick.</p>
 */
public final class MukeCloudVisual implements EffectVisual<MukeCloudParticle>, SimpleDynamicVisual {

	/**
	 * Size is set once in the constructor and never changed per frame.
	 */
	private static final float SIZE = 6F;
	/** The texture is a 5x5 grid of animation frames. */
	private static final float UV = 0.2F;

	private final MukeCloudParticle particle;
	private final InstanceParticle instance;
	/** Instance position is relative to this, so particle world coords must be rebased onto it. */
	private final Vec3i origin;

	/**
	 * Partial tick is taken so the first write matches the frame the visual appears in.
	 */
	public MukeCloudVisual(VisualizationContext context, MukeCloudParticle particle, float partialTick) {
		this.particle = particle;
		this.origin = context.renderOrigin();
		this.instance = context.instancerProvider()
				.instancer(InstanceParticle.UPRIGHT, particle instanceof MukeCloudBFParticle
						? ParticleModels.MUKE_CLOUD_BALEFIRE : ParticleModels.MUKE_CLOUD)
				.createInstance();
		instance.size(SIZE).light(LightCoordsUtil.pack(15, 0));
		writeFrame(partialTick);
	}

	@Override
	public void beginFrame(DynamicVisual.Context ctx) {
		writeFrame(ctx.partialTick());
	}

	private void writeFrame(float partialTick) {
		instance.setVisible(particle.isAlive());
		if (!particle.isAlive()) {
			return;
		}
		float x = (float) (particle.interpX(partialTick) - origin.getX());
		float y = (float) (particle.interpY(partialTick) - origin.getY());
		float z = (float) (particle.interpZ(partialTick) - origin.getZ());
		// Frame index is read once and split into column and row below; frame 7 gives column 2,
		// row 1, so UV origin (0.4, 0.2). Indices of 25 or more fall outside the texture.
		int frame = particle.texIndex(partialTick);
		// Previous and current are set to the same point because this runs every frame with an
		// already interpolated position.
		instance.previousPosition(x, y, z);
		instance.position(x, y, z);
		// no roll
		instance.animation(0F, 0F, 0F, 1F);
		instance.uvRegion((frame % 5) * UV, (frame / 5) * UV, UV, UV);
		instance.color(1F, 1F, 1F, 1F)
			.setChanged();
	}

	@Override
	public void update(float partialTick) {}

	@Override
	public void delete() {
		instance.delete();
	}
}
