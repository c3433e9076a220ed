/*
 * Draws the fluid tank item by reusing the block entity renderer on a block entity that exists
 * only for display. The shared EXTENSIONS object creates the renderer on first use. Each draw
 * tilts, turns, scales and lowers the model, with the scale depending on the display context.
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

public final class HbmMachineFluidTankItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmMachineFluidTankItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Creating the renderer lazily means its constructor reads Minecraft.getInstance()
            // only once the client asks for the custom renderer.
            if (renderer == null) renderer = new HbmMachineFluidTankItemRenderer();
            return renderer;
        }
    };

    private final HbmMachineFluidTankRenderer modelRenderer = new HbmMachineFluidTankRenderer(null);
    /**
     * This block entity is never placed in a level. Its default state faces SOUTH, so the model
     * gets no facing rotation.
     */
    private final HbmMachineFluidTankBlockEntity displayBlock = new HbmMachineFluidTankBlockEntity(
            BlockPos.ZERO, ((HbmMachineFluidTankBlock) HbmMachines.MACHINE_FLUID_TANK.get()).defaultBlockState());

    private HbmMachineFluidTankItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // The scale is 0.12 in the GUI, 0.14 in first person and 0.16 everywhere else.
        float scale = context == ItemDisplayContext.GUI ? 0.12F : context.firstPerson() ? 0.14F : 0.16F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift is applied after scaling, so it is measured in model units; at the GUI scale
        // it lowers the model by 1.25 × 0.12 = 0.15 block.
        poses.translate(0.0, -1.25, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
