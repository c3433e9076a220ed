/*
 * Draws the soldering station item by passing a fixed display block entity to the world renderer.
 * The pose is shrunk and tilted for the item view first.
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

public final class HbmSolderingStationItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on first request, because its constructor reads the client's render
     * dispatcher and entity models.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmSolderingStationItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmSolderingStationItemRenderer();
            return renderer;
        }
    };

    /**
     * The block renderer's constructor ignores its context, so null is passed.
     */
    private final HbmSolderingStationRenderer modelRenderer = new HbmSolderingStationRenderer(null);
    /**
     * The default state faces south, so every item view shows the same orientation.
     */
    private final HbmSolderingStationBlockEntity displayBlock = new HbmSolderingStationBlockEntity(BlockPos.ZERO, ((HbmSolderingStationBlock) HbmMachines.SOLDERING_STATION.get()).defaultBlockState());

    private HbmSolderingStationItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI slots use 0.22, first-person hands 0.24 and all other contexts 0.26.
        float scale = context == ItemDisplayContext.GUI ? 0.22f : context.firstPerson() ? 0.24f : 0.26f;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30));
        poses.mulPose(Axis.YP.rotationDegrees(225));
        poses.scale(scale, scale, scale);
        // This shift is applied after scaling, so it moves the model 0.75 model units, not 0.75
        // blocks.
        poses.translate(0.0, -0.75, 0.0);
        modelRenderer.render(displayBlock, 0.0f, poses, buffers, light, overlay);
        poses.popPose();
    }
}
