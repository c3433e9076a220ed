/*
 * Draws the pumpjack as an item by reusing the block entity renderer on a fixed display block
 * entity, scaled down and tilted for each display context.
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

public final class HbmPumpjackItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Creation waits for the first request, so the client's dispatcher and entity models are read
     * then rather than when the class loads; the one instance is reused afterwards.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmPumpjackItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmPumpjackItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmPumpjackRenderer modelRenderer;
    /**
     * Never placed in a level; it only supplies the default south-facing state the model renderer
     * reads.
     */
    private final HbmPumpjackBlockEntity displayBlock;

    private HbmPumpjackItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
        modelRenderer = new HbmPumpjackRenderer(null);
        displayBlock = new HbmPumpjackBlockEntity(BlockPos.ZERO,
                HbmMachines.PUMPJACK.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext display, PoseStack pose,
                             MultiBufferSource buffers, int lights, int overlay) {
        // GUI icons use the smallest scale, first-person hands a middle one, every other context
        // the largest.
        float scale = display == ItemDisplayContext.GUI
                ? 0.075F
                : display.firstPerson() ? 0.085F : 0.095F;
        pose.pushPose();
        pose.translate(0.5D, 0.5D, 0.5D);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        // Applied after scaling, so in the GUI this moves the model down 2.5 × 0.075 = 0.1875 of a
        // block.
        pose.translate(0.0D, -2.5D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, pose, buffers, lights, overlay);
        pose.popPose();
    }
}
