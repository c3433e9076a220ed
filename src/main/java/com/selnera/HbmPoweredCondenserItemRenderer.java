/*
 * Draws the condenser's block model as an item by running the block renderer on a display-only
 * block entity, with a pose and size chosen per display context.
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

/** Item renderer that draws the condenser model in inventory and hand views. */
public final class HbmPoweredCondenserItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Builds the renderer on the first request and reuses it, so the client instance its
     * constructor reads is touched only when an item is actually drawn.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmPoweredCondenserItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmPoweredCondenserItemRenderer();
            return renderer;
        }
    };
    private final HbmPoweredCondenserRenderer modelRenderer = new HbmPoweredCondenserRenderer(null);
    /**
     * Never placed in a world; it only carries the default block state that the block renderer
     * reads for facing.
     */
    private final HbmPoweredCondenserBlockEntity displayBlock = new HbmPoweredCondenserBlockEntity(BlockPos.ZERO,
            HbmMachines.POWERED_CONDENSER.get().defaultBlockState());
    private HbmPoweredCondenserItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }

    @Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
            MultiBufferSource buffer, int light, int overlay) {
        // Inventory icons are smallest, first-person hands are in between, and all other contexts
        // are largest.
        float scale = context == ItemDisplayContext.GUI ? 0.085F :
                context.firstPerson() ? 0.10F : 0.11F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // Applied after scaling, so the drop is in model units: 1.5 times 0.085 is about 0.13
        // block in the inventory.
        poseStack.translate(0D, -1.5D, 0D);
        modelRenderer.render(displayBlock, 0F, poseStack, buffer, light, overlay);
        poseStack.popPose();
    }
}
