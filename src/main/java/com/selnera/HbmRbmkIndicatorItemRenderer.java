/*
 * Draws the indicator item by rendering the indicator block's default block state and then running
 * the placed-block indicator renderer over a block entity that is never placed in a world. One
 * shared extensions object builds this renderer on its first request and reuses it for every stack
 * afterwards.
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

/** Item renderer using the same detail renderer as placed indicators. */
public final class HbmRbmkIndicatorItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on the first request instead of at class load, because its constructor
     * reads the client's block entity render dispatcher and entity models.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkIndicatorItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmRbmkIndicatorItemRenderer();
            return renderer;
        }
    };

    /**
     * The null context is accepted because the indicator renderer's constructor does not use it.
     */
    private final HbmRbmkIndicatorRenderer detailRenderer = new HbmRbmkIndicatorRenderer(null);
    /**
     * The stand-alone block entity sits at the origin with the block's default state and its
     * default indicator configuration.
     */
    private final HbmRbmkIndicatorBlockEntity displayBlock = new HbmRbmkIndicatorBlockEntity(
            BlockPos.ZERO, HbmMachines.RBMK_INDICATOR.get().defaultBlockState());

    private HbmRbmkIndicatorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                                       MultiBufferSource buffers, int light, int overlay) {
        // The push and pop keep any pose changes from the two render passes inside this item.
        poses.pushPose();
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(displayBlock.getBlockState(),
                poses, buffers, light, overlay);
        detailRenderer.render(displayBlock, 0.0f, poses, buffers, light, overlay);
        poses.popPose();
    }
}
