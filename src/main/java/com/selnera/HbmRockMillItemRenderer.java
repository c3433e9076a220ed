/*
 * Draws the rock mill as an item by running the rock-mill block entity renderer on a display block
 * entity that sits at the origin in the block's default state, after tilting, turning and
 * shrinking the pose so the model fits the item's space.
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

public final class HbmRockMillItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on the first request, so the Minecraft instance and rock-mill block its fields
        // need are looked up only then; later calls reuse the same renderer.
        private HbmRockMillItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRockMillItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmRockMillRenderer modelRenderer = new HbmRockMillRenderer(null);
    private final HbmRockMillBlockEntity displayBlock = new HbmRockMillBlockEntity(BlockPos.ZERO, HbmMachines.ROCK_MILL.get().defaultBlockState());

    private HbmRockMillItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI is tested first, then first-person hands; any other context, such as third person or
        // a dropped item, uses .16.
        float scale = context == ItemDisplayContext.GUI ? .12f : context.firstPerson() ? .14f : .16f;
        poses.pushPose();
        poses.translate(.5, .5, .5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0f));
        poses.mulPose(Axis.YP.rotationDegrees(225.0f));
        poses.scale(scale, scale, scale);
        // This one-unit drop comes after the scale, so it is in model units: 0.12 of a block in
        // the GUI.
        poses.translate(0, -1, 0);
        modelRenderer.render(displayBlock, 0, poses, buffers, light, overlay);
        poses.popPose();
    }
}
