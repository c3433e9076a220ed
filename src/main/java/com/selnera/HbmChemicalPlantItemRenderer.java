/*
 * Draws the chemical plant as an item by running HbmChemicalPlantRenderer on one display block
 * entity that never joins a level. EXTENSIONS builds the renderer on the first request and hands
 * back that same instance every time after. renderByItem picks a scale for the display context,
 * tilts and turns the model, and passes drawing on with no partial tick.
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

public final class HbmChemicalPlantItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmChemicalPlantItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmChemicalPlantItemRenderer();
            return renderer;
        }
    };

    /**
     * The constructor's context argument is ignored, so null is passed.
     */
    private final HbmChemicalPlantRenderer modelRenderer = new HbmChemicalPlantRenderer(null);
    /**
     * A display entity at the origin with the default south facing. Its tanks and power stay empty
     * because it never ticks.
     */
    private final HbmChemicalPlantBlockEntity displayBlock = new HbmChemicalPlantBlockEntity(
            BlockPos.ZERO,
            ((HbmChemicalPlantBlock) HbmMachines.CHEMICAL_PLANT.get()).defaultBlockState()
    );

    private HbmChemicalPlantItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The scale is 0.15 in GUI slots, 0.17 in first person and 0.19 elsewhere.
        float scale = context == ItemDisplayContext.GUI ? 0.15F : context.firstPerson() ? 0.17F : 0.19F;
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This runs after scaling, so at 0.19 the model moves down by about 0.24 of a block.
        poseStack.translate(0.0, -1.25, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
