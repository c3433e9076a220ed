/*
 * Draws the fluid tank item with the tank's block-entity model. It renders a fixed, empty tank
 * entity through HbmFluidTankRenderer, scaled down and tilted to fit an item slot.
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

public final class HbmFluidTankItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on first use, so the client instance already exists when the constructor reads
        // it, and reused after that.
        private HbmFluidTankItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmFluidTankItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmFluidTankRenderer modelRenderer = new HbmFluidTankRenderer(null);
    /**
     * An empty tank entity at the origin that is never placed in a level, used only as the model
     * input.
     */
    private final HbmFluidTankBlockEntity displayBlock = new HbmFluidTankBlockEntity(
            BlockPos.ZERO, HbmMachines.FLUID_TANK.get().defaultBlockState());

    private HbmFluidTankItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext context,
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            int overlay) {
        // GUI and first-person views scale the model by 0.1, and all other views by 0.12.
        float scale = context == ItemDisplayContext.GUI ? 0.1f : context.firstPerson() ? 0.1f : 0.12f;
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.XP.rotationDegrees(30.0f));
        pose.mulPose(Axis.YP.rotationDegrees(225.0f));
        pose.scale(scale, scale, scale);
        // This translate comes after the scale, so it moves in model units, e.g. -1.64 at scale
        // 0.1 lowers the model by about 0.164 blocks.
        pose.translate(0.0, -1.64, 0.0);
        modelRenderer.render(displayBlock, 0.0f, pose, buffers, light, overlay);
        pose.popPose();
    }
}
