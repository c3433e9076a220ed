/*
 * Draws the Stirling engine as an item by running the block entity renderer on a block entity kept
 * only for display. The client gets one shared instance through EXTENSIONS. Each renderByItem call
 * wraps its transforms in a pushed pose, so they do not leak into later draws.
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

public final class HbmStirlingItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on the first getCustomRenderer call and not at class load, because its
     * constructor reads Minecraft.getInstance(). Every later call returns that same instance.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmStirlingItemRenderer renderer;
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (this.renderer == null) {
                this.renderer = new HbmStirlingItemRenderer();
            }
            return this.renderer;
        }
    };
    /**
     * The block renderer's constructor ignores its context, so null is enough here.
     */
    private final HbmStirlingRenderer modelRenderer = new HbmStirlingRenderer(null);
    /**
     * Built at BlockPos.ZERO with the block's default state and given no level. It only supplies
     * the block state that the model renderer reads.
     */
    private final HbmStirlingBlockEntity displayBlock =
            new HbmStirlingBlockEntity(BlockPos.ZERO, HbmMachines.STIRLING.get().defaultBlockState());

    private HbmStirlingItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(
            final ItemStack stack,
            final ItemDisplayContext context,
            final PoseStack poses,
            final MultiBufferSource buffers,
            final int light,
            final int overlay
    ) {
        final float scale = context == ItemDisplayContext.GUI ? 0.17F : context.firstPerson() ? 0.20F : 0.23F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30F));
        poses.mulPose(Axis.YP.rotationDegrees(225F));
        poses.scale(scale, scale, scale);
        // This comes after the scale, so the drop is in model units. In first person it lowers the
        // model by 1.1 × 0.20 = 0.22 of the item box.
        poses.translate(0.0D, -1.1D, 0.0D);
        this.modelRenderer.render(this.displayBlock, 0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
