/*
 * Draws the funnel item by running the funnel block entity renderer against a fixed display
 * entity, posed and scaled for each display context. EXTENSIONS hands out a single renderer
 * instance, created the first time it is requested.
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

public final class HbmFunnelItemRenderer extends BlockEntityWithoutLevelRenderer {
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmFunnelItemRenderer renderer;
		@Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			// Created lazily, because the constructor reads the block entity render dispatcher and
			// entity models from the Minecraft instance.
			if (renderer == null) renderer = new HbmFunnelItemRenderer();
			return renderer;
		}
	};
	/**
	 * A null context is accepted here because HbmFunnelRenderer's constructor never uses it.
	 */
	private final HbmFunnelRenderer modelRenderer = new HbmFunnelRenderer(null);
	/**
	 * Placed in no level and used only as input for rendering.
	 */
	private final HbmFunnelBlockEntity displayBlock = new HbmFunnelBlockEntity(BlockPos.ZERO, HbmMachines.FUNNEL.get().defaultBlockState());

	private HbmFunnelItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
		// The scale is 0.42 in the GUI, 0.50 in first person and 0.58 elsewhere.
		float scale = context == ItemDisplayContext.GUI ? 0.42F : context.firstPerson() ? 0.50F : 0.58F;
		poses.pushPose();
		if (context == ItemDisplayContext.GUI) {
			// The pose is moved to the block centre before rotating and scaling, then moved back,
			// so the model turns about its own centre.
			poses.translate(0.5f, 0.5f, 0.5f);
			poses.mulPose(Axis.XP.rotationDegrees(30f));
			poses.mulPose(Axis.YP.rotationDegrees(225f));
			poses.scale(scale, scale, scale);
			poses.translate(-0.5f, -0.5f, -0.5f);
		} else {
			// The renderer later adds 0.5 on x and z after this scale, so a shift of -scale/2
			// cancels it; for example, 0.58 gives -0.29, which is then undone by 0.5 × 0.58. The
			// -0.34 lowers the model.
			poses.translate(-scale / 2.0, -0.34, -scale / 2.0);
			poses.scale(scale, scale, scale);
		}
		modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
		poses.popPose();
	}
}
