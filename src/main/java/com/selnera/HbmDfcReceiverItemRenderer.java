/*
 * Draws the DFC receiver item by running a fixed block entity, which is never placed in a level,
 * through the receiver's block entity renderer under an item-specific pose. EXTENSIONS hands out
 * one shared instance. renderByItem sets the rotation and scale, then leaves the mesh drawing to
 * the block renderer.
 */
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

public final class HbmDfcReceiverItemRenderer extends BlockEntityWithoutLevelRenderer {
	/**
	 * The renderer is built on the first getCustomRenderer call and reused after that. Its
	 * constructor reads the render dispatcher and entity models from Minecraft.getInstance().
	 */
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmDfcReceiverItemRenderer renderer;
		public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (renderer == null) renderer = new HbmDfcReceiverItemRenderer();
			return renderer;
		}
	};
	/**
	 * The context is passed as null because the receiver renderer's constructor ignores it.
	 */
	private final HbmDfcReceiverRenderer modelRenderer = new HbmDfcReceiverRenderer(null);
	/**
	 * Uses the block's default state, which faces south, so the item always shows the same side.
	 */
	private final HbmDfcReceiverBlockEntity displayBlock = new HbmDfcReceiverBlockEntity(BlockPos.ZERO, HbmMachines.DFC_RECEIVER.get().defaultBlockState());

	private HbmDfcReceiverItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
		// GUI icons use 0.7 and first-person hands 0.8. Every other context, such as the ground or
		// an item frame, uses 0.9.
		float scale = context == ItemDisplayContext.GUI ? 0.7F : (context.firstPerson() ? 0.8F : 0.9F);
		poseStack.pushPose();
		// Moving to the slot centre first makes both rotations and the scale pivot around that
		// centre.
		poseStack.translate(0.5D, 0.5D, 0.5D);
		poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
		poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
		poseStack.scale(scale, scale, scale);
		// Runs after the scale, so the model's base sits half a scaled block below the centre, and
		// the block renderer's centring on X and Z is undone.
		poseStack.translate(-0.5D, -0.5D, -0.5D);
		// The block renderer never reads the partial tick, so 0 is passed.
		modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
		poseStack.popPose();
	}
}
