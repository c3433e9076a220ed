/*
 * Draws the fracking tower item by running the tower's block entity renderer on a display-only
 * block entity at the origin, using the block's default state. The static extension creates one
 * renderer on the first request and returns that same instance afterwards. Because of this, the
 * client's dispatcher and entity models are not read until an item actually needs rendering.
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

public final class HbmFrackingTowerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmFrackingTowerItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmFrackingTowerItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * Passing a null context works here because the tower renderer's constructor ignores its
     * argument.
     */
    private final HbmFrackingTowerRenderer modelRenderer = new HbmFrackingTowerRenderer(null);
    private final HbmFrackingTowerBlockEntity displayBlock = new HbmFrackingTowerBlockEntity(
            BlockPos.ZERO,
            HbmMachines.FRACKING_TOWER.get().defaultBlockState()
    );

    private HbmFrackingTowerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        float scale = context == ItemDisplayContext.GUI ? 0.025F
                : context.firstPerson() ? 0.03F : 0.035F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift runs after scaling, so it is in model units: 12 units at the 0.035 scale
        // lowers the model by 0.42 of a block below the centre point set above.
        poses.translate(0.0D, -12.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
