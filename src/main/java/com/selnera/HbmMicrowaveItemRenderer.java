/*
 * Draws the microwave as an item by handing a detached, level-less block entity to the block's own
 * renderer, with a pose chosen for each display context. EXTENSIONS builds the renderer on its
 * first request rather than at class load, because construction needs the client's render
 * dispatcher and the registered MICROWAVE block.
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

public final class HbmMicrowaveItemRenderer extends BlockEntityWithoutLevelRenderer {
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private HbmMicrowaveItemRenderer renderer;

		@Override
		public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (renderer == null) {
				renderer = new HbmMicrowaveItemRenderer();
			}
			return renderer;
		}
	};

	private final HbmMicrowaveRenderer modelRenderer = new HbmMicrowaveRenderer(null);
	/**
	 * A standalone block entity at BlockPos.ZERO with no level, used only as render input. It
	 * resolves MICROWAVE when the renderer is built, so the block must already be registered.
	 */
	private final HbmElectricFurnaceBlockEntity displayBlock = new HbmElectricFurnaceBlockEntity(BlockPos.ZERO, HbmMachines.MICROWAVE.get().defaultBlockState());

	private HbmMicrowaveItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override
	public void renderByItem(
			ItemStack stack,
			ItemDisplayContext transformType,
			PoseStack poseStack,
			MultiBufferSource buffer,
			int packedLight,
			int packedOverlay
	) {
		// Inventory icons use 0.38, first-person hands 0.58, and every other context 0.68.
		float scale = transformType == ItemDisplayContext.GUI
				? 0.38F
				: transformType.firstPerson() ? 0.58F : 0.68F;
		poseStack.pushPose();
		if (transformType == ItemDisplayContext.GUI) {
			// Rotation and scaling are applied about the block's centre (0.5, 0.5, 0.5), so the
			// model turns in place to a 30° tilt and a 225° turn instead of swinging off the slot.
			poseStack.translate(0.5D, 0.5D, 0.5D);
			poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
			poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
			poseStack.scale(scale, scale, scale);
			poseStack.translate(-0.5D, -0.5D, -0.5D);
		} else {
			// Centres the scaled model horizontally: at 0.68 it moves by -0.34 on x and z, and it
			// drops a fixed 0.34 on y.
			poseStack.translate(-scale / 2.0D, -0.34D, -scale / 2.0D);
			poseStack.scale(scale, scale, scale);
		}
		modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
		poseStack.popPose();
	}
}
