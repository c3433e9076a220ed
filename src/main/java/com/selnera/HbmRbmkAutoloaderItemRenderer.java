/*
 * Draws the autoloader as an item by reusing the block-entity renderer on one display block
 * entity, built at the origin with the block's default state. The shared extensions object creates
 * the renderer on its first request and then reuses it. Creation is deferred because the
 * constructor reads the running client's block-entity dispatcher and entity models.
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

public final class HbmRbmkAutoloaderItemRenderer extends BlockEntityWithoutLevelRenderer {
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmRbmkAutoloaderItemRenderer renderer;

		@Override
		public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (renderer == null) {
				renderer = new HbmRbmkAutoloaderItemRenderer();
			}
			return renderer;
		}
	};

	private final HbmRbmkAutoloaderRenderer modelRenderer = new HbmRbmkAutoloaderRenderer(null);
	private final HbmRbmkAutoloaderBlockEntity displayBlock = new HbmRbmkAutoloaderBlockEntity(BlockPos.ZERO,
			HbmMachines.RBMK_AUTOLOADER.get().defaultBlockState());

	private HbmRbmkAutoloaderItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers,
			int light, int overlay) {
		// GUI icons scale to 0.09 and first-person hands to 0.1. Every other display context
		// scales to 0.11.
		float scale = context == ItemDisplayContext.GUI ? 0.09F : context.firstPerson() ? 0.1F : 0.11F;
		poses.pushPose();
		// The rotations and the scale pivot on the centre of the item's unit cube. The final
		// translate lowers the model half a unit in scaled space. The model is drawn with partial
		// tick 0, and popPose restores the caller's stack.
		poses.translate(0.5, 0.5, 0.5);
		poses.mulPose(Axis.XP.rotationDegrees(30.0F));
		poses.mulPose(Axis.YP.rotationDegrees(225.0F));
		poses.scale(scale, scale, scale);
		poses.translate(0.0, -0.5, 0.0);
		modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
		poses.popPose();
	}
}
