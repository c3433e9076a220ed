/*
 * Draws the combination oven item by running the block entity renderer on a display-only block
 * entity at the origin in the block's default state, with item-specific pose and scale.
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

public final class HbmCombinationOvenItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on the first getCustomRenderer call and reused afterwards, because its
     * constructor needs the running client instance.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmCombinationOvenItemRenderer renderer;

        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (this.renderer == null) this.renderer = new HbmCombinationOvenItemRenderer();
            return this.renderer;
        }
    };

    /**
     * The null context is accepted because HbmCombinationOvenRenderer ignores its constructor
     * argument.
     */
    private final HbmCombinationOvenRenderer modelRenderer = new HbmCombinationOvenRenderer(null);
    /**
     * Uses the default state, so the item always shows the SOUTH facing.
     */
    private final HbmCombinationOvenBlockEntity displayBlock = new HbmCombinationOvenBlockEntity(BlockPos.ZERO,
            HbmMachines.COMBINATION_OVEN.get().defaultBlockState());

    private HbmCombinationOvenItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, int packedOverlay) {
        // GUI 0.16, first person 0.18, anything else 0.2.
        float switchScale = transformType == ItemDisplayContext.GUI ? 0.16F : transformType.firstPerson() ? 0.18F : 0.2F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        // The tilt and turn are applied after moving to the block centre, so the model spins about
        // its middle. The final downward shift happens in scaled space, so at scale 0.2 it moves
        // the model 0.1 block.
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(switchScale, switchScale, switchScale);
        poseStack.translate(0.0D, -0.5D, 0.0D);
        this.modelRenderer.render(this.displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
