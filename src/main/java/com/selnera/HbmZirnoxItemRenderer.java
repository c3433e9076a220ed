/*
 * Draws the machine as an item by passing a standalone display block entity to the world
 * renderer's model code. The pose is centred, tilted, turned and shrunk according to the display
 * context, so the large model fits the item slot.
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

public final class HbmZirnoxItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // A single renderer instance is shared by the static extensions object.
        private final HbmZirnoxItemRenderer renderer = new HbmZirnoxItemRenderer();

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            return renderer;
        }
    };

    /**
     * The context is ignored by HbmZirnoxRenderer's constructor, so null is accepted here.
     */
    private final HbmZirnoxRenderer modelRenderer = new HbmZirnoxRenderer(null);
    private HbmZirnoxBlockEntity displayBlock;

    private HbmZirnoxItemRenderer() {
        // Reads Minecraft.getInstance(), so it can only be constructed on the client.
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers,
            int light, int overlay) {
        // GUI uses 0.16, first-person hands use 0.18, and every other context uses 0.20.
        float scale = context == ItemDisplayContext.GUI ? 0.16F
                : context.firstPerson() ? 0.18F : 0.20F;
        poses.pushPose();
        // Centre the pose in the item cell, tilt 30° about X and turn 225° about Y, scale down,
        // then drop the model half a unit in scaled space.
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0, -0.5, 0);
        if (displayBlock == null) {
            // Created on first render, after registries exist. The default state faces SOUTH, so
            // the model is shown in that orientation.
            displayBlock = new HbmZirnoxBlockEntity(BlockPos.ZERO,
                    HbmMachines.ZIRNOX.get().defaultBlockState());
        }
        modelRenderer.render(displayBlock, 0, poses, buffers, light, overlay);
        poses.popPose();
    }
}
