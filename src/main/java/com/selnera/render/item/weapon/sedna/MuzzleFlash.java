package com.selnera.render.item.weapon.sedna;

import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * The flash at a muzzle after a shot: two crossed quads along +X, shrinking over the flash's
 * duration.
 */
public enum MuzzleFlash {
	NORMAL(Ids.of("hbm", "textures/models/weapons/flash.png")),
	LASER(Ids.of("hbm", "textures/models/weapons/flash_laser.png"));

	private final Identifier texture;

	MuzzleFlash(Identifier texture) {
		this.texture = texture;
	}

	/**
	 * Draws the flash while the last shot lies less than {@code duration} milliseconds back;
	 * {@code length} is the length of the flash at its start, {@code color} its RGB tint.
	 */
	public void submit(SubmitNodeCollector collector, PoseStack pose, long lastShot, int duration, double length, int color) {
		long age = GameTime.millis() - lastShot;
		if (lastShot <= 0 || age < 0 || age >= duration) return;
		float size = (float) (length * (1D - (double) age / duration));
		float width = size * 0.5F;
		int argb = 0xFF000000 | color;
		collector.submitCustomGeometry(pose, RenderTypes.entityTranslucent(texture), (last, buffer) -> {
			quad(last, buffer, size, 0F, width, argb);
			quad(last, buffer, size, width, 0F, argb);
		});
	}

	private static void quad(PoseStack.Pose pose, VertexConsumer buffer, float length, float y, float z, int color) {
		vertex(pose, buffer, 0F, -y, -z, 0F, 1F, color);
		vertex(pose, buffer, length, -y, -z, 1F, 1F, color);
		vertex(pose, buffer, length, y, z, 1F, 0F, color);
		vertex(pose, buffer, 0F, y, z, 0F, 0F, color);
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z, float u, float v, int color) {
		buffer.addVertex(pose, x, y, z).setColor(color).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(15728880).setNormal(pose, 0F, 1F, 0F);
	}
}
