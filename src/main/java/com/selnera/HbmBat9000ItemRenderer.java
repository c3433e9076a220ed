/*
 * Draws the BAT9000 block as an item by reusing the block-entity renderer on a fixed display block
 * entity, with its own pose for each display context. The item extension builds the renderer
 * lazily on the first getCustomRenderer call. renderByItem pushes a pose, orients and scales it,
 * passes the display block to HbmBat9000Renderer.render, then pops the pose.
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

public final class HbmBat9000ItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmBat9000ItemRenderer renderer;
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmBat9000ItemRenderer();
            }
            return renderer;
        }
    };
    /**
     * The block renderer's constructor ignores its context argument, so null is accepted here.
     */
    private final HbmBat9000Renderer modelRenderer = new HbmBat9000Renderer(null);
    private final HbmBat9000BlockEntity displayBlock;

    private HbmBat9000ItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        this.displayBlock = new HbmBat9000BlockEntity(BlockPos.ZERO, HbmMachines.BAT9000.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        boolean gui = context == ItemDisplayContext.GUI;
        float scale = gui ? 0.10F : context.firstPerson() ? 0.115F : 0.13F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift comes after scaling, so the drop in blocks is 2 times the scale: 0.2 in the
        // GUI, 0.23 in first person and 0.26 elsewhere.
        poses.translate(0.0, -2.0, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
