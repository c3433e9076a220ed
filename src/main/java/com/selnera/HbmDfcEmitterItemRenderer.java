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

public final class HbmDfcEmitterItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * A single shared instance. Its renderer is built on first render request, which needs the client
     * Minecraft instance.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmDfcEmitterItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmDfcEmitterItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The renderer constructor ignores its context, so null is accepted here.
     */
    private final HbmDfcEmitterRenderer modelRenderer = new HbmDfcEmitterRenderer(null);
    /**
     * A detached block entity at origin with default (south) facing, used only to feed the model
     * renderer.
     */
    private final HbmDfcEmitterBlockEntity displayBlock = new HbmDfcEmitterBlockEntity(
            BlockPos.ZERO,
            HbmMachines.DFC_EMITTER.get().defaultBlockState());

    private HbmDfcEmitterItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Scales are 0.7 in GUI, 0.8 in first person and 0.9 elsewhere.
        float scale = context == ItemDisplayContext.GUI ? 0.7F : (context.firstPerson() ? 0.8F : 0.9F);
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        // Tilts and turns the model toward an isometric view, then shifts it back half a block on
        // each axis, because the model's origin sits at its base and the block renderer centres it
        // on X and Z.
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(-0.5D, -0.5D, -0.5D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
