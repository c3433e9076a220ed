/*
 * Shows the hydrotreater item with the placed machine's OBJ model. It passes a placeholder block
 * entity at the origin, in the block's default state, to the machine's renderer. One item renderer
 * is shared through the client extension and created on first request.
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

public final class HbmHydrotreaterItemRenderer extends BlockEntityWithoutLevelRenderer {
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmHydrotreaterItemRenderer renderer;
		@Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			// Created lazily because the constructor reads the client's block entity dispatcher
			// and entity models; every later call reuses it.
			if (renderer == null) renderer = new HbmHydrotreaterItemRenderer();
			return renderer;
		}
	};
	/**
	 * Its constructor ignores the context, so null is accepted here.
	 */
	private final HbmHydrotreaterRenderer modelRenderer = new HbmHydrotreaterRenderer(null);
	private final HbmHydrotreaterBlockEntity displayBlock = new HbmHydrotreaterBlockEntity(BlockPos.ZERO,
		HbmMachines.HYDROTREATER.get().defaultBlockState());
	private HbmHydrotreaterItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }
	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers,
			int light, int overlay) {
		// Inventory slots draw at 0.09, first-person hands at 0.10, and every other context at
		// 0.11.
		float scale = context == ItemDisplayContext.GUI ? 0.09F : context.firstPerson() ? 0.10F : 0.11F;
		poses.pushPose();
		poses.translate(0.5D, 0.5D, 0.5D);
		poses.mulPose(Axis.XP.rotationDegrees(30.0F));
		poses.mulPose(Axis.YP.rotationDegrees(225.0F));
		poses.scale(scale, scale, scale);
		// Applied after scaling, so three model units lower the model by 3 × 0.11 = 0.33 block
		// outside first person, and by 0.27 block in an inventory slot.
		poses.translate(0.0D, -3.0D, 0.0D);
		this.modelRenderer.render(this.displayBlock, 0.0F, poses, buffers, light, overlay);
		poses.popPose();
	}
}
