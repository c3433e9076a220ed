/*
 * Draws the electrolyser item by reusing the machine's block-entity renderer on a standalone
 * display entity, posed and scaled for each display context. One instance is built on first
 * request and shared by every stack.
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

public final class HbmElectrolyserItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmElectrolyserItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created on first request, so construction, which reads the client's render
            // dispatcher and entity models, waits until rendering is first asked for.
            if (renderer == null) {
                renderer = new HbmElectrolyserItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmElectrolyserRenderer modelRenderer = new HbmElectrolyserRenderer(null);
    /**
     * This entity is never placed in a level; it supplies the default block state, facing south,
     * to the model renderer.
     */
    private final HbmElectrolyserBlockEntity displayBlock = new HbmElectrolyserBlockEntity(
            BlockPos.ZERO,
            HbmMachines.ELECTROLYSER.get().defaultBlockState()
    );

    private HbmElectrolyserItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        // These scales are smaller than the pump's: 0.07 in the GUI, 0.08 in first person and 0.09
        // everywhere else.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.07F
                : displayContext.firstPerson() ? 0.08F : 0.09F;
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        // Set after scaling, so -2.1 is in model units, about 0.15 of a block in the GUI.
        pose.translate(0.0, -2.1, 0.0);
        modelRenderer.render(displayBlock, 0.0F, pose, buffer, light, overlay);
        pose.popPose();
    }
}
