/*
 * Draws the mixer in item form by reusing the block renderer on a fixed mixer block entity that is
 * never placed in a world. EXTENSIONS builds one shared renderer the first time it is asked for.
 * Each renderByItem call then wraps the block render in its own pushed pose, so the tilt and scale
 * never leak into the caller's stack.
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

public final class HbmMixerItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * The renderer is created only on first request, because its constructor reads the client's
     * block entity dispatcher and entity models.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {

        private HbmMixerItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmMixerItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * Passing null as the provider context works because HbmMixerRenderer's constructor ignores
     * that argument.
     */
    private final HbmMixerRenderer modelRenderer = new HbmMixerRenderer(null);
    /**
     * This block entity sits at the origin with the default block state, and the block renderer
     * reads only its block state.
     */
    private final HbmMixerBlockEntity displayBlock = new HbmMixerBlockEntity(
            BlockPos.ZERO,
            HbmMachines.MIXER.get().defaultBlockState()
    );

    private HbmMixerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // GUI icons use 0.22, first-person hands use 0.25, and every other context uses 0.28.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.22F : displayContext.firstPerson() ? 0.25F : 0.28F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This shift is applied after scaling, so it is measured in scaled units: at scale 0.28
        // the model drops 1.25 × 0.28 = 0.35 block.
        poseStack.translate(0.0D, -1.25D, 0.0D);
        // Partial ticks are passed as 0 because the block renderer never reads them.
        modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
