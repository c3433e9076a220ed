/*
 * Draws the crucible item by reusing the block entity renderer on a display-only block entity at
 * the origin, tilted and scaled according to the display context.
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

public final class HbmCrucibleMachineItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmCrucibleMachineItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built lazily on the first request, because its constructor reaches into the client's
            // Minecraft instance.
            if (renderer == null) renderer = new HbmCrucibleMachineItemRenderer();
            return renderer;
        }
    };

    /**
     * The renderer ignores its context argument, so null is passed. This instance loads its own
     * copy of the mesh on first use.
     */
    private final HbmCrucibleMachineRenderer modelRenderer = new HbmCrucibleMachineRenderer(null);
    /**
     * Never added to a level. It only supplies the default, south-facing block state that the
     * renderer rotates by.
     */
    private final HbmCrucibleMachineBlockEntity displayBlock = new HbmCrucibleMachineBlockEntity(BlockPos.ZERO, HbmMachines.CRUCIBLE_MACHINE.get().defaultBlockState());

    private HbmCrucibleMachineItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI icons get the smallest scale, first-person views a slightly larger one, and every
        // other context 0.26.
        float scale = context == ItemDisplayContext.GUI ? 0.20F : context.firstPerson() ? 0.23F : 0.26F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0D, -0.7D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
