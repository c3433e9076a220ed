/*
 * Draws the chungus item by running the block's model renderer on a fixed display block entity at
 * the origin in its default state, scaled down to fit item views.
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

public final class HbmChungusItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on first request and then reused, so its construction, which reads the
     * Minecraft client instance, waits until the item is first drawn.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmChungusItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmChungusItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmChungusRenderer modelRenderer = new HbmChungusRenderer(null);
    private final HbmChungusBlockEntity displayBlock = new HbmChungusBlockEntity(BlockPos.ZERO,
        HbmMachines.CHUNGUS.get().defaultBlockState());

    private HbmChungusItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // The model is shrunk most in GUI slots (0.06), less in first person (0.07) and least
        // elsewhere (0.08).
        float scale = context == ItemDisplayContext.GUI
            ? 0.06F : context.firstPerson() ? 0.07F : 0.08F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift is in model units after scaling, so in a GUI slot it lowers the model by 0.12
        // of a block.
        poses.translate(0.0, -2.0, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
