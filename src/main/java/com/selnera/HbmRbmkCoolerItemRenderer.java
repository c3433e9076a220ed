/*
 * Draws the cooler item by running the cooler's block entity renderer over a display block entity
 * that never joins a level. One renderer instance is made on the first request and shared, and
 * each draw sets up a centred, tilted and scaled pose suited to where the item is shown.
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

public final class HbmRbmkCoolerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Made on first request, not when the class loads, since its constructor reads the running
        // client's dispatcher and entity models.
        private HbmRbmkCoolerItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkCoolerItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmRbmkCoolerRenderer modelRenderer = new HbmRbmkCoolerRenderer(null);
    /**
     * Uses the default state, so the display model always faces south.
     */
    private final HbmRbmkCoolerBlockEntity displayBlock = new HbmRbmkCoolerBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_COOLER.get().defaultBlockState());

    private HbmRbmkCoolerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // GUI icons use 0.14, first-person hands 0.16 and every other context 0.18.
        float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        // The 30 degree tilt on X and 225 degree turn on Y give an angled view of two sides and
        // the top.
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // Lowers the model by half its four-block height after scaling so it is centred.
        poseStack.translate(0.0D, -2.0D, 0.0D);
        // A partial tick of zero is passed, since the display block has no motion between ticks to
        // blend.
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
