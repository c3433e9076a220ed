/*
 * Draws the compact compressor item by passing a never-placed display block entity to the
 * compressor's block-entity renderer under a fixed pose. The pose and scale values match the
 * combustion engine item renderer. The extension object creates this renderer on the first request
 * and returns that same instance afterwards.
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

/** Reuses the world renderer so the inventory item follows the block model. */
public final class HbmCompactCompressorItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmCompactCompressorItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmCompactCompressorItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmCompactCompressorRenderer modelRenderer = new HbmCompactCompressorRenderer(null);
    /**
     * The display entity uses the default state, which faces south as set in the block's
     * constructor. Its tanks start empty.
     */
    private final HbmCompactCompressorBlockEntity displayBlock = new HbmCompactCompressorBlockEntity(
        BlockPos.ZERO, HbmMachines.COMPACT_COMPRESSOR.get().defaultBlockState());

    private HbmCompactCompressorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The scale is 0.085 in the GUI, 0.10 in first-person hands and 0.11 in every other
        // display context.
        float scale = context == ItemDisplayContext.GUI ? 0.085F : (context.firstPerson() ? 0.10F : 0.11F);
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This translate runs after scaling, so -1.5 model units is about 0.13 blocks in the GUI.
        poseStack.translate(0.0, -1.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
