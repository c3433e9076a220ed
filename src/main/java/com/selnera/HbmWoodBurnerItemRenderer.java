/*
 * Draws the wood burner item by passing one display block entity to the block entity renderer.
 * EXTENSIONS builds a single renderer the first time one is requested and then reuses it.
 * renderByItem picks a scale for the display context, rotates the model into a three-quarter view,
 * lowers it, and renders it with a partial tick of 0.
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

public final class HbmWoodBurnerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmWoodBurnerItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Creation waits until the first request because the constructor reads the client's
            // render dispatcher and entity models.
            if (renderer == null) {
                renderer = new HbmWoodBurnerItemRenderer();
            }
            return renderer;
        }
    };
    /**
     * HbmWoodBurnerRenderer's constructor ignores its context, so null is passed.
     */
    private final HbmWoodBurnerRenderer modelRenderer = new HbmWoodBurnerRenderer(null);
    private final HbmWoodBurnerBlockEntity displayBlock = new HbmWoodBurnerBlockEntity(BlockPos.ZERO, HbmMachines.WOOD_BURNER.get().defaultBlockState());

    private HbmWoodBurnerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                                       MultiBufferSource buffers, int light, int overlay) {
        // Scale is 0.18 in the GUI, 0.20 in first person, and 0.22 in every other context.
        float scale = context == ItemDisplayContext.GUI ? 0.18F : (context.firstPerson() ? 0.20F : 0.22F);
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift comes after scaling, so it is in model units: at scale 0.22 it lowers the
        // model by 0.33 of a block.
        poses.translate(0.0, -1.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
