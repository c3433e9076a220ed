/*
 * Draws the solar boiler item by reusing the block entity renderer on a detached display block
 * entity. A shared extension object creates the renderer on first request, since its constructor
 * reads the client's render dispatcher and entity models and its fields need the solar boiler
 * block already registered. Each draw scales the model by display context and applies a fixed tilt
 * and turn.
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

public final class HbmSolarBoilerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmSolarBoilerItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmSolarBoilerItemRenderer();
            return renderer;
        }
    };

    /**
     * Built with a null provider context.
     */
    private final HbmSolarBoilerRenderer modelRenderer = new HbmSolarBoilerRenderer(null);
    /**
     * Sits at the origin with no level; it only feeds the model renderer a default-state block to
     * draw.
     */
    private final HbmSolarBoilerBlockEntity displayBlock = new HbmSolarBoilerBlockEntity(BlockPos.ZERO, HbmMachines.SOLAR_BOILER.get().defaultBlockState());

    private HbmSolarBoilerItemRenderer() {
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
        // GUI slots get the smallest size, first-person hands 0.18, and every other context 0.20.
        float scale = context == ItemDisplayContext.GUI
                ? 0.16F
                : context.firstPerson() ? 0.18F : 0.20F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // Applied after scaling, so the drop is in model units; in a GUI slot it moves the model
        // down 1.5 × 0.16 = 0.24 blocks.
        poseStack.translate(0.0D, -1.5D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
