/*
 * Draws the compressor item with the same OBJ model as the placed machine. It calls
 * HbmCompressorRenderer on a display block entity that holds the block's default south-facing
 * state. EXTENSIONS builds one renderer on first request and reuses it. Each draw centres, tilts,
 * turns and shrinks the model to fit the item view.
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

public final class HbmCompressorItemRenderer extends BlockEntityWithoutLevelRenderer {
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmCompressorItemRenderer renderer;
		@Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			// Built on the first request and reused afterwards; the private constructor allows no
			// other instances.
			if (renderer == null) renderer = new HbmCompressorItemRenderer();
			return renderer;
		}
	};

	/**
	 * The block renderer ignores its context, so null is passed.
	 */
	private final HbmCompressorRenderer modelRenderer = new HbmCompressorRenderer(null);
	private final HbmCompressorBlockEntity displayBlock = new HbmCompressorBlockEntity(BlockPos.ZERO, HbmMachines.COMPRESSOR.get().defaultBlockState());

	private HbmCompressorItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
		// The model is smallest in GUI slots (0.055), larger in first person (0.065) and largest
		// elsewhere (0.075).
		float scale = context == ItemDisplayContext.GUI ? 0.055F : context.firstPerson() ? 0.065F : 0.075F;
		poseStack.pushPose();
		poseStack.translate(0.5F, 0.5F, 0.5F);
		poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
		poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
		poseStack.scale(scale, scale, scale);
		// Runs after scaling, so it is in model units: in the GUI, -4 × 0.055 lowers the model by
		// 0.22 of a block.
		poseStack.translate(0.0F, -4.0F, 0.0F);
		modelRenderer.render(displayBlock, 0.0F, poseStack, buffers, light, overlay);
		poseStack.popPose();
	}
}
