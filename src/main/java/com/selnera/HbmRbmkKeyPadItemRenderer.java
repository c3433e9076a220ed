/*
 * Draws the key pad item by rendering the block's default model and then letting the key pad block
 * entity renderer add the buttons on top. The single renderer instance owns a block entity that
 * has no level and serves only as input for that renderer.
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

/** BER-backed held/GUI rendering for key pads while preserving vanilla transforms. */
public final class HbmRbmkKeyPadItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Built on the first getCustomRenderer call and reused for every later one.
        private HbmRbmkKeyPadItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkKeyPadItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The context argument is never read by that renderer's constructor, so null is acceptable
     * here.
     */
    private final HbmRbmkKeyPadRenderer detailRenderer = new HbmRbmkKeyPadRenderer(null);
    /**
     * Nothing ever presses a button on this entity, so every button is drawn in its raised
     * position.
     */
    private final HbmRbmkKeyPadBlockEntity displayBlock = new HbmRbmkKeyPadBlockEntity(
            BlockPos.ZERO,
            HbmMachines.RBMK_KEY_PAD.get().defaultBlockState()
    );

    private HbmRbmkKeyPadItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        // The push and pop pair leaves the caller's pose stack as it found it.
        poseStack.pushPose();
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                displayBlock.getBlockState(),
                poseStack,
                buffer,
                light,
                overlay
        );
        // The block model owns the baseboard; the BER adds the four buttons.
        detailRenderer.render(displayBlock, 0F, poseStack, buffer, light, overlay);
        poseStack.popPose();
    }
}
