/*
 * Draws the storage column as an item by giving the block entity renderer a block entity that sits
 * at BlockPos.ZERO and belongs to no level. The extension builds the renderer on the first
 * getCustomRenderer call, not when the class loads. Its constructor reads the dispatcher and
 * entity models from Minecraft.getInstance(), so those are read only at that point.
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

public final class HbmRbmkStorageItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkStorageItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmRbmkStorageItemRenderer();
            return renderer;
        }
    };

    /**
     * Constructed with a null context and used only to draw displayBlock.
     */
    private final HbmRbmkStorageRenderer modelRenderer = new HbmRbmkStorageRenderer(null);
    /**
     * This block entity is never placed in a level; it only supplies data to the renderer.
     */
    private final HbmRbmkStorageBlockEntity displayBlock = new HbmRbmkStorageBlockEntity(
        BlockPos.ZERO,
        HbmMachines.RBMK_STORAGE.get().defaultBlockState()
    );

    private HbmRbmkStorageItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(
        ItemStack stack,
        ItemDisplayContext displayContext,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight,
        int packedOverlay
    ) {
        // Scale is 0.14 in the GUI, 0.16 in first person and 0.18 in any other context.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.14F : displayContext.firstPerson() ? 0.16F : 0.18F;
        poseStack.pushPose();
        // Centres on the item's cell, tilts 30 degrees about X and turns 225 degrees about Y, then
        // scales. The last translate is applied after scaling, so it moves the model by half a
        // unit in scaled space.
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        poseStack.translate(0.0D, -0.5D, 0.0D);
        // A partial tick of 0 is used because the item model is static.
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
