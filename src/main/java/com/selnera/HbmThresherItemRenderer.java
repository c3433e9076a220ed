package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmThresherItemRenderer extends BlockEntityWithoutLevelRenderer {

	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		// Created on first use rather than when EXTENSIONS is initialised, so the constructor's
		// Minecraft.getInstance() lookups happen at render time.
		private HbmThresherItemRenderer renderer;

		@Override
		public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (this.renderer == null) {
				this.renderer = new HbmThresherItemRenderer();
			}
			return this.renderer;
		}
	};

	/**
	 * Built with a null context, so this renderer instance never gets a
	 * BlockEntityRendererProvider context.
	 */
	private final HbmThresherRenderer modelRenderer = new HbmThresherRenderer(null);
	private final HbmThresherBlockEntity displayBlock = new HbmThresherBlockEntity(
		BlockPos.ZERO,
		HbmMachines.THRESHER.get().defaultBlockState()
	);

	private HbmThresherItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override
	public void renderByItem(
		ItemStack stack,
		ItemDisplayContext displayContext,
		PoseStack poseStack,
		MultiBufferSource bufferSource,
		int packedLight,
		int packedOverlay
	) {
		// GUI icons use 0.06, first-person hands 0.07, and every other context, such as third
		// person, ground or item frame, uses 0.08.
		float scale = displayContext == ItemDisplayContext.GUI
			? 0.06F
			: displayContext.firstPerson() ? 0.07F : 0.08F;
		poseStack.pushPose();
		poseStack.translate(0.5D, 0.5D, 0.5D);
		poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
		poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
		poseStack.scale(scale, scale, scale);
		// This offset comes after the scale, so it is in model units: with the GUI scale it moves
		// the model 0.75 × 0.06 = 0.045 of a block downward.
		poseStack.translate(0.0D, -0.75D, 0.0D);
		this.modelRenderer.render(this.displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
		poseStack.popPose();
	}
}
