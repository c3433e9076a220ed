package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Geometry;

/// Draws an indexed geometry mesh with offset and scaled UVs.
public final class UvTransformDraw {

	private UvTransformDraw() {
	}

	/// Emits each triangle as a quad with its last vertex repeated.  UVs are
	/// offset by {@code uOffset}/{@code vOffset}, then multiplied by {@code scale}.
	static void draw(
			Geometry geometry,
			PoseStack.Pose pose,
			VertexConsumer buffer,
			int light,
			int overlay,
			int color,
			float scale,
			float uOffset,
			float vOffset
	) {

		float[] v = geometry.vertices();
		int[] i = geometry.indices();
		// The k + 2 bound ignores a trailing incomplete triangle.
		for (int k = 0; k + 2 < i.length; k += 3) {
			emit(v, i[k], pose, buffer, light, overlay, color, scale, uOffset, vOffset);
			emit(v, i[k + 1], pose, buffer, light, overlay, color, scale, uOffset, vOffset);
			emit(v, i[k + 2], pose, buffer, light, overlay, color, scale, uOffset, vOffset);
			// The third vertex is repeated so each triangle fills a four-vertex quad slot in a
			// quad-based buffer.
			emit(v, i[k + 2], pose, buffer, light, overlay, color, scale, uOffset, vOffset);
		}
	}

	private static void emit(
			float[] v,
			int index,
			PoseStack.Pose pose,
			VertexConsumer buffer,
			int light,
			int overlay,
			int color,
			float scale,
			float uOffset,
			float vOffset
	) {

		// 8 floats per vertex: position, UV, normal.
		int o = index * 8;
		// The offset is added before scaling, so with u = 0.5, offset 0.25 and scale 2, the result
		// is 1.5.
		float u = (v[o + 3] + uOffset) * scale;
		float vv = (v[o + 4] + vOffset) * scale;
		Vertexes.vertex(
				buffer,
				pose,
				v[o],
				v[o + 1],
				v[o + 2],
				color,
				u,
				vv,
				overlay,
				light,
				v[o + 5],
				v[o + 6],
				v[o + 7]
		);
	}
}
