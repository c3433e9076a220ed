/*
 * Draws the conveyor press as an item by feeding a detached display block entity to the press's
 * block renderer inside a tilted, shrunk pose. The renderer is created lazily through EXTENSIONS,
 * because its constructor needs the running Minecraft client. After that it is reused for every
 * render.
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

public final class HbmConveyorPressItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmConveyorPressItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The first call builds the renderer and later calls return that same instance.
            if (renderer == null) {
                renderer = new HbmConveyorPressItemRenderer();
            }
            return renderer;
        }
    };
    /**
     * No renderer context is passed, so this renderer must draw without one.
     */
    private final HbmConveyorPressRenderer modelRenderer = new HbmConveyorPressRenderer(null);
    /**
     * This placeholder sits at the origin in the default state, facing south, and is never added
     * to a level.
     */
    private final HbmConveyorPressBlockEntity displayBlock = new HbmConveyorPressBlockEntity(BlockPos.ZERO, HbmMachines.CONVEYOR_PRESS.get().defaultBlockState());

    private HbmConveyorPressItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The model is drawn at 0.2 scale in inventory slots, 0.23 in first person and 0.26
        // elsewhere.
        float scale = context == ItemDisplayContext.GUI ? 0.2F : context.firstPerson() ? 0.23F : 0.26F;
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        // After scaling, this shift of one model unit downward sinks the model back into the
        // item's frame.
        pose.translate(0.0, -1.0, 0.0);
        modelRenderer.render(displayBlock, 0.0F, pose, buffers, light, overlay);
        pose.popPose();
    }
}
