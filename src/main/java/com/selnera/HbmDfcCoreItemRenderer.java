/*
 * Draws the DFC core item by passing a detached block entity to the block entity renderer under an
 * item transform. One renderer instance is created on first request and shared through the client
 * item extensions.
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

public final class HbmDfcCoreItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmDfcCoreItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created lazily because the constructor reads Minecraft's render dispatcher and
            // entity models, which must exist by then.
            if (renderer == null) {
                renderer = new HbmDfcCoreItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmDfcCoreRenderer modelRenderer = new HbmDfcCoreRenderer(null);
    /**
     * Sits at the origin with the block's default south facing and belongs to no level, giving the
     * model renderer a fixed state to read.
     */
    private final HbmDfcCoreBlockEntity displayBlock = new HbmDfcCoreBlockEntity(BlockPos.ZERO, HbmMachines.DFC_CORE.get().defaultBlockState());

    private HbmDfcCoreItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The GUI draws at 0.70, first-person hands at 0.80, and every other context at 0.9.
        float scale = transformType == ItemDisplayContext.GUI ? 0.70f : transformType.firstPerson() ? 0.80f : 0.9f;
        pose.pushPose();
        // Rotates about the slot centre at an isometric tilt, then shifts the model back by half a
        // block on each axis so it sits centred after scaling.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.XP.rotationDegrees(30.0f));
        pose.mulPose(Axis.YP.rotationDegrees(225.0f));
        pose.scale(scale, scale, scale);
        pose.translate(-0.5, -0.5, -0.5);
        modelRenderer.render(displayBlock, 0.0f, pose, buffers, light, overlay);
        pose.popPose();
    }
}
