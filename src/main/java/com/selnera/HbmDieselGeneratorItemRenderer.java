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

public final class HbmDieselGeneratorItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * One shared renderer is created lazily on the first render request, on the client only.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmDieselGeneratorItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmDieselGeneratorItemRenderer();
            return renderer;
        }
    };

    /**
     * A null context is accepted here because the renderer's constructor ignores it.
     */
    private final HbmDieselGeneratorRenderer modelRenderer = new HbmDieselGeneratorRenderer(null);
    /**
     * This is a fake block entity at the origin with the default state, used only to draw the
     * item. It uses the default SOUTH facing.
     */
    private final HbmDieselGeneratorBlockEntity displayBlock = new HbmDieselGeneratorBlockEntity(BlockPos.ZERO,
            HbmMachines.DIESEL_GENERATOR.get().defaultBlockState());

    private HbmDieselGeneratorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // The model is scaled 0.7 in the GUI, 0.8 in first person and 0.9 everywhere else.
        float scale = context == ItemDisplayContext.GUI ? .7F : context.firstPerson() ? .8F : .9F;
        poses.pushPose();
        poses.translate(.5, .5, .5);
        poses.mulPose(Axis.XP.rotationDegrees(30F));
        poses.mulPose(Axis.YP.rotationDegrees(225F));
        poses.scale(scale, scale, scale);
        // Applied after the scale, this lowers the model by half of its scaled height and undoes
        // the block renderer's centring on X and Z, so it sits near the centre of the slot.
        poses.translate(-.5, -.5, -.5);
        modelRenderer.render(displayBlock, 0, poses, buffers, light, overlay);
        poses.popPose();
    }
}
