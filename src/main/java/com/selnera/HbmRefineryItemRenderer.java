/*
 * Draws the refinery as an item by reusing HbmRefineryRenderer on a fixed display block entity.
 * The pose is tilted and scaled down according to the display context.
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

public final class HbmRefineryItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on the first getCustomRenderer call and reused afterwards, so the Minecraft
        // client instance is only touched once rendering is actually requested.
        private HbmRefineryItemRenderer renderer;

        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRefineryItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmRefineryRenderer modelRenderer;
    private final HbmRefineryBlockEntity displayBlock;

    private HbmRefineryItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // HbmRefineryRenderer's constructor ignores its context, so null is accepted here.
        modelRenderer = new HbmRefineryRenderer(null);
        // A block entity at the origin with the default south-facing state, used only as input to
        // the renderer.
        displayBlock = new HbmRefineryBlockEntity(BlockPos.ZERO, HbmMachines.REFINERY.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // GUI icons use the smallest scale, first-person hands a slightly larger one, and every
        // other context uses 0.09.
        float scale = context == ItemDisplayContext.GUI ? 0.07F : context.firstPerson() ? 0.08F : 0.09F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so at scale 0.09 the drop of 4.75 model units lowers the model by
        // about 0.43 blocks.
        poses.translate(0.0D, -4.75D, 0.0D);
        // partialTick is not read by the refinery renderer, and that renderer replaces the light
        // passed here with full brightness.
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
