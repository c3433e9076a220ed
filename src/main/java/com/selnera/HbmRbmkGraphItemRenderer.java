/*
 * Draws the graph block as an item: it renders the default-state block model, then runs the
 * block-entity renderer over a block entity that is never placed in a world.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkGraphItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on the first request and then reused, because building it needs the client's
        // block-entity dispatcher and entity models.
        private HbmRbmkGraphItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmRbmkGraphItemRenderer();
            return renderer;
        }
    };
    private final HbmRbmkGraphRenderer detailRenderer = new HbmRbmkGraphRenderer(null);
    /**
     * Keeps the default configuration, so the item shows what the renderer draws for a freshly
     * created block.
     */
    private final HbmRbmkGraphBlockEntity displayBlock = new HbmRbmkGraphBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_GRAPH.get().defaultBlockState());

    private HbmRbmkGraphItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // The push/pop pair stops pose changes made by either renderer from leaking into later
        // item drawing.
        poses.pushPose();
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(displayBlock.getBlockState(), poses, buffers, light, overlay);
        detailRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
