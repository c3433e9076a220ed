/*
 * Draws the gas flare item by passing a fixed display block entity to the block's own model
 * renderer, so the item shows the same mesh as the placed block. The extensions object creates the
 * renderer on first request, because its constructor reads the client's block entity dispatcher
 * and entity models.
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

public final class HbmGasFlareItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS =
            new IClientItemExtensions() {
                private HbmGasFlareItemRenderer renderer;
                @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null) renderer = new HbmGasFlareItemRenderer();
                    return renderer;
                }
            };
    /**
     * A null context is fine here, because HbmGasFlareRenderer ignores it.
     */
    private final HbmGasFlareRenderer modelRenderer = new HbmGasFlareRenderer(null);
    /**
     * Default-state block entity that serves only as render input and is not attached to any
     * level.
     */
    private final HbmGasFlareBlockEntity displayBlock = new HbmGasFlareBlockEntity(BlockPos.ZERO,
            ((HbmGasFlareBlock) HbmMachines.GAS_FLARE.get()).defaultBlockState());

    private HbmGasFlareItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
            MultiBufferSource bufferSource, int light, int overlay) {
        // GUI slots use scale 0.06, first person uses 0.07 and every other context uses 0.08.
        float scale = context == ItemDisplayContext.GUI ? 0.06F : context.firstPerson() ? 0.07F : 0.08F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // Applied after the rotations and the scale, so it moves -6 along the turned, scaled Y
        // axis. At scale 0.08 that is 0.48 blocks.
        poseStack.translate(0.0D, -6.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, light, overlay);
        poseStack.popPose();
    }
}
