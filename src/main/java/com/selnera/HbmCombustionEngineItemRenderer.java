/*
 * Draws the combustion engine item by handing a fixed, never-placed block entity to the world
 * block-entity renderer inside a rotated and scaled pose. The extension object builds the item
 * renderer on the first request. The item renderer builds its model renderer and its display block
 * when it is constructed, so the Minecraft client and the registered machine block must already
 * exist by then.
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

/**
 * Renders the item with the combustion engine block model through NeoForge's
 * custom item renderer hook.
 */
public final class HbmCombustionEngineItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * One renderer instance is created lazily on the first render request and shared by every
     * stack of this item.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmCombustionEngineItemRenderer renderer;
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmCombustionEngineItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The context argument is null here. The combustion renderer's constructor has an empty body,
     * so it never reads the context.
     */
    private final HbmCombustionEngineRenderer modelRenderer = new HbmCombustionEngineRenderer(null);
    /**
     * The display entity sits at the origin with the block's default state and is never added to a
     * level. The model renderer reads its block state to choose the facing transform.
     */
    private final HbmCombustionEngineBlockEntity displayBlock = new HbmCombustionEngineBlockEntity(
        BlockPos.ZERO,
        HbmMachines.COMBUSTION_ENGINE.get().defaultBlockState());

    private HbmCombustionEngineItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // GUI icons get the smallest scale, first-person hands get 0.10, and every other context
        // (ground, third person, frames) gets 0.11.
        float scale = context == ItemDisplayContext.GUI ? 0.085F : (context.firstPerson() ? 0.10F : 0.11F);
        // The push/pop pair keeps these transforms local, so the caller's pose stack is unchanged
        // after the item is drawn.
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This translate runs after scaling, so it is in model units. In third person, -1.5 × 0.11
        // moves the model about 0.165 blocks down.
        poseStack.translate(0.0, -1.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
