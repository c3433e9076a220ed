/*
 * Draws the ReaSim auto control item by running its block renderer over a display block entity
 * built at the origin from the block's default state. The extensions object creates one renderer
 * lazily on the first getCustomRenderer call, since construction reads the client instance and the
 * registered block. Each render centres the item space, tilts and turns it, scales by display
 * context, and restores the pose stack afterwards.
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

public final class HbmRbmkReaSimAutoControlItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkReaSimAutoControlItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkReaSimAutoControlItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmRbmkReaSimAutoControlRenderer modelRenderer;
    private final HbmRbmkReaSimAutoControlBlockEntity displayBlock;

    private HbmRbmkReaSimAutoControlItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        this.modelRenderer = new HbmRbmkReaSimAutoControlRenderer(null);
        this.displayBlock = new HbmRbmkReaSimAutoControlBlockEntity(BlockPos.ZERO,
                HbmMachines.RBMK_REASIM_AUTO_CONTROL.get().defaultBlockState());
    }

    @Override
    public void renderByItem(final ItemStack stack, final ItemDisplayContext context, final PoseStack poses,
            final MultiBufferSource buffers, final int light, final int overlay) {
        // GUI icons use 0.14, first-person hands 0.16 and every other context 0.18.
        final float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Shifts down 0.5 scaled units before drawing; at GUI scale that is 0.07 of the item
        // space.
        poses.translate(0.0, -0.5, 0.0);
        modelRenderer.render(displayBlock, 0, poses, buffers, light, overlay);
        poses.popPose();
    }
}
