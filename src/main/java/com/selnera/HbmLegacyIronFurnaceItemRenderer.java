/*
 * Draws the iron furnace as an item by running the furnace block-entity renderer on a block entity
 * that exists only for display. The client extension hands out one shared renderer, built on its
 * first request. Each renderByItem call pushes a transform sized for the display context, draws
 * the model and pops the transform, so the caller's pose stack is left as it was.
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

public final class HbmLegacyIronFurnaceItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS =
            new IClientItemExtensions() {
                // Stays null until getCustomRenderer first runs, then holds the one instance
                // returned to every later call.
                private HbmLegacyIronFurnaceItemRenderer renderer;

                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null) {
                        renderer = new HbmLegacyIronFurnaceItemRenderer();
                    }
                    return renderer;
                }
            };

    /**
     * Passing null works because that renderer's constructor ignores its argument.
     */
    private final HbmLegacyIronFurnaceRenderer modelRenderer = new HbmLegacyIronFurnaceRenderer(null);
    /**
     * Never placed in a level; it sits at BlockPos.ZERO with the block's default state, so the
     * model is drawn with whatever facing that state holds.
     */
    private final HbmLegacyIronFurnaceBlockEntity displayBlock = new HbmLegacyIronFurnaceBlockEntity(
            BlockPos.ZERO,
            HbmMachines.LEGACY_IRON_FURNACE.get().defaultBlockState()
    );

    private HbmLegacyIronFurnaceItemRenderer() {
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
        // GUI gets 0.22, first-person hands 0.25, and every other context 0.28.
        float scale = context == ItemDisplayContext.GUI ? 0.22F : context.firstPerson() ? 0.25F : 0.28F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This shift comes after the scale, so it is in model units: in the GUI the model drops
        // 0.8 × 0.22 = 0.176 of a block.
        poseStack.translate(0.0D, -0.8D, 0.0D);
        // Partial tick is fixed at 0.
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
