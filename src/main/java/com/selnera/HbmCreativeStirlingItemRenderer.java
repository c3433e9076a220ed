/*
 * Draws the creative Stirling item by running the block entity renderer on a standalone display
 * entity. EXTENSIONS creates one shared renderer on first request. renderByItem builds a tilted,
 * rotated and scaled pose for each display context and passes it on.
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

public final class HbmCreativeStirlingItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmCreativeStirlingItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built on first request, so the client dispatcher and the registered machine block
            // are read then, not when the class loads.
            if (renderer == null) {
                renderer = new HbmCreativeStirlingItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmCreativeStirlingRenderer modelRenderer = new HbmCreativeStirlingRenderer(null);
    /**
     * Sits at the origin with the default south facing and no level, giving the block renderer a
     * state to read.
     */
    private final HbmCreativeStirlingBlockEntity displayBlock = new HbmCreativeStirlingBlockEntity(BlockPos.ZERO, HbmMachines.CREATIVE_STIRLING.get().defaultBlockState());

    private HbmCreativeStirlingItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // At the GUI scale of 0.17, the later downward shift of 1.1 model units moves the model
        // about 0.19 blocks.
        float scale = context == ItemDisplayContext.GUI ? 0.17F : (context.firstPerson() ? 0.2F : 0.23F);

        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0D, -1.1D, 0.0D);

        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);

        poses.popPose();
    }
}
