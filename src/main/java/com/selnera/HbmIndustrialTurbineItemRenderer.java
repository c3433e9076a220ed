/*
 * Draws the turbine item by rendering its block model through HbmIndustrialTurbineRenderer, using
 * one display block entity. The model is scaled down according to where the item is shown.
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

public final class HbmIndustrialTurbineItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on the first render request, which calls Minecraft.getInstance(), so
     * the class may only be loaded on the client.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmIndustrialTurbineItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is created once, on the first request, and reused afterwards.
            if (renderer == null) {
                renderer = new HbmIndustrialTurbineItemRenderer();
            }
            return renderer;
        }
    };
    /**
     * Passing null is possible because the turbine renderer's constructor ignores its context.
     */
    private final HbmIndustrialTurbineRenderer modelRenderer = new HbmIndustrialTurbineRenderer(null);
    /**
     * This detached block entity sits at BlockPos.ZERO with the default south facing and is not
     * added to any level here. It only supplies the state the model renderer reads for rotation.
     */
    private final HbmIndustrialTurbineBlockEntity displayBlock = new HbmIndustrialTurbineBlockEntity(
            BlockPos.ZERO, HbmMachines.INDUSTRIAL_TURBINE.get().defaultBlockState());

    private HbmIndustrialTurbineItemRenderer() {
        super(
                Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels()
        );
    }

    @Override
    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            int overlay
    ) {
        // The model spans several blocks, so it is shrunk to 0.085 in the GUI, 0.1 in first person
        // and 0.11 elsewhere.
        float scale = displayContext == ItemDisplayContext.GUI
                ? 0.085F
                : displayContext.firstPerson() ? 0.1F : 0.11F;
        pose.pushPose();
        // The model is centred in the item cube and tilted 30° about X and 225° about Y. The later
        // downward shift of 1.5 happens after scaling, so it moves 1.5 × scale in item space.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        pose.translate(0.0, -1.5, 0.0);
        // A partial tick of 0 is passed; the model renderer never reads it.
        modelRenderer.render(displayBlock, 0.0F, pose, buffers, light, overlay);
        pose.popPose();
    }
}
