/*
 * Draws the control column item by running a detached block entity through the regular block
 * entity renderer. Before that it centres, tilts and shrinks the pose to fit the display slot.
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

public final class HbmRbmkReaSimControlItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built lazily on the first request, because its constructor needs the running
     * client and an already registered block.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkReaSimControlItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (this.renderer == null) {
                this.renderer = new HbmRbmkReaSimControlItemRenderer();
            }
            return this.renderer;
        }
    };

    /**
     * The block entity renderer ignores its context, so null is passed. The display block entity
     * has no level and sits at the origin with the default south-facing state.
     */
    private final HbmRbmkReaSimControlRenderer modelRenderer = new HbmRbmkReaSimControlRenderer(null);
    private final HbmRbmkReaSimControlBlockEntity displayBlock = new HbmRbmkReaSimControlBlockEntity(
            BlockPos.ZERO,
            ((HbmRbmkReaSimControlBlock) HbmMachines.RBMK_REASIM_CONTROL.get()).defaultBlockState()
    );

    private HbmRbmkReaSimControlItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        // The model rises more than four blocks, so it is shrunk: 0.14 in the GUI, 0.16 in first
        // person and 0.18 in every other context.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.14F : displayContext.firstPerson() ? 0.16F : 0.18F;
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This shift comes after the scaling, so it moves by half a model block; at GUI scale that
        // is 0.5 × 0.14 = 0.07 item units.
        poseStack.translate(0.0, -0.5, 0.0);
        this.modelRenderer.render(this.displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
