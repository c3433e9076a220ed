/*
 * Draws a flash particle as 24 additive billboards spread around it. Each billboard keeps a fixed
 * offset, computed once for the class, and is rewritten every render frame from the particle's
 * interpolated position, render scale and alpha. The texture region and full-bright light are set
 * once in the constructor, since the frame writes never change them. Tick updates do nothing, and
 * delete frees every billboard.
 */
package com.selnera.client.particle;

import com.selnera.particle.MukeFlashParticle;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.BillboardInstance;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import java.util.Random;

import net.minecraft.core.Vec3i;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;

/**
 * {@link dev.engine_room.flywheel.api.visual.EffectVisual} for {@link MukeFlashParticle}:
 * {@value #QUADS} additive {@link AdditiveParticleModels#FLARE} billboards scattered around the
 * particle.
 */
public final class MukeFlashVisual implements EffectVisual<MukeFlashParticle>, SimpleDynamicVisual {

	/**
	 * The billboard count also sizes the offset table, at three floats per billboard, which gives
	 * 72 entries.
	 */
	private static final int QUADS = 8 * 3;

	/** Fixed x, y, z offset of each quad from the particle, seeded per quad. */
	private static final float[] OFFSETS = offsets();

	private final MukeFlashParticle particle;
	private final BillboardInstance[] instances = new BillboardInstance[QUADS];
	/** Instance position is relative to this, so particle world coords must be rebased onto it. */
	private final Vec3i origin;

	public MukeFlashVisual(VisualizationContext context, MukeFlashParticle particle, float partialTick) {
		this.particle = particle;
		this.origin = context.renderOrigin();
		// All billboards come from one instancer, so they share the billboard type and flare
		// model.
		Instancer<BillboardInstance> buckets = context.instancerProvider()
				.instancer(InstanceTypes.BILLBOARD, AdditiveParticleModels.FLARE);
		for (int i = 0; i < QUADS; i++) {
			instances[i] = buckets.createInstance();
			instances[i].uvRegion(0, 0, 1, 1).light(LightCoordsUtil.pack(15, 0));
		}
		writeFrame(partialTick);
	}

	/**
	 * Reseeding before each quad makes that quad's offset depend only on its index, not on the
	 * quads before it, so the layout is the same on every run. Quad 0 uses seed 1 and quad 1 uses
	 * seed 32. Horizontal offsets fall in the range -7.5 to 7.5 and vertical ones in -3.75 to
	 * 3.75, which makes the cloud half as tall as it is wide.
	 */
	private static float[] offsets() {
		float[] out = new float[QUADS * 3];
		Random random = new Random();
		for (int i = 0; i < QUADS; i++) {
			random.setSeed(i * 31 + 1);
			out[i * 3] = (float) (random.nextDouble() * 15.0D - 7.5D);
			out[i * 3 + 1] = (float) (random.nextDouble() * 7.5D - 3.75D);
			out[i * 3 + 2] = (float) (random.nextDouble() * 15.0D - 7.5D);
		}
		return out;
	}

	@Override
	public void beginFrame(DynamicVisual.Context ctx) {
		writeFrame(ctx.partialTick());
	}

	private void writeFrame(float partialTick) {
		// The interpolated position, scale and tint are computed once per frame and then reused
		// for all 24 quads.
		boolean alive = particle.isAlive();
		float x = (float) (particle.interpX(partialTick) - origin.getX());
		float y = (float) (particle.interpY(partialTick) - origin.getY());
		float z = (float) (particle.interpZ(partialTick) - origin.getZ());
		float scale = particle.renderScale(partialTick);
		// half of the particle's alpha, tinted orange
		int tint = ARGB.colorFromFloat(0.5F * particle.alpha(partialTick), 1F, 0.9F, 0.75F);

		for (int i = 0; i < QUADS; i++) {
			BillboardInstance instance = instances[i];
			instance.setVisible(alive);
			if (!alive) {
				continue;
			}
			// Only the position is shifted per quad; size and colour are the same for every quad
			// in a frame.
			instance.position(x + OFFSETS[i * 3], y + OFFSETS[i * 3 + 1], z + OFFSETS[i * 3 + 2]);
			// Each quad is twice the render scale across, so a scale of 3 gives quads 6 blocks
			// wide.
			instance.size(2F * scale)
				.colorArgb(tint)
				.setChanged();
		}
	}

	@Override
	public void update(float pt) {}

	@Override
	public void delete() {
		for (BillboardInstance instance : instances) {
			instance.delete();
		}
	}
}
