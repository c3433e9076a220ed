/*
 * Draws extra worn cosmetics for four players matched by ShadyUtil.is on an id and a name, only
 * while the player is visible and the chest slot is empty. Each match sets a flag and the flags
 * stack, so one player can get wings, a pack with flames, or a tail. The flames are small double
 * cones written straight into a custom geometry buffer.
 */
package com.selnera.client.render.util;

import com.selnera.client.jetpack.JetpackClientVisuals;
import com.selnera.client.jetpack.JetpackWornModels;
import com.selnera.util.ShadyUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatHumanoidLayer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.Worn;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.player.Player;

/** Renders worn cosmetic extras for specific players when nothing is worn on the chest. */

public final class SpecialPlayerRenderLayer extends CompatHumanoidLayer {

	/**
	 * One sixteenth of a unit, used as the flame radius.
	 */
	private static final float PIXEL = 1.0F / 16.0F;

	public SpecialPlayerRenderLayer(RenderLayerParent renderer) {
		super(renderer);
	}

	@Override
	protected boolean drawsUnequipped() {
		return true;
	}

	@Override
	public void submit(Worn worn, PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, CameraInfo camera) {
		Player player = parts.player();
		if (player == null || parts.invisible || !worn.chest().isEmpty()) return;

		boolean bob = ShadyUtil.is(player, "00000000-0000-4000-8000-000000000001", "ExamplePlayerA");
		boolean ncr = ShadyUtil.is(player, "00000000-0000-4000-8000-000000000002", "ExamplePlayerB");
		boolean pheo = ShadyUtil.is(player, "00000000-0000-4000-8000-000000000003", "ExamplePlayerC");
		boolean peep = ShadyUtil.is(player, "00000000-0000-4000-8000-000000000004", "ExamplePlayerD");
		// Returns before pushPose, so the pose stack is still balanced when no flag is set.
		if (!(bob || ncr || pheo || peep)) return;

		pose.pushPose();
		// The 0.2 lift is applied only for adult sneaking players whose pose the jetpack visuals
		// leave free.
		if (parts.sneaking && !parts.baby && !JetpackClientVisuals.freezesPlayerPose(player)) {
			pose.translate(0.0F, 0.2F, 0.0F);
		}

		if (bob) JetpackClientVisuals.submitWings(pose, sink, light, parts, JetpackWornModels.WINGS_BOB);
		if (ncr) JetpackClientVisuals.submitWings(pose, sink, light, parts, JetpackWornModels.WINGS_BLACK);
		if (pheo) {
			JetpackWornModels.axePack().submit(pose, sink, light, parts.body());
			submitFlames(pose, sink, parts.sneaking);
		}
		if (peep) JetpackWornModels.tail().submit(pose, sink, light, parts.body());

		pose.popPose();
	}

	private static void submitFlames(PoseStack pose, SubmitSink sink, boolean sneaking) {
		pose.pushPose();
		// When sneaking, the whole flame set is tilted about the X axis.
		if (sneaking) pose.mulPose(Axis.XP.rotationDegrees(28.6479F));

		// Runs twice, with side = 1 and then -1, to mirror the arm flames across the body.
		for (int side = 1; side >= -1; side -= 2) {
			pose.pushPose();
			pose.translate(0.0F, 0.9375F, 0.34375F);
			flame(pose, sink);
			pose.popPose();

			pose.pushPose();
			pose.translate(0.0F, 0.1875F, 0.34375F);
			// The side sign mirrors both the yaw and the 90-degree roll, so the arm points out on
			// opposite sides on the two passes.
			pose.mulPose(Axis.YP.rotationDegrees(-25.0F * side));
			pose.mulPose(Axis.ZP.rotationDegrees(-90.0F * side));
			pose.translate(0.0F, 0.3125F, 0.0F);
			flame(pose, sink);

			// Steps back to the arm pivot and fans two more flames out at +45 and -45 degrees,
			// each shifted 0.0625 toward its own side.
			pose.pushPose();
			pose.translate(0.0F, -0.3125F, 0.0F);
			pose.mulPose(Axis.ZP.rotationDegrees(45.0F));
			pose.translate(-0.0625F, 0.34375F, 0.0F);
			flame(pose, sink);
			pose.popPose();

			pose.pushPose();
			pose.translate(0.0F, -0.3125F, 0.0F);
			pose.mulPose(Axis.ZP.rotationDegrees(-45.0F));
			pose.translate(0.0625F, 0.34375F, 0.0F);
			flame(pose, sink);
			pose.popPose();
			pose.popPose();
		}

		pose.popPose();
	}

	private static void flame(PoseStack pose, SubmitSink sink) {
		sink.submitCustomGeometry(pose, CompatRenderTypes.lightning(), (last, buffer) -> {
			float baseY = 0.125F;
			float tipY = baseY + 0.25F;
			float radius = PIXEL;
			// Places the eight ring points 45 degrees apart on a circle of radius 1/16, giving
			// about 0.0442 for each diagonal coordinate.
			float diagonal = (float) (Math.sqrt(2.0) / 2.0 * radius);
			float[][] ring = {
					{radius, 0.0F},
					{diagonal, diagonal},
					{0.0F, radius},
					{-diagonal, diagonal},
					{-radius, 0.0F},
					{-diagonal, -diagonal},
					{0.0F, -radius},
					{diagonal, -diagonal},
			};
			int colorBase = 0xFF808080;
			int colorFlame = 0xFF004040;
			int colorTip = 0xFF000000;

			// Pass 0 joins the ring at y = 0.125 to a grey point at y = 0, and pass 1 joins it to
			// a black tip at y = 0.375, so the flame is a double cone.
			for (int apex = 0; apex < 2; apex++) {
				float y = apex == 0 ? 0.0F : tipY;
				int color = apex == 0 ? colorBase : colorTip;
				for (int i = 0; i < ring.length; i++) {
					float[] first = ring[i];
					float[] second = ring[(i + 1) % ring.length];
					triangle(last, buffer, 0.0F, y, 0.0F, color,
							first[0], baseY, first[1],
							second[0], baseY, second[1], colorFlame);
				}
			}
		});
	}

	/**
	 * Each group of four vertices repeats one corner, so it covers a single triangle; the second
	 * group lists the corners in reverse order, so the triangle is written with both windings.
	 */
	private static void triangle(PoseStack.Pose pose, VertexConsumer buffer,
								 float x0, float y0, float z0, int c0,
								 float x1, float y1, float z1, float x2, float y2, float z2, int c12) {
		Vertexes.color(buffer, pose, x0, y0, z0, c0);
		Vertexes.color(buffer, pose, x1, y1, z1, c12);
		Vertexes.color(buffer, pose, x2, y2, z2, c12);
		Vertexes.color(buffer, pose, x2, y2, z2, c12);
		Vertexes.color(buffer, pose, x0, y0, z0, c0);
		Vertexes.color(buffer, pose, x2, y2, z2, c12);
		Vertexes.color(buffer, pose, x1, y1, z1, c12);
		Vertexes.color(buffer, pose, x1, y1, z1, c12);
	}
}
