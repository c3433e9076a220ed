/*
 * Draws the Purex as an item by running its block entity renderer on a fixed, never-placed block
 * entity, with a tilt and scale chosen per display context.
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

public final class HbmPurexItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Built on first request rather than at class load, since its constructor reads the client's
     * dispatcher and entity models; reused afterwards.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmPurexItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmPurexItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmPurexRenderer modelRenderer;
    private final HbmPurexBlockEntity displayBlock;

    private HbmPurexItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
        modelRenderer = new HbmPurexRenderer(null);
        displayBlock = new HbmPurexBlockEntity(BlockPos.ZERO,
                HbmMachines.PUREX.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext display, PoseStack pose,
                             MultiBufferSource buffers, int lights, int overlay) {
        // Larger scales than the pumpjack item: 0.11 in the GUI, 0.125 first-person, 0.14
        // otherwise.
        float scale = display == ItemDisplayContext.GUI
                ? 0.11F
                : display.firstPerson() ? 0.125F : 0.14F;
        pose.pushPose();
        pose.translate(0.5D, 0.5D, 0.5D);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        // Scaled shift: in the GUI this moves the model 2.0 × 0.11 = 0.22 of a block downward.
        pose.translate(0.0D, -2.0D, 0.0D);
        // The display entity's default state faces south, setting the facing the model renderer
        // applies inside these rotations.
        modelRenderer.render(displayBlock, 0.0F, pose, buffers, lights, overlay);
        pose.popPose();
    }
}
