/*
 * Draws the chimney as an item by running the chimney model renderer on a display-only block
 * entity in the default state, with its own pose and scales for item slots.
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

public final class HbmIndustrialChimneyItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmIndustrialChimneyItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created on first use, since the constructor needs the running client. The static
            // EXTENSIONS object shares this one instance across every stack.
            if (renderer == null) renderer = new HbmIndustrialChimneyItemRenderer();
            return renderer;
        }
    };

    private final HbmIndustrialChimneyRenderer modelRenderer;
    private final HbmIndustrialChimneyBlockEntity displayBlock;

    private HbmIndustrialChimneyItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        modelRenderer = new HbmIndustrialChimneyRenderer(null);
        displayBlock = new HbmIndustrialChimneyBlockEntity(BlockPos.ZERO, HbmMachines.INDUSTRIAL_CHIMNEY.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // These scales are much smaller than the boiler's: 0.035 in inventory screens, 0.04 in
        // first person, 0.045 elsewhere.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.035f : displayContext.firstPerson() ? 0.04f : 0.045f;
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(30F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225F));
        poseStack.scale(scale, scale, scale);
        // Applied after scaling, so in a GUI this lowers the model by 11 × 0.035 = 0.385 blocks.
        poseStack.translate(0.0, -11.0, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
