/*
 * Draws a launch smoke particle as six lobes from one shared instancer and refreshes them every
 * tick from the particle's wisp pattern. That pattern holds four floats per lobe, so it must have
 * at least 24 entries. Each lobe sits at the particle's rebased position plus its scaled offset
 * and takes its grey from the pattern, while alpha, roll, age and texture region are shared by all
 * lobes. Nothing is written per frame, and delete frees all six instances.
 */
package com.selnera.client.particle;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visual.TickableVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.SimpleTickableVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.LightCoordsUtil;

/**
 * {@link dev.engine_room.flywheel.api.visual.EffectVisual} for {@link LaunchSmokeParticle}.
 *
 * <p>The smoke is drawn as several lobes, each offset from the particle by the particle's wisp
 * pattern scaled by its quad size.</p>
 */
public final class LaunchSmokeVisual implements EffectVisual<LaunchSmokeParticle>, SimpleTickableVisual {

	private final LaunchSmokeParticle particle;
	/**
	 * The array length sets the lobe count, and the wisp pattern is indexed against it.
	 */
	private final InstanceParticle[] instances = new InstanceParticle[6];
	private final Vec3i origin;

	public LaunchSmokeVisual(VisualizationContext context, LaunchSmokeParticle particle) {
		this.particle = particle;
		this.origin = context.renderOrigin();
		Instancer<InstanceParticle> lobes = context.instancerProvider()
				.instancer(InstanceParticle.TYPE, ParticleModels.UNLIT);
		for (int i = 0; i < instances.length; i++) {
			instances[i] = lobes.createInstance();
		}
		writeTick();
	}

	@Override
	public void tick(TickableVisual.Context ctx) {
		writeTick();
	}

	private void writeTick() {
		// Liveness, quad size and the pattern are read once, so every lobe in one tick uses the
		// same values.
		boolean alive = particle.isAlive();
		float scale = particle.quadSize;
		float[] wisp = particle.wispPattern();

		for (int i = 0; i < instances.length; i++) {
			// each lobe takes four pattern entries: x, y, z offset and grey level
			int off = i * 4;
			InstanceParticle instance = instances[i];
			instance.setVisible(alive);
			if (!alive) {
				continue;
			}
			// The same scaled offset goes on the previous and current position, so a lobe moves
			// with the particle and does not drift. With an offset entry of 0.5 and a quad size of
			// 2, the lobe sits 1 block from the particle on that axis.
			instance.previousPosition(
					(float) (particle.xo - origin.getX()) + wisp[off] * scale,
					(float) (particle.yo - origin.getY()) + wisp[off + 1] * scale,
					(float) (particle.zo - origin.getZ()) + wisp[off + 2] * scale);
			instance.position(
					(float) (particle.x - origin.getX()) + wisp[off] * scale,
					(float) (particle.y - origin.getY()) + wisp[off + 1] * scale,
					(float) (particle.z - origin.getZ()) + wisp[off + 2] * scale);
			// Each lobe is twice the quad size across.
			instance.size(2.0F * scale);
			instance.animation(particle.oRoll, particle.roll, particle.age, particle.getLifetime());
			instance.uvRegion(particle.visualU0(), particle.visualV0(),
					particle.visualU1() - particle.visualU0(),
					particle.visualV1() - particle.visualV0());
			// The grey entry is used for red, green and blue alike, so lobes differ only in
			// brightness, and the particle's alpha fades them all together.
			instance.color(wisp[off + 3], wisp[off + 3], wisp[off + 3], particle.alpha)
				.light(LightCoordsUtil.pack(15, 0))
				.setChanged();
		}
	}

	@Override
	public void update(float pt) {}

	@Override
	public void delete() {
		for (InstanceParticle instance : instances) {
			instance.delete();
		}
	}
}
