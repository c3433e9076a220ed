/*
 * Draws the rotary furnace item by running the block entity renderer over a display block entity
 * built at the origin in the block's default state. The extensions object creates a single
 * renderer on first request and returns it every time after. Each renderByItem call picks a scale
 * from the display context, applies a fixed tilt and turn, draws, and then restores the pose
 * stack.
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

public final class HbmRotaryFurnaceItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRotaryFurnaceItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Construction waits until the first request because the constructor reads the render
            // dispatcher and entity models from the running Minecraft instance.
            if (renderer == null) renderer = new HbmRotaryFurnaceItemRenderer();
            return renderer;
        }
    };

    /**
     * The renderer's constructor ignores its context argument, so passing null is enough here.
     */
    private final HbmRotaryFurnaceRenderer modelRenderer = new HbmRotaryFurnaceRenderer(null);
    /**
     * The display entity keeps the default south facing, so the item always shows the model in one
     * fixed orientation.
     */
    private final HbmRotaryFurnaceBlockEntity displayBlock = new HbmRotaryFurnaceBlockEntity(BlockPos.ZERO,
        ((HbmRotaryFurnaceBlock) HbmMachines.ROTARY_FURNACE.get()).defaultBlockState());

    private HbmRotaryFurnaceItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers,
                             int light, int overlay) {
        // A GUI slot uses 0.16, first-person hands use 0.18, and every other context (third
        // person, ground, frame) uses 0.2.
        float scale = context == ItemDisplayContext.GUI ? 0.16F : context.firstPerson() ? 0.18F : 0.2F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0, -0.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
