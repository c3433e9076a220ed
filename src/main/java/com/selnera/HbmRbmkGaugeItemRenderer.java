/*
 * Draws the gauge as an item by rendering the block's default-state model and then running the
 * gauge block renderer on a standalone block entity at the origin. A single item renderer is built
 * lazily the first time EXTENSIONS is asked for it. A newly built entity has every gauge inactive,
 * so the detail pass draws no gauge parts for the item.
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

public final class HbmRbmkGaugeItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkGaugeItemRenderer renderer;

        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built on first request rather than in the field initialiser, because the constructor
            // reads the client's render dispatcher and entity models.
            if (renderer == null) {
                renderer = new HbmRbmkGaugeItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The gauge renderer's constructor ignores its context, so null is accepted here.
     */
    private final HbmRbmkGaugeRenderer detailRenderer = new HbmRbmkGaugeRenderer(null);
    private final HbmRbmkGaugeBlockEntity displayBlock = new HbmRbmkGaugeBlockEntity(
            BlockPos.ZERO,
            HbmMachines.RBMK_GAUGE.get().defaultBlockState()
    );

    private HbmRbmkGaugeItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext context,
            PoseStack poses,
            MultiBufferSource buffers,
            int light,
            int overlay
    ) {
        poses.pushPose();
        Minecraft.getInstance().getBlockRenderer()
                .renderSingleBlock(displayBlock.getBlockState(), poses, buffers, light, overlay);
        // The display entity is never ticked, so a partial tick of 0 is passed.
        detailRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
