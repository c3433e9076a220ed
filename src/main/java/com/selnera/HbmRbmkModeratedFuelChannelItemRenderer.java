/*
 * Draws the moderated fuel channel as an item by running its block entity renderer on a display
 * block entity at the world origin, scaled and tilted for each display context. The renderer is
 * created through EXTENSIONS the first time a custom renderer is requested, and its constructor
 * reads the running client.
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

public final class HbmRbmkModeratedFuelChannelItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkModeratedFuelChannelItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkModeratedFuelChannelItemRenderer();
            }
            return renderer;
        }
    };
    /**
     * Passing a null context works because that renderer's constructor ignores its argument.
     */
    private final HbmRbmkModeratedFuelChannelRenderer modelRenderer = new HbmRbmkModeratedFuelChannelRenderer(null);
    /**
     * This entity is never placed in a level; it only supplies a block state and a slot for the
     * renderer to read.
     */
    private final HbmRbmkModeratedFuelChannelBlockEntity displayBlock = new HbmRbmkModeratedFuelChannelBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_MODERATED_FUEL_CHANNEL.get().defaultBlockState());

    private HbmRbmkModeratedFuelChannelItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // The scale is 0.14 in the GUI, 0.16 in first person, and 0.18 in every other context.
        float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        // The 30° pitch and 225° yaw turn a corner of the column toward the viewer.
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so it shifts by half the four-block column, centring it.
        poses.translate(0.0D, -2.0D, 0.0D);
        // Partial tick 0, because the display entity never ticks.
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
