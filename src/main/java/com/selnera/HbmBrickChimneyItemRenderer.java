/*
 * Draws the brick chimney as an item by reusing the block entity renderer on a fixed, unplaced
 * block entity at the origin in its default state. EXTENSIONS builds the renderer on the first
 * request and returns that same one afterwards. As a result, the constructor's client lookups run
 * only once the game asks for a custom renderer.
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

public final class HbmBrickChimneyItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmBrickChimneyItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmBrickChimneyItemRenderer();
            return renderer;
        }
    };
    /**
     * Built with a null context, which the chimney renderer's constructor ignores.
     */
    private final HbmBrickChimneyRenderer modelRenderer = new HbmBrickChimneyRenderer(null);
    private final HbmBrickChimneyBlockEntity displayBlock = new HbmBrickChimneyBlockEntity(BlockPos.ZERO, HbmMachines.BRICK_CHIMNEY.get().defaultBlockState());

    private HbmBrickChimneyItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI slots get the smallest scale, first-person views 0.065, and every other context
        // 0.075.
        float scale = context == ItemDisplayContext.GUI ? 0.055F : (context.firstPerson() ? 0.065F : 0.075F);
        poses.pushPose();
        // Moves the origin to the slot centre so the tilt and spin below turn the model about that
        // point.
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Centre the tall model vertically in the item slot.
        poses.translate(0.0, -6.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
