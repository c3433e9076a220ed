/*
 * Draws the large turbine as an item by running the turbine's block entity renderer on a fixed
 * block entity in the default state, after scaling and tilting the pose. It uses the same pose
 * steps as the tower item, with larger scales and a smaller drop.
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

public final class HbmLargeTurbineItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on first request and then reused, since the constructor reads the client
        // instance.
        private HbmLargeTurbineItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmLargeTurbineItemRenderer();
            return renderer;
        }
    };

    /**
     * Block entity renderer built without a provider context.
     */
    private final HbmLargeTurbineRenderer modelRenderer = new HbmLargeTurbineRenderer(null);
    private final HbmLargeTurbineBlockEntity displayBlock = new HbmLargeTurbineBlockEntity(
            BlockPos.ZERO, HbmMachines.LARGE_TURBINE.get().defaultBlockState());

    private HbmLargeTurbineItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack pose,
                             MultiBufferSource buffer, int light, int overlay) {
        float scale = displayContext == ItemDisplayContext.GUI ? 0.12F
                : displayContext.firstPerson() ? 0.14F : 0.16F;
        pose.pushPose();
        pose.translate(0.5D, 0.5D, 0.5D);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        // Applied after the scale, so it moves 1 model unit: 0.12 blocks down in the GUI, 0.16
        // outside the GUI and first person.
        pose.translate(0.0D, -1.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, pose, buffer, light, overlay);
        pose.popPose();
    }
}
