/*
 * Draws the ashpit item by reusing the block entity renderer on a detached display block entity,
 * with a fixed tilt and a scale chosen by display context.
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

public final class HbmAshpitItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on the first request and then shared by every later call.
        private HbmAshpitItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmAshpitItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * Built without a provider context and paired with a block entity at the origin in the block's
     * default state, so the item always shows the default facing.
     */
    private final HbmAshpitRenderer modelRenderer = new HbmAshpitRenderer(null);
    private final HbmAshpitBlockEntity displayBlock = new HbmAshpitBlockEntity(BlockPos.ZERO,
            HbmMachines.ASHPIT.get().defaultBlockState());

    private HbmAshpitItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
            MultiBufferSource buffers, int light, int overlay) {
        // The GUI uses 0.2, first-person hands use 0.23 and every other context uses 0.26.
        float scale = context == ItemDisplayContext.GUI ? 0.2F
                : context.firstPerson() ? 0.23F
                : 0.26F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift comes after scaling, so in the GUI it moves the model down 0.8 × 0.2 = 0.16
        // blocks.
        poses.translate(0.0D, -0.8D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
