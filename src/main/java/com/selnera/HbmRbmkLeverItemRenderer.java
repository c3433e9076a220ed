/*
 * Draws the lever item the way a placed lever looks, by rendering a fixed display block entity:
 * first the plain block model for its default state, then the detailed lever renderer on top with
 * partial tick zero. One renderer instance is made lazily through EXTENSIONS and reused for every
 * later request.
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

public final class HbmRbmkLeverItemRenderer extends BlockEntityWithoutLevelRenderer {

    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkLeverItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Creation waits until a renderer is first asked for, which also delays the
            // constructor's calls into the Minecraft client until then.
            if (renderer == null) {
                renderer = new HbmRbmkLeverItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The lever renderer's constructor ignores its context argument, so null is accepted here.
     */
    private final HbmRbmkLeverRenderer detailRenderer = new HbmRbmkLeverRenderer(null);
    /**
     * Display-only block entity at the origin with the lever's default state; it is never put in a
     * level and only supplies state to both render steps below.
     */
    private final HbmRbmkLeverBlockEntity displayBlock = new HbmRbmkLeverBlockEntity(
            BlockPos.ZERO,
            HbmMachines.RBMK_LEVER.get().defaultBlockState()
    );

    private HbmRbmkLeverItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        poses.pushPose();
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(displayBlock.getBlockState(), poses, buffers, light, overlay);
        detailRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
