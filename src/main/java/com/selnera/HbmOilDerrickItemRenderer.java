/*
 * Draws the oil derrick item by reusing the block entity renderer, fed with a standalone derrick
 * entity and a transform chosen per display context. EXTENSIONS builds one renderer lazily on
 * first request, because the constructor needs the running client's dispatcher and models.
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

public final class HbmOilDerrickItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmOilDerrickItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmOilDerrickItemRenderer();
            return renderer;
        }
    };
    /**
     * The model renderer's constructor ignores its context argument, so null is passed.
     */
    private final HbmOilDerrickRenderer modelRenderer = new HbmOilDerrickRenderer(null);
    /**
     * Sits at the origin in the default state, facing south, and serves only to give the model
     * renderer a block state.
     */
    private final HbmOilDerrickBlockEntity displayBlock = new HbmOilDerrickBlockEntity(BlockPos.ZERO, HbmMachines.OIL_DERRICK.get().defaultBlockState());

    private HbmOilDerrickItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Scale is 0.07 in the GUI, 0.08 in first person and 0.09 in other views.
        float scale = context == ItemDisplayContext.GUI ? 0.07F : context.firstPerson() ? 0.08F : 0.09F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30F));
        poses.mulPose(Axis.YP.rotationDegrees(225F));
        poses.scale(scale, scale, scale);
        // This is applied after scaling, so the 4.875 model-unit drop comes to about 0.44 block at
        // scale 0.09.
        poses.translate(0D, -3.9D * 1.25D, 0D);
        modelRenderer.render(displayBlock, 0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
