package com.selnera.render.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

/** Writes single vertices in the layouts the mod's hand-built geometry uses. */
public final class Vertices {
	private Vertices() {
	}

	/** A flat GUI vertex: position through the 2D pose, colour only. */
	public static void emit(VertexConsumer consumer, Matrix3x2fc pose, float x, float y, int color) {
		Vector2f at = pose.transformPosition(x, y, new Vector2f());
		consumer.addVertex(at.x, at.y, 0F).setColor(color);
	}

	/** A full world vertex with colour, texture, light and normal, without overlay. */
	public static void emit(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, int color,
			float u, float v, int light, float nx, float ny, float nz) {
		consumer.addVertex(pose, x, y, z).setColor(color).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(light).setNormal(pose, nx, ny, nz);
	}
}
