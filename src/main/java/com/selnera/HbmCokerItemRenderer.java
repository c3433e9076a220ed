/*
 * Draws the coker as an item by running HbmCokerRenderer on a display block entity that is never
 * placed in a level, shrunk and tilted for each display context. EXTENSIONS builds the one
 * renderer on first request, since its constructor needs the running client's dispatcher and model
 * set.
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

public final class HbmCokerItemRenderer extends BlockEntityWithoutLevelRenderer {
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmCokerItemRenderer renderer;

		@Override
		public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (renderer == null) {
				renderer = new HbmCokerItemRenderer();
			}
			return renderer;
		}
	};

	private final HbmCokerRenderer modelRenderer;
	private final HbmCokerBlockEntity displayBlock;

	private HbmCokerItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
				Minecraft.getInstance().getEntityModels());
		// A null context is fine because HbmCokerRenderer's constructor ignores it.
		this.modelRenderer = new HbmCokerRenderer(null);
		this.displayBlock = new HbmCokerBlockEntity(BlockPos.ZERO, HbmMachines.COKER.get().defaultBlockState());
	}

	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		// Scale is 0.035 in inventory slots, 0.04 in first person and 0.045 elsewhere.
		float scale = context == ItemDisplayContext.GUI ? 0.035F : context.firstPerson() ? 0.04F : 0.045F;
		poseStack.pushPose();
		poseStack.translate(0.5D, 0.5D, 0.5D);
		poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
		poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
		poseStack.scale(scale, scale, scale);
		// Applied after scaling, so -11 model units moves only 0.385 blocks at the GUI scale.
		poseStack.translate(0.0D, -11.0D, 0.0D);
		modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
		poseStack.popPose();
	}
}
