/*
 * Turns debris particles into small solid blocks each frame. extractRenderState copies every
 * particle's block state, camera-relative interpolated position, interpolated yaw and pitch, scale
 * and light into one reused Frame. The Frame's submit later builds a pose per entry and hands the
 * block to the collector. Extraction and submission share the one entry list, so each extraction
 * starts by emptying it.
 */
package com.selnera.particle;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Draws debris fragments as small turned blocks. */
public class DebrisParticleGroup extends ParticleGroup<DebrisParticle> {

	/**
	 * One render state reused every frame instead of allocating a new one per call.
	 */
	private final Frame frame = new Frame();

	public DebrisParticleGroup(ParticleEngine engine) {
		super(engine);
	}

	@Override
	public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
		Vec3 cam = camera.position();
		// Without this, entries from earlier frames would be drawn again next to the current ones.
		frame.entries.clear();
		for (DebrisParticle debris : this.particles) {
			// The camera is subtracted while still in double precision and only the small
			// difference is narrowed to float.
			frame.entries.add(new Entry(debris.state,
					(float) (debris.renderX(partialTick) - cam.x),
					(float) (debris.renderY(partialTick) - cam.y),
					(float) (debris.renderZ(partialTick) - cam.z),
					Mth.lerp(partialTick, debris.yawO, debris.yaw),
					Mth.lerp(partialTick, debris.pitchO, debris.pitch),
					debris.scale, debris.renderLight(partialTick)));
		}
		return frame;
	}

	private record Entry(BlockState state, float x, float y, float z, float yaw, float pitch, float scale, int light) {}

	private static final class Frame implements ParticleGroupRenderState {
		final List<Entry> entries = new ArrayList<>();
		private final Quaternionf q = new Quaternionf();

		@Override
		public void submit(SubmitNodeCollector collector, CameraRenderState camera) {
			for (Entry e : entries) {
				// A fresh pose for each entry, so the transform of one fragment never carries over
				// to the next.
				PoseStack pose = new PoseStack();
				pose.translate(e.x(), e.y(), e.z());
				// Degrees become radians, and the rotation applies yaw about Y and pitch about X,
				// with no roll.
				pose.mulPose(q.rotationYXZ(e.yaw() * Mth.DEG_TO_RAD, e.pitch() * Mth.DEG_TO_RAD, 0F));
				pose.scale(e.scale(), e.scale(), e.scale());
				// The last transform added is the first applied to vertices, so the unit block is
				// centred on the origin before it is scaled and turned. It therefore spins about
				// its middle, not its corner.
				pose.translate(-0.5F, -0.5F, -0.5F);
				collector.submitBlock(pose, e.state(), e.light(), OverlayTexture.NO_OVERLAY, 0);
			}
		}

		@Override
		public void clear() {
			entries.clear();
		}
	}
}
