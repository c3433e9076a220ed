/*
 * Draws the boiler as an item by running the world model renderer on a display-only block entity
 * in the block's default state, with a pose fitted to item slots.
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

public final class HbmIndustrialBoilerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmIndustrialBoilerItemRenderer renderer;
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built on first request rather than at class load, since the constructor reads the
            // running Minecraft client. Later calls reuse the one instance.
            if (renderer == null) renderer = new HbmIndustrialBoilerItemRenderer();
            return renderer;
        }
    };

    private final HbmIndustrialBoilerRenderer modelRenderer;
    private final HbmIndustrialBoilerBlockEntity displayBlock;

    private HbmIndustrialBoilerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // The null context is never read, because the boiler renderer's constructor ignores it.
        modelRenderer = new HbmIndustrialBoilerRenderer(null);
        displayBlock = new HbmIndustrialBoilerBlockEntity(BlockPos.ZERO, HbmMachines.INDUSTRIAL_BOILER.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Scale depends on where the item is shown: 0.12 in inventory screens, 0.14 in first
        // person, 0.16 elsewhere.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.12f : displayContext.firstPerson() ? 0.14f : 0.16f;
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225F));
        poseStack.scale(scale, scale, scale);
        // The shift applies after scaling, so in a GUI it lowers the model by 2 × 0.12 = 0.24
        // blocks.
        poseStack.translate(0.0, -2.0, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
