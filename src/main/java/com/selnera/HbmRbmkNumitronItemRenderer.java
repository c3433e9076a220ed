/*
 * Gives the numitron display's item form a custom renderer that draws the block model and then the
 * tube readouts. It reuses the block-entity renderer on a standalone block entity that never joins
 * a level. The extension object hands out one shared renderer instance, built on first request.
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

public final class HbmRbmkNumitronItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkNumitronItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built lazily, so the client instance and the registered block are read on first use
            // rather than when the class loads.
            if (renderer == null) {
                renderer = new HbmRbmkNumitronItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * A null context makes the detail renderer fall back to the client's own font for the
     * readouts.
     */
    private final HbmRbmkNumitronRenderer detailRenderer = new HbmRbmkNumitronRenderer(null);
    private final HbmRbmkNumitronBlockEntity displayBlock = new HbmRbmkNumitronBlockEntity(
            BlockPos.ZERO,
            HbmMachines.RBMK_NUMITRON.get().defaultBlockState()
    );

    private HbmRbmkNumitronItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        poses.pushPose();
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                displayBlock.getBlockState(), poses, buffers, light, overlay);
        // Draws the tube meshes and readouts over the block model from the line above, with the
        // same light and overlay.
        detailRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
