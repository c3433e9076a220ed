/*
 * Draws the cracker as an item by passing a block entity at BlockPos.ZERO to the cracker's block
 * renderer under a fixed tilt and a scale chosen per display context. EXTENSIONS creates one
 * renderer the first time the client asks for it and reuses it after that.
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

public final class HbmCatalyticCrackerItemRenderer extends BlockEntityWithoutLevelRenderer {
	/**
	 * The renderer is built on the first render request, which calls Minecraft.getInstance().
	 * Only client code may touch this field.
	 */
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		// Cached on the extensions object, so every later request returns the same renderer.
		private HbmCatalyticCrackerItemRenderer renderer;
		@Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (renderer == null) renderer = new HbmCatalyticCrackerItemRenderer();
			return renderer;
		}
	};
	/**
	 * The block renderer's constructor ignores its context argument, so null is passed.
	 */
	private final HbmCatalyticCrackerRenderer modelRenderer = new HbmCatalyticCrackerRenderer(null);
	/**
	 * Gives the model renderer a block state to read the facing from; this block entity is never
	 * added to a level.
	 */
	private final HbmCatalyticCrackerBlockEntity displayBlock = new HbmCatalyticCrackerBlockEntity(
		BlockPos.ZERO,
		HbmMachines.CATALYTIC_CRACKER.get().defaultBlockState()
	);
	private HbmCatalyticCrackerItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
		MultiBufferSource buffers, int light, int overlay) {
		// Example: 0.04 in the GUI, 0.045 in first person, 0.05 everywhere else.
		float scale = context == ItemDisplayContext.GUI ? 0.04F : context.firstPerson() ? 0.045F : 0.05F;
		poses.pushPose();
		poses.translate(0.5D, 0.5D, 0.5D);
		poses.mulPose(Axis.XP.rotationDegrees(30F));
		poses.mulPose(Axis.YP.rotationDegrees(225F));
		poses.scale(scale, scale, scale);
		// Applied after scaling, so at 0.05 this lowers the model by 0.375 blocks.
		poses.translate(0D, -7.5D, 0D);
		modelRenderer.render(displayBlock, 0F, poses, buffers, light, overlay);
		poses.popPose();
	}
}
