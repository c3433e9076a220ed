/*
 * Draws the heating oven item with the same OBJ model as the placed machine. It hands a
 * placeholder block entity, built from the block's default state, to the machine's block entity
 * renderer. One shared client extension creates the item renderer on first request.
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

public final class HbmHeatingOvenItemRenderer extends BlockEntityWithoutLevelRenderer {
	/**
	 * Built on the first getCustomRenderer call because the constructor reads the client's block
	 * entity dispatcher and entity models; later calls return the same instance.
	 */
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmHeatingOvenItemRenderer renderer;
		@Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (renderer == null) renderer = new HbmHeatingOvenItemRenderer();
			return renderer;
		}
	};
	/**
	 * The renderer's constructor ignores its context argument, so passing null is accepted.
	 */
	private final HbmHeatingOvenRenderer modelRenderer = new HbmHeatingOvenRenderer(null);
	private final HbmHeatingOvenBlockEntity displayBlock = new HbmHeatingOvenBlockEntity(BlockPos.ZERO,
		HbmMachines.HEATING_OVEN.get().defaultBlockState());
	private HbmHeatingOvenItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }
	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers,
			int light, int overlay) {
		// Inventory slots use the smallest size (0.16), first-person hands 0.18, and every other
		// display context 0.20.
		float scale = context == ItemDisplayContext.GUI ? 0.16F : context.firstPerson() ? 0.18F : 0.20F;
		poses.pushPose();
		poses.translate(0.5D, 0.5D, 0.5D);
		poses.mulPose(Axis.XP.rotationDegrees(30.0F));
		poses.mulPose(Axis.YP.rotationDegrees(225.0F));
		poses.scale(scale, scale, scale);
		// Runs after scaling, so the half-unit drop moves the model 0.5 × 0.20 = 0.1 block down
		// outside first person.
		poses.translate(0.0D, -0.5D, 0.0D);
		modelRenderer.render(this.displayBlock, 0.0F, poses, buffers, light, overlay);
		poses.popPose();
	}
}
