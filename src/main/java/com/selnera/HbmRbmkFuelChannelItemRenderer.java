/*
 * Renders the fuel-channel item by drawing a detached fuel-channel block entity with the block's
 * own renderer, scaled and tilted to fit item slots and hands.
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

/** Draws the fuel-channel item from the same model used by the placed block. */
public final class HbmRbmkFuelChannelItemRenderer extends BlockEntityWithoutLevelRenderer {

    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkFuelChannelItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is built on first request rather than with the class, because its
            // constructor reads the Minecraft client's block-entity dispatcher and entity models.
            if (renderer == null) {
                renderer = new HbmRbmkFuelChannelItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The block renderer's constructor ignores its context, so null is enough here.
     */
    private final HbmRbmkFuelChannelRenderer modelRenderer = new HbmRbmkFuelChannelRenderer(null);
    /**
     * The displayed entity sits at BlockPos.ZERO with the default state, so it faces SOUTH and is
     * never added to a level.
     */
    private final HbmRbmkFuelChannelBlockEntity displayBlock = new HbmRbmkFuelChannelBlockEntity(
        BlockPos.ZERO,
        ((HbmRbmkFuelChannelBlock) HbmMachines.RBMK_FUEL_CHANNEL.get()).defaultBlockState()
    );

    private HbmRbmkFuelChannelItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(
        ItemStack stack,
        ItemDisplayContext context,
        PoseStack poses,
        MultiBufferSource buffers,
        int light,
        int overlay
    ) {
        // GUI slots use a scale of 0.14, first-person hands 0.16, and every other context 0.18.
        float scale = context == ItemDisplayContext.GUI ? 0.14f : context.firstPerson() ? 0.16f : 0.18f;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0f));
        poses.mulPose(Axis.YP.rotationDegrees(225.0f));
        poses.scale(scale, scale, scale);
        // This shifts the model down by half the four-block column after scaling, which centres
        // the tall column in the item frame.
        poses.translate(0.0, -2.0, 0.0);
        modelRenderer.render(displayBlock, 0.0f, poses, buffers, light, overlay);
        poses.popPose();
    }
}
