/*
 * Draws billboard quads for the particles in one group in two phases. extractRenderState runs
 * first: it resets a reused Frame and appends one record per QuadParticle whose visual does not
 * draw it. Each record holds camera-relative position, size, spin, colour, light and UVs, all
 * interpolated at partialTick. submit then hands the Frame's draw method to the collector, and
 * draw turns every stored record into four vertices.
 */
package com.selnera.particle;

import com.selnera.client.particle.VisualParticle;
import com.selnera.render.util.Vertices;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.Camera;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Draws every {@link QuadParticle} of a render type as a camera-facing quad in one render type.
 * Particles whose Flywheel visual draws them are skipped.
 */
public class QuadParticleGroup extends ParticleGroup<Particle> {

	/**
	 * One Frame per group, reused every frame so its arrays are not reallocated on each
	 * extraction.
	 */
	private final Frame frame;

	public QuadParticleGroup(ParticleEngine engine, RenderType type) {
		super(engine);
		this.frame = new Frame(type);
	}

	@Override
	public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
		Vec3 cam = camera.position();
		Frame f = this.frame;
		// The total particle count is an upper bound on the records add can write, so the arrays
		// cannot overflow during the loop.
		f.begin(camera.leftVector(), camera.upVector(), this.particles.size());
		for (Particle particle : this.particles) {
			if (!(particle instanceof QuadParticle quad)) continue;
			// Particles drawn by their own Flywheel visual are skipped here to avoid drawing them
			// twice.
			if (particle instanceof VisualParticle visual && visual.ownsVisual()) continue;
			// Positions are made relative to the camera here, which is why draw can use an
			// identity pose.
			f.add((float) (quad.interpX(partialTick) - cam.x), (float) (quad.interpY(partialTick) - cam.y),
					(float) (quad.interpZ(partialTick) - cam.z), quad.size(partialTick), quad.spin(partialTick),
					quad.argb(partialTick), quad.light(partialTick), quad.u0(), quad.v0(), quad.u1(), quad.v1());
		}
		// The same Frame object comes back on every call, so its contents hold only until the next
		// extraction.
		return f;
	}

	private static final class Frame implements ParticleGroupRenderState {
		/**
		 * Floats per record in data: slots 0..8 hold x, y, z, size, spin in radians and u0, v0,
		 * u1, v1.
		 */
		private static final int STRIDE = 10;

		private final RenderType type;
		private final PoseStack origin = new PoseStack();
		/**
		 * The method reference is created once, so each submit passes the same renderer object.
		 */
		private final SubmitNodeCollector.CustomGeometryRenderer renderer = this::draw;
		private final Vector3f left = new Vector3f();
		private final Vector3f up = new Vector3f();
		/**
		 * Colour and light sit in their own int arrays because packed ARGB and light values do not
		 * fit in floats without loss.
		 */
		private float[] data = new float[16 * STRIDE];
		private int[] colors = new int[16];
		private int[] lights = new int[16];
		private int count;

		Frame(RenderType type) {
			this.type = type;
		}

		void begin(Vector3f left, Vector3f up, int capacity) {
			this.left.set(left);
			this.up.set(up);
			this.count = 0;
			if (colors.length < capacity) {
				// Capacity at least doubles: 16 slots with 20 particles grow to 32, and 16 slots
				// with 40 particles grow to 40. All three arrays grow together so that index i
				// stays aligned across them.
				int cap = Math.max(capacity, colors.length * 2);
				data = Arrays.copyOf(data, cap * STRIDE);
				colors = Arrays.copyOf(colors, cap);
				lights = Arrays.copyOf(lights, cap);
			}
		}

		void add(float x, float y, float z, float size, float spin, int argb, int light, float u0, float v0, float u1, float v1) {
			int p = count * STRIDE;
			data[p] = x;
			data[p + 1] = y;
			data[p + 2] = z;
			data[p + 3] = size;
			// Spin arrives in degrees and is stored in radians for Mth.cos and Mth.sin in draw.
			data[p + 4] = spin * Mth.DEG_TO_RAD;
			data[p + 5] = u0;
			data[p + 6] = v0;
			data[p + 7] = u1;
			data[p + 8] = v1;
			colors[count] = argb;
			lights[count] = light;
			count++;
		}

		@Override
		public void submit(SubmitNodeCollector collector, CameraRenderState camera) {
			// Nothing is submitted when every particle was skipped or the group was empty.
			if (count > 0) collector.submitCustomGeometry(origin, type, renderer);
		}

		@Override
		public void clear() {
			// Only the count is reset; the arrays keep their size for the next frame.
			count = 0;
		}

		private void draw(PoseStack.Pose pose, VertexConsumer consumer) {
			for (int i = 0; i < count; i++) {
				int p = i * STRIDE;
				float x = data[p], y = data[p + 1], z = data[p + 2], size = data[p + 3];
				float cos = Mth.cos(data[p + 4]);
				float sin = Mth.sin(data[p + 4]);
				// right and up of the quad, turned by the spin in the view plane
				float rx = (-left.x * cos + up.x * sin) * size;
				float ry = (-left.y * cos + up.y * sin) * size;
				float rz = (-left.z * cos + up.z * sin) * size;
				float ux = (up.x * cos + left.x * sin) * size;
				float uy = (up.y * cos + left.y * sin) * size;
				float uz = (up.z * cos + left.z * sin) * size;
				int color = colors[i];
				int light = lights[i];
				float u0 = data[p + 5], v0 = data[p + 6], u1 = data[p + 7], v1 = data[p + 8];
				// Corners go bottom-left, top-left, top-right and bottom-right. u1 sits on the
				// minus-right side, and every vertex has an upward normal.
				Vertices.emit(consumer, pose, x - rx - ux, y - ry - uy, z - rz - uz, color, u1, v1, light, 0F, 1F, 0F);
				Vertices.emit(consumer, pose, x - rx + ux, y - ry + uy, z - rz + uz, color, u1, v0, light, 0F, 1F, 0F);
				Vertices.emit(consumer, pose, x + rx + ux, y + ry + uy, z + rz + uz, color, u0, v0, light, 0F, 1F, 0F);
				Vertices.emit(consumer, pose, x + rx - ux, y + ry - uy, z + rz - uz, color, u0, v1, light, 0F, 1F, 0F);
			}
		}
	}
}
