/*
 * Draws the fraction spacer item by passing a display-only block entity at the origin, in the
 * block's default state, to the spacer's block entity renderer. The static extension builds one
 * renderer on the first request and reuses it afterwards. This also postpones reading the client's
 * block entity dispatcher and entity models until an item is first drawn.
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

public final class HbmFractionSpacerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmFractionSpacerItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmFractionSpacerItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * A null context is acceptable because the spacer renderer's constructor never reads it.
     */
    private final HbmFractionSpacerRenderer modelRenderer = new HbmFractionSpacerRenderer(null);
    private final HbmFractionSpacerBlockEntity displayBlock = new HbmFractionSpacerBlockEntity(
            BlockPos.ZERO,
            HbmMachines.FRACTION_SPACER.get().defaultBlockState()
    );

    private HbmFractionSpacerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        float scale = context == ItemDisplayContext.GUI ? 0.18F
                : context.firstPerson() ? 0.2F : 0.22F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift comes after scaling, so it is measured in model units: half a unit at the
        // 0.22 scale lowers the model by 0.11 of a block below the centre point set above.
        poses.translate(0.0D, -0.5D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
