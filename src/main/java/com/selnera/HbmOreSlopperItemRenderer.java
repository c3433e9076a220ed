/*
 * Draws the ore slopper as an item by running the world block entity renderer on a fixed display
 * block entity at the origin in its default state. The pose is centred, tilted, turned and shrunk
 * so the large model fits a slot. EXTENSIONS builds one shared renderer on first request, because
 * the constructor needs the running client's dispatcher and entity models.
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

public final class HbmOreSlopperItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmOreSlopperItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Creation waits for the first call so nothing touches the client instance while
            // classes load.
            if (renderer == null) {
                renderer = new HbmOreSlopperItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * A null provider context is passed because the item path has none to give.
     */
    private final HbmOreSlopperRenderer modelRenderer = new HbmOreSlopperRenderer(null);
    private final HbmOreSlopperBlockEntity displayBlock = new HbmOreSlopperBlockEntity(
            BlockPos.ZERO, HbmMachines.ORE_SLOPPER.get().defaultBlockState());

    private HbmOreSlopperItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // The model is many blocks wide, so the scale is small. It is 0.085 in the GUI, 0.095 in
        // first person and 0.105 elsewhere.
        float scale = context == ItemDisplayContext.GUI
                ? 0.085F : context.firstPerson() ? 0.095F : 0.105F;

        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after the scale, this shift is in model units. In the GUI, -2.5 times 0.085
        // lowers the model by about 0.21 of a block.
        poses.translate(0.0, -2.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
