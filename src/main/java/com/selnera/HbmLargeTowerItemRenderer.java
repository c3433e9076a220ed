/*
 * Draws the large tower as an item by running the tower's block entity renderer on a fixed display
 * block entity, after scaling and tilting the pose for the display context. One instance is
 * created lazily through EXTENSIONS and reused for every stack.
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

public final class HbmLargeTowerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // One shared renderer instance; it is built lazily on the first render request, since the
        // constructor needs the client instance.
        private HbmLargeTowerItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmLargeTowerItemRenderer();
            return renderer;
        }
    };

    /**
     * Built with a null context, which the tower renderer's constructor ignores.
     */
    private final HbmLargeTowerRenderer modelRenderer = new HbmLargeTowerRenderer(null);
    /**
     * A placeholder block entity at the origin in the tower block's default state; the tower
     * renderer reads only its block state, to set the facing.
     */
    private final HbmLargeTowerBlockEntity displayBlock = new HbmLargeTowerBlockEntity(
            BlockPos.ZERO, HbmMachines.LARGE_TOWER.get().defaultBlockState());

    private HbmLargeTowerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack pose,
                             MultiBufferSource buffer, int light, int overlay) {
        // GUI icons get the smallest scale, first-person hands a middle one, and every other
        // context the largest.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.055F
                : displayContext.firstPerson() ? 0.065F : 0.075F;
        pose.pushPose();
        pose.translate(0.5D, 0.5D, 0.5D);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        // This shift comes after the scale, so it is in model units: in the GUI, 6 × 0.055 moves
        // the model down 0.33 blocks.
        pose.translate(0.0D, -6.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, pose, buffer, light, overlay);
        pose.popPose();
    }
}
