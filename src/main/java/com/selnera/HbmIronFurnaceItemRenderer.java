/*
 * Draws the iron furnace as an item by running the furnace block entity renderer over a block
 * entity that belongs to no level. The IClientItemExtensions hands out a single renderer instance,
 * created on the first request. renderByItem picks a scale and placement for each display context
 * before delegating.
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

public final class HbmIronFurnaceItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on first use, which defers the constructor's Minecraft.getInstance() calls until
        // a custom renderer is first asked for.
        private HbmIronFurnaceItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmIronFurnaceItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmIronFurnaceRenderer modelRenderer = new HbmIronFurnaceRenderer(null);
    /**
     * Sits at the origin in the block's default state, serving only as the data the block entity
     * renderer draws from.
     */
    private final HbmIronFurnaceBlockEntity displayBlock = new HbmIronFurnaceBlockEntity(BlockPos.ZERO,
            HbmMachines.IRON_FURNACE.get().defaultBlockState());

    private HbmIronFurnaceItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
            MultiBufferSource buffers, int light, int overlay) {
        // GUI slots use the smallest scale, 0.36; first-person hands use 0.46 and every other
        // context 0.54.
        float scale = context == ItemDisplayContext.GUI ? 0.36F : context.firstPerson() ? 0.46F : 0.54F;
        poses.pushPose();
        if (context == ItemDisplayContext.GUI) {
            // Isometric slot view, rotated around the block center.
            poses.translate(0.5, 0.5, 0.5);
            poses.mulPose(Axis.XP.rotationDegrees(30.0F));
            poses.mulPose(Axis.YP.rotationDegrees(225.0F));
            poses.scale(scale, scale, scale);
            poses.translate(-0.5, -0.5, -0.5);
        } else {
            // The offset is applied before scaling, in unscaled units: at 0.54 it moves x and z by
            // -0.27 and y by -0.34.
            poses.translate(-scale / 2.0, -0.34, -scale / 2.0);
            poses.scale(scale, scale, scale);
        }
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
