/*
 * Draws the liquefactor item by reusing the block entity renderer on a display-only block entity
 * in its default south-facing state. A transform for each display context shrinks and tilts the
 * model so the full machine fits in the item's space.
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

public final class HbmLiquefactorItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on the first render request. Its constructor calls Minecraft.getInstance(), so
        // the class must only load on the client.
        private HbmLiquefactorItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmLiquefactorItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * Passing null works here because the renderer's constructor ignores its context.
     */
    private final HbmLiquefactorRenderer modelRenderer = new HbmLiquefactorRenderer(null);
    /**
     * A block entity that is never placed in a world. The renderer reads only its block state,
     * which faces south by default.
     */
    private final HbmLiquefactorBlockEntity displayBlock = new HbmLiquefactorBlockEntity(
            BlockPos.ZERO,
            HbmMachines.LIQUEFACTOR.get().defaultBlockState()
    );

    private HbmLiquefactorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poses,
                             MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // The GUI uses the smallest scale, 0.15, first-person views use 0.17 and all other
        // contexts use 0.19.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.15F : displayContext.firstPerson() ? 0.17F : 0.19F;
        poses.pushPose();
        // The transforms apply to vertices in reverse order. A model point is lowered 1.5 units,
        // scaled (giving -0.225 in the GUI), turned 225 degrees about Y, tilted 30 degrees about
        // X, then moved to the centre of the item space.
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0, -1.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, packedLight, packedOverlay);
        poses.popPose();
    }
}
