/*
 * Draws the chemical factory as an item by running the block's own model renderer on one display
 * block entity that never joins a level. EXTENSIONS builds the renderer on the first
 * getCustomRenderer call and hands that same instance back on every later call. renderByItem sets
 * up the pose stack and then passes drawing to HbmChemicalFactoryRenderer.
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

public final class HbmChemicalFactoryItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmChemicalFactoryItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmChemicalFactoryItemRenderer();
            return renderer;
        }
    };

    /**
     * The constructor ignores its context argument, so null is accepted here.
     */
    private final HbmChemicalFactoryRenderer modelRenderer = new HbmChemicalFactoryRenderer(null);
    /**
     * Built once at the origin with the block's default state, so the renderer can read a facing
     * from it on every frame.
     */
    private final HbmChemicalFactoryBlockEntity displayBlock = new HbmChemicalFactoryBlockEntity(
            BlockPos.ZERO,
            ((HbmChemicalFactoryBlock) HbmMachines.CHEMICAL_FACTORY.get()).defaultBlockState()
    );

    private HbmChemicalFactoryItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The model is shrunk most in GUI slots (0.10), a little less in first person (0.115), and
        // least elsewhere (0.13).
        float scale = context == ItemDisplayContext.GUI ? 0.10F : context.firstPerson() ? 0.115F : 0.13F;
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // Applied after scaling, so this offset is in model units: with a scale of 0.13 it moves
        // the model down by 1.25 × 0.13 ≈ 0.16 of a block.
        poseStack.translate(0.0, -1.25, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
