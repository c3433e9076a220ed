/*
 * Draws the moderated fuel channel as an inventory or held item by reusing its block entity
 * renderer on a single display block entity. EXTENSIONS builds the renderer on first request. Each
 * call then sets up a tilted, scaled pose and hands the display entity to the block renderer.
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

public final class HbmRbmkReaSimModeratedFuelChannelItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on the first request and reused after that; the constructor reads the running
        // client's dispatcher and entity models.
        private HbmRbmkReaSimModeratedFuelChannelItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkReaSimModeratedFuelChannelItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The block renderer ignores its context argument, so null is accepted here.
     */
    private final HbmRbmkReaSimModeratedFuelChannelRenderer modelRenderer = new HbmRbmkReaSimModeratedFuelChannelRenderer(null);
    private final HbmRbmkReaSimModeratedFuelChannelBlockEntity displayBlock = new HbmRbmkReaSimModeratedFuelChannelBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_REASIM_MODERATED_FUEL_CHANNEL.get().defaultBlockState());

    private HbmRbmkReaSimModeratedFuelChannelItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI slots get the smallest scale, first person a larger one and every other context the
        // largest; at 0.14 the four-unit column shrinks to 0.56 units.
        float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        // The model is tilted 30 degrees about X and then turned 225 degrees about Y, both around
        // the block centre set by the translate above.
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so the model drops by half its four-block scaled height and its
        // column sits centred on the pivot.
        poses.translate(0.0D, -2.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
