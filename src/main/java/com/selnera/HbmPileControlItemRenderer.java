/*
 * Draws the pile control block as an item by running its block entity renderer on a fixed display
 * block entity at the origin in its default state. The pose is centred, tilted, turned and scaled.
 * EXTENSIONS hands out one shared renderer, created on first request because the constructor needs
 * the running client's dispatcher and entity models.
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

public final class HbmPileControlItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmPileControlItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Creation waits for the first call so nothing touches the client instance while
            // classes load.
            if (renderer == null) renderer = new HbmPileControlItemRenderer();
            return renderer;
        }
    };
    /**
     * A null provider context is passed because the item path has none to give.
     */
    private final HbmPileControlRenderer modelRenderer = new HbmPileControlRenderer(null);
    private final HbmPileControlBlockEntity displayBlock = new HbmPileControlBlockEntity(
            BlockPos.ZERO, HbmMachines.PILE_CONTROL.get().defaultBlockState());

    private HbmPileControlItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // The model is about block-sized, so the scales stay near one. They are 0.7 in the GUI,
        // 0.8 in first person and 0.9 elsewhere.
        float scale = context == ItemDisplayContext.GUI ? 0.7F : context.firstPerson() ? 0.8F : 0.9F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Moves the model down by half its height after scaling, and back by the block renderer's
        // half-block centring on X and Z, so it sits centred in the slot.
        poses.translate(-0.5, -0.5, -0.5);
        // A partial tick of 0 is passed because the display block entity never ticks.
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
