/*
 * Each frame, extractRenderState collects the points of every LineParticle in the group and skips
 * other particles. It moves the points to camera-relative floats and saves the camera's forward
 * vector in the shared Frame. Frame.submit makes one custom-geometry call, and its draw turns
 * every segment into a quad widened across both the segment and the view. The Frame and its list
 * are reused, so extraction clears the lines first.
 */
package com.selnera.particle;

import com.selnera.main.ResourceManager;
import com.selnera.render.util.Vertices;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Draws line particles (sparks, debug lines) as thin full-bright ribbons facing the camera. */
public class LineParticleGroup extends ParticleGroup<Particle> {

	/**
	 * Packed block and sky light, both at their maximum.
	 */
	private static final int FULL_BRIGHT = 0xF000F0;

	private final Frame frame = new Frame();

	public LineParticleGroup(ParticleEngine engine) {
		super(engine);
	}

	@Override
	public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
		Vec3 cam = camera.position();
		frame.lines.clear();
		// Copied now because draw runs later and widens every ribbon across this direction.
		frame.forward.set(camera.forwardVector());
		for (Particle particle : this.particles) {
			// The group holds plain Particles, so anything that is not a LineParticle is skipped
			// here.
			if (!(particle instanceof LineParticle line)) continue;
			double[] world = line.points(partialTick);
			float[] local = new float[world.length];
			// Each x, y, z triple is shifted by the camera position in double precision, then
			// narrowed to float.
			for (int i = 0; i < world.length; i += 3) {
				local[i] = (float) (world[i] - cam.x);
				local[i + 1] = (float) (world[i + 1] - cam.y);
				local[i + 2] = (float) (world[i + 2] - cam.z);
			}
			frame.lines.add(new Line(local, line.lineColor(partialTick), line.lineWidth()));
		}
		return frame;
	}

	private record Line(float[] points, int color, float width) {}

	private static final class Frame implements ParticleGroupRenderState {
		private final RenderType type = RenderTypes.entityTranslucent(ResourceManager.white_tex);
		private final PoseStack origin = new PoseStack();
		/**
		 * The method reference is made once and reused on every submit.
		 */
		private final SubmitNodeCollector.CustomGeometryRenderer renderer = this::draw;
		final List<Line> lines = new ArrayList<>();
		final Vector3f forward = new Vector3f();
		private final Vector3f side = new Vector3f();
		private final Vector3f along = new Vector3f();

		@Override
		public void submit(SubmitNodeCollector collector, CameraRenderState camera) {
			// When there are no lines, nothing is submitted.
			if (!lines.isEmpty()) collector.submitCustomGeometry(origin, type, renderer);
		}

		@Override
		public void clear() {
			lines.clear();
		}

		private void draw(PoseStack.Pose pose, VertexConsumer consumer) {
			for (Line line : lines) {
				float[] p = line.points();
				// i + 5 < length ensures a next point exists, so n points give n - 1 segments; for
				// example, 6 values give one segment at i = 0.
				for (int i = 0; i + 5 < p.length; i += 3) {
					along.set(p[i + 3] - p[i], p[i + 4] - p[i + 1], p[i + 5] - p[i + 2]);
					// A zero-length segment has no direction to widen across.
					if (along.lengthSquared() < 1.0E-8F) continue;
					// the ribbon is widened across the view so it is seen from every side
					along.cross(forward, side);
					// The cross product is zero when the segment runs along the view direction,
					// for example when looking straight down it, so that segment is skipped.
					if (side.lengthSquared() < 1.0E-8F) continue;
					// Half the width goes on each side, so a width of 0.03 puts each edge 0.015
					// from the centre line.
					side.normalize(line.width() / 2.0F);
					int c = line.color();
					// The corners go start minus side, start plus side, end plus side, end minus
					// side, so they wind around one quad.
					Vertices.emit(consumer, pose, p[i] - side.x, p[i + 1] - side.y, p[i + 2] - side.z, c, 0F, 0F, FULL_BRIGHT, 0F, 1F, 0F);
					Vertices.emit(consumer, pose, p[i] + side.x, p[i + 1] + side.y, p[i + 2] + side.z, c, 0F, 1F, FULL_BRIGHT, 0F, 1F, 0F);
					Vertices.emit(consumer, pose, p[i + 3] + side.x, p[i + 4] + side.y, p[i + 5] + side.z, c, 1F, 1F, FULL_BRIGHT, 0F, 1F, 0F);
					Vertices.emit(consumer, pose, p[i + 3] - side.x, p[i + 4] - side.y, p[i + 5] - side.z, c, 1F, 0F, FULL_BRIGHT, 0F, 1F, 0F);
				}
			}
		}
	}
}
