package com.selnera.render.loader;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.jspecify.annotations.Nullable;

/** One named group ("g" or "o") of a Wavefront model: its polygons. */
public class GroupObject {

	public final String name;
	public final List<Face> faces = new ArrayList<>();

	public GroupObject(String name) {
		this.name = name;
	}

	/**
	 * One polygon. Each vertex has {@code x y z u v nx ny nz} at {@code index * 8}; {@code normal}
	 * is the polygon's own normal.
	 */
	public static final class Face {
		public final float[] vertices;
		public final float[] normal;

		public Face(float[] vertices) {
			this.vertices = vertices;
			this.normal = faceNormal(vertices);
		}

		public int vertexCount() {
			return vertices.length / 8;
		}
	}

	private static float[] faceNormal(float[] v) {
		if (v.length < 24) return new float[] {0F, 1F, 0F};
		float ax = v[8] - v[0], ay = v[9] - v[1], az = v[10] - v[2];
		float bx = v[16] - v[0], by = v[17] - v[1], bz = v[18] - v[2];
		float nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
		float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		return length == 0F ? new float[] {0F, 1F, 0F} : new float[] {nx / length, ny / length, nz / length};
	}

	/**
	 * Emits the polygons as quads (a triangle repeats its last vertex). Smooth groups use the
	 * vertex normals, others the polygon normal.
	 */
	public void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int color, boolean smooth) {
		render(pose, consumer, light, color, smooth, 1F, 1F, 0F, 0F);
	}

	/** As {@link #render}, with each texture coordinate scaled and then shifted. */
	public void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int color, boolean smooth,
			float uScale, float vScale, float uOffset, float vOffset) {
		for (Face face : faces) {
			int count = face.vertexCount();
			if (count < 3) continue;
			// Larger polygons are fanned into quads from their first vertex.
			for (int start = 1; start + 1 < count; start += 2) {
				int[] corners = {0, start, start + 1, Math.min(start + 2, count - 1)};
				for (int corner : corners) vertex(pose, consumer, face, corner, light, color, smooth, uScale, vScale, uOffset, vOffset);
			}
		}
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, Face face, int index, int light, int color, boolean smooth,
			float uScale, float vScale, float uOffset, float vOffset) {
		float[] v = face.vertices;
		int i = index * 8;
		boolean hasNormal = v[i + 5] != 0F || v[i + 6] != 0F || v[i + 7] != 0F;
		float nx = smooth && hasNormal ? v[i + 5] : face.normal[0];
		float ny = smooth && hasNormal ? v[i + 6] : face.normal[1];
		float nz = smooth && hasNormal ? v[i + 7] : face.normal[2];
		consumer.addVertex(pose, v[i], v[i + 1], v[i + 2]).setColor(color).setUv(v[i + 3] * uScale + uOffset, v[i + 4] * vScale + vOffset)
				.setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
	}

	/**
	 * A copy holding only what lies on the kept side of every plane {@code {a, b, c, d}}, where
	 * {@code a*x + b*y + c*z + d >= 0}; null when nothing is left. Non-smooth copies carry the
	 * polygon normal in every vertex.
	 */
	public @Nullable GroupObject clipped(boolean smooth, double[][] planes) {
		GroupObject out = new GroupObject(name);
		for (Face face : faces) {
			float[] polygon = face.vertices;
			for (double[] plane : planes) {
				polygon = clip(polygon, (float) plane[0], (float) plane[1], (float) plane[2], (float) plane[3]);
				if (polygon.length < 24) break;
			}
			if (polygon.length < 24) continue;
			if (!smooth) {
				for (int i = 0; i < polygon.length; i += 8) {
					polygon[i + 5] = face.normal[0];
					polygon[i + 6] = face.normal[1];
					polygon[i + 7] = face.normal[2];
				}
			}
			out.faces.add(new Face(polygon));
		}
		return out.faces.isEmpty() ? null : out;
	}

	/** Clips a convex polygon against one plane, interpolating every attribute at the cut. */
	private static float[] clip(float[] in, float a, float b, float c, float d) {
		int count = in.length / 8;
		float[] out = new float[(count + 1) * 8];
		int n = 0;
		for (int i = 0; i < count; i++) {
			int j = (i + 1) % count;
			float di = a * in[i * 8] + b * in[i * 8 + 1] + c * in[i * 8 + 2] + d;
			float dj = a * in[j * 8] + b * in[j * 8 + 1] + c * in[j * 8 + 2] + d;
			if (di >= 0) {
				System.arraycopy(in, i * 8, out, n * 8, 8);
				n++;
			}
			if ((di >= 0) != (dj >= 0)) {
				float t = di / (di - dj);
				for (int k = 0; k < 8; k++) out[n * 8 + k] = in[i * 8 + k] + (in[j * 8 + k] - in[i * 8 + k]) * t;
				n++;
			}
		}
		float[] result = new float[n * 8];
		System.arraycopy(out, 0, result, 0, n * 8);
		return result;
	}
}
