/*
 * Draws the supercomputer item by running the block's model renderer on a detached display block
 * entity. The scale for each display context is smaller than the strand caster's. The client
 * extension builds one shared renderer lazily, on the first request.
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

public final class HbmSupercomputerItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is constructed on first use, so the client's block entity dispatcher and entity
     * models are read only when item rendering first asks for it.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmSupercomputerItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmSupercomputerItemRenderer();
            return renderer;
        }
    };
    private final HbmSupercomputerRenderer modelRenderer = new HbmSupercomputerRenderer(null);
    /**
     * This block entity lives at the origin with the block's default state, whose facing is SOUTH,
     * so the item always shows the machine in that orientation.
     */
    private final HbmSupercomputerBlockEntity displayBlock = new HbmSupercomputerBlockEntity(BlockPos.ZERO, HbmMachines.SUPERCOMPUTER.get().defaultBlockState());

    private HbmSupercomputerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI uses 0.06, first person uses 0.07, and every other context uses 0.08.
        float scale = context == ItemDisplayContext.GUI ? 0.06F : context.firstPerson() ? 0.07F : 0.08F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30F));
        poses.mulPose(Axis.YP.rotationDegrees(225F));
        poses.scale(scale, scale, scale);
        // The shift is applied after scaling, in model units: 3.5 units at the GUI scale of 0.06
        // lowers the model by 0.21 of a block.
        poses.translate(0, -3.5, 0);
        // The partial tick is fixed at 0 because the display entity is static.
        modelRenderer.render(displayBlock, 0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
