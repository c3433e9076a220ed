/*
 * Draws the fraction tower in item form by passing a standalone block entity to
 * HbmFractionTowerRenderer under a fixed tilt, a fixed turn and a scale chosen by display context.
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

public final class HbmFractionTowerItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on the first render request, and its constructor calls
     * Minecraft.getInstance(), so this class may only be loaded on the client.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Cached after the first call, so every item render reuses one renderer and the mesh it
        // has loaded.
        private HbmFractionTowerItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmFractionTowerItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * HbmFractionTowerRenderer's constructor ignores its context argument, so passing null works
     * here.
     */
    private final HbmFractionTowerRenderer modelRenderer = new HbmFractionTowerRenderer(null);
    /**
     * Built with the block's default state, so FACING is SOUTH and the item always shows the same
     * side of the model.
     */
    private final HbmFractionTowerBlockEntity displayBlock = new HbmFractionTowerBlockEntity(
            BlockPos.ZERO,
            HbmMachines.FRACTION_TOWER.get().defaultBlockState()
    );

    private HbmFractionTowerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // The GUI uses 0.15, first-person hands use 0.17, and every other context, such as third
        // person or the ground, uses 0.19.
        float scale = context == ItemDisplayContext.GUI ? 0.15F
                : context.firstPerson() ? 0.17F : 0.19F;
        poses.pushPose();
        // The steps apply in order: centre on the item cell, tilt 30 degrees about X, turn 225
        // degrees about Y, scale, then lower by 1.25 model units, which at GUI scale is 1.25 ×
        // 0.15 = 0.1875 of a block.
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0D, -1.25D, 0.0D);
        // The partial tick is passed as 0; render does not read it.
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
