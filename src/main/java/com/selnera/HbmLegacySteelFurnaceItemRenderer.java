/*
 * Draws the steel furnace as an item by running the steel furnace block-entity renderer on a
 * display-only block entity. One shared instance is handed out through the client extension and
 * built on its first request. Each render pushes a transform sized for the display context and
 * pops it afterwards, leaving the caller's pose stack as it was.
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

public final class HbmLegacySteelFurnaceItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS =
            new IClientItemExtensions() {
                // Stays null until the first request, then holds the single instance returned to
                // every later call.
                private HbmLegacySteelFurnaceItemRenderer renderer;

                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null) {
                        renderer = new HbmLegacySteelFurnaceItemRenderer();
                    }
                    return renderer;
                }
            };

    private final HbmLegacySteelFurnaceRenderer modelRenderer = new HbmLegacySteelFurnaceRenderer(null);
    /**
     * Never placed in a level; it sits at BlockPos.ZERO with the block's default state, which
     * supplies the facing the model is drawn with.
     */
    private final HbmLegacySteelFurnaceBlockEntity displayBlock = new HbmLegacySteelFurnaceBlockEntity(
            BlockPos.ZERO,
            HbmMachines.LEGACY_STEEL_FURNACE.get().defaultBlockState()
    );

    private HbmLegacySteelFurnaceItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext context,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // GUI gets 0.16, first-person hands 0.19, and any other context 0.22.
        float scale = context == ItemDisplayContext.GUI ? 0.16F : context.firstPerson() ? 0.19F : 0.22F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This shift comes after the scale, so in the GUI the model drops 1.1 × 0.16 = 0.176 of a
        // block.
        poseStack.translate(0.0D, -1.1D, 0.0D);
        // Partial tick is fixed at 0.
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
