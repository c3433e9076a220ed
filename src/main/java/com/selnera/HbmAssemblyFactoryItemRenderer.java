/*
 * Draws the assembly factory item by running the block entity renderer on a display block entity
 * that is not in any world, shrunk and tilted for each display context.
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

public final class HbmAssemblyFactoryItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on first request, once the Minecraft client instance exists, and then reused.
        private HbmAssemblyFactoryItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmAssemblyFactoryItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The renderer's constructor ignores its context, so null is passed.
     */
    private final HbmAssemblyFactoryRenderer modelRenderer = new HbmAssemblyFactoryRenderer(null);
    /**
     * Never placed in a world. It only supplies a block state to the renderer, and that state is
     * the default one, facing south.
     */
    private final HbmAssemblyFactoryBlockEntity displayBlock = new HbmAssemblyFactoryBlockEntity(
            BlockPos.ZERO, ((HbmAssemblyFactoryBlock) HbmMachines.ASSEMBLY_FACTORY.get()).defaultBlockState());

    private HbmAssemblyFactoryItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI icons are the smallest, first-person views slightly larger, and all other contexts
        // the largest.
        float scale = context == ItemDisplayContext.GUI ? 0.12F : context.firstPerson() ? 0.14F : 0.16F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so the model drops 1.25 model units. At the GUI scale of 0.12
        // that is 0.15 of a block.
        poses.translate(0.0, -1.25, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
