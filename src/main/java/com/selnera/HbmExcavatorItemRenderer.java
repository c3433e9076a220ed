/*
 * Draws the excavator item by running the block entity renderer on a block entity that is never
 * put into a level, posed and scaled for each display context.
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

public final class HbmExcavatorItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is created on first request rather than when EXTENSIONS is initialised, since
     * its constructor reads the client's render dispatcher and entity models.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmExcavatorItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmExcavatorItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmExcavatorRenderer modelRenderer = new HbmExcavatorRenderer(null);
    /**
     * Created at BlockPos.ZERO with the block's default state and used only as the model source.
     */
    private final HbmExcavatorBlockEntity displayBlock = new HbmExcavatorBlockEntity(BlockPos.ZERO, HbmMachines.EXCAVATOR.get().defaultBlockState());

    private HbmExcavatorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        float scale = switch (context) {
            case GUI -> 0.075F;
            case FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> 0.085F;
            default -> 0.095F;
        };

        // Push and pop keep these transforms from leaking into later item rendering.
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // Applied after scale, so this downward shift is in model units: 3.5 × 0.075 ≈ 0.26 blocks
        // in the GUI.
        poseStack.translate(0.0, -3.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
