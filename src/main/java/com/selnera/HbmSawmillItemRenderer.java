/*
 * Draws the sawmill as an item by reusing the block renderer on a standalone block entity at the
 * origin in the sawmill's default state. The extensions object builds one renderer on first
 * request, and each item draw then tilts, scales and lowers the pose before delegating to the
 * model renderer.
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

public final class HbmSawmillItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on first request rather than at class load, because the constructor reads the
        // running client's block entity dispatcher and entity models.
        private HbmSawmillItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmSawmillItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The null context is accepted because the sawmill renderer's constructor ignores its
     * argument.
     */
    private final HbmSawmillRenderer modelRenderer = new HbmSawmillRenderer(null);
    private final HbmSawmillBlockEntity displayBlock = new HbmSawmillBlockEntity(
        BlockPos.ZERO,
        HbmMachines.SAWMILL.get().defaultBlockState());

    private HbmSawmillItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // GUI icons get 0.17, first-person hands 0.2, and every other context such as third person
        // or ground 0.23.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.17F : displayContext.firstPerson() ? 0.2F : 0.23F;
        poseStack.pushPose();
        // Centres the model in item space, tilts it 30 degrees about X and turns it 225 degrees
        // about Y, then scales it; the final one-unit drop is applied after scaling, so at 0.17 it
        // moves the model down 0.17 of a block.
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        poseStack.translate(0.0D, -1.0D, 0.0D);
        // Partial tick is zero since the display block never animates.
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
