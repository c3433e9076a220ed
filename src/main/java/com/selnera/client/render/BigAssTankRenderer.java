/*
 * Renders the big tank by filling in the hooks of GiantTankRenderer: extractMachine copies facing
 * and tilt into the render state, and the rest draw from that state. placeMachine and
 * applyMachineTransform must stay in step, since one positions the declared parts and the other a
 * plain pose stack, while submitHazards and submitFluid add hazard quads and scrolling fluid
 * strips.
 */
package com.selnera.client.render;

import com.selnera.inventory.fluid.FluidHazard;
import com.selnera.tileentity.machine.TileEntityMachineBigAssTank;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

public final class BigAssTankRenderer extends GiantTankRenderer<TileEntityMachineBigAssTank> {

	public BigAssTankRenderer() {
		super("bigasstank", "bigasstank");
	}

	@Override
	protected void extractMachine(TileEntityMachineBigAssTank tank, GiantTankRenderState state) {
		// Facing turn.
		state.yaw = switch (tank.getFacing()) {
			case NORTH -> 270F;
			case SOUTH -> 90F;
			case WEST -> 0F;
			case EAST -> 180F;
			// Facings not listed above get no turn.
			default -> 0F;
		};
		state.tilted = tank.tilted;
	}

	/**
	 * The machine transform: the tilt of a tilted tank, then the facing turn.
	 */
	@Override
	protected void placeMachine(Gem.Part<GiantTankRenderState> part) {
		// Same order as applyMachineTransform: drop one block, tilt 10 degrees about Z, turn 5
		// about Y, then the facing yaw; an untilted tank gets zero for the first three, so only
		// the yaw acts.
		part.slide(Gem.Axes.Y, s -> s.tilted ? -1F : 0F)
				.angle(Gem.Axes.Z, s -> s.tilted ? 10F : 0F)
				.angle(Gem.Axes.Y, s -> s.tilted ? 5F : 0F)
				.angle(Gem.Axes.Y, s -> s.yaw);
	}

	/** The same machine transform, applied to a pose stack. */
	@Override
	protected void applyMachineTransform(GiantTankRenderState state, PoseStack poseStack) {
		if (state.tilted) {
			poseStack.translate(0.0F, -1.0F, 0.0F);
			poseStack.mulPose(Axis.ZP.rotationDegrees(10.0F));
			poseStack.mulPose(Axis.YP.rotationDegrees(5.0F));
		}
		poseStack.mulPose(Axis.YP.rotationDegrees(state.yaw));
	}

	/**
	 * Two hazard quads on opposite sides, turned 22.5 degrees, each offset 5.5 along x
	 * at y 2.
	 */
	@Override
	protected void submitHazards(GiantTankRenderState state, PoseStack poseStack, SubmitSink collector) {
		FluidHazard hazard = hazardFor(state.fluidType);
		poseStack.pushPose();
		poseStack.mulPose(Axis.YP.rotationDegrees(22.5F));
		for (int i = 0; i < 2; i++) {
			poseStack.pushPose();
			poseStack.translate(5.5F, 2.0F, 0.0F);
			submitHazardQuad(poseStack, collector, hazard);
			poseStack.popPose();
			// After each quad the stack turns 180 degrees, so the second quad lands at -5.5 along
			// x; the outer pop undoes both turns.
			poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
		}
		poseStack.popPose();
	}

	/**
	 * The fluid level, drawn as scrolling strips at both ends of the tank.
	 */
	@Override
	protected void submitFluid(GiantTankRenderState state, PoseStack poseStack, SubmitSink collector) {
		float height = fillHeight(state, 1.5F);
		// An empty tank (height zero or less) draws nothing.
		if (height <= 0) return;
		RenderType fluidType = CompatRenderTypes.entityTranslucentEmissive(state.fluidType.getTexture());
		// U scrolls over a 250-tick cycle.
		float minU = -((state.gameTime % 250 + state.partialTick) / 250.0F) % 1.0F;
		float maxU = minU + 0.5F;
		collector.submitCustomGeometry(poseStack, fluidType, (pose, buffer) -> {
			fluidVertex(buffer, pose, -5.9375F, 1.75F, -0.25F, minU, 0.0F);
			// V runs to -height, so the texture repeats once per block of fluid instead of
			// stretching.
			fluidVertex(buffer, pose, -5.9375F, 1.75F + height, -0.25F, minU, -height);
			fluidVertex(buffer, pose, -5.9375F, 1.75F + height, 0.25F, maxU, -height);
			fluidVertex(buffer, pose, -5.9375F, 1.75F, 0.25F, maxU, 0.0F);
			// This end swaps minU and maxU, mirroring the texture relative to the strip at
			// -5.9375.
			fluidVertex(buffer, pose, 5.9375F, 1.75F, -0.25F, maxU, 0.0F);
			fluidVertex(buffer, pose, 5.9375F, 1.75F + height, -0.25F, maxU, -height);
			fluidVertex(buffer, pose, 5.9375F, 1.75F + height, 0.25F, minU, -height);
			fluidVertex(buffer, pose, 5.9375F, 1.75F, 0.25F, minU, 0.0F);
		});
	}

	private static void fluidVertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v) {
		// White colour (-1), full-bright light 0xF000F0 and an upward normal, so the fluid ignores
		// world lighting.
		Vertexes.vertex(buffer, pose, x, y, z, -1, u, v, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 1, 0);
	}
}
