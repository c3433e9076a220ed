/*
 * Draws the moderated control item by rendering the block's model renderer against a display-only
 * block entity at the origin, scaled and turned to suit each display context.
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

public final class HbmRbmkModeratedControlItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Built on first request, so it is created only once the client is running.
        private HbmRbmkModeratedControlItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmRbmkModeratedControlItemRenderer();
            return renderer;
        }
    };
    /**
     * The null argument is the renderer context.
     */
    private final HbmRbmkModeratedControlRenderer modelRenderer = new HbmRbmkModeratedControlRenderer(null);
    /**
     * Never placed in a level; it only supplies the state the model renderer draws from.
     */
    private final HbmRbmkModeratedControlBlockEntity displayBlock = new HbmRbmkModeratedControlBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_MODERATED_CONTROL.get().defaultBlockState());

    private HbmRbmkModeratedControlItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Scale is 0.14 in inventory screens, 0.16 in first person and 0.18 elsewhere.
        float scale = context == ItemDisplayContext.GUI ? .14F : context.firstPerson() ? .16F : .18F;
        poses.pushPose();
        poses.translate(.5D, .5D, .5D);
        poses.mulPose(Axis.XP.rotationDegrees(30F));
        poses.mulPose(Axis.YP.rotationDegrees(225F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so the half-block drop is in model units.
        poses.translate(0.0D, -.5D, 0.0D);
        modelRenderer.render(displayBlock, 0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
