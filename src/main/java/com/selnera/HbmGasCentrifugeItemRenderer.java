/*
 * Draws the gas centrifuge as an item by reusing the block entity renderer on a detached display
 * block entity, scaled and posed according to the display context.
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

public final class HbmGasCentrifugeItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is created on the first getCustomRenderer call and reused afterwards.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmGasCentrifugeItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmGasCentrifugeItemRenderer();
            return renderer;
        }
    };
    /**
     * A null context is accepted because the block renderer's constructor ignores its argument.
     */
    private final HbmGasCentrifugeRenderer modelRenderer = new HbmGasCentrifugeRenderer(null);
    private final HbmGasCentrifugeBlockEntity displayBlock = new HbmGasCentrifugeBlockEntity(BlockPos.ZERO, HbmMachines.GAS_CENTRIFUGE.get().defaultBlockState());

    private HbmGasCentrifugeItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }

    @Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Inventory icons use 0.34, first-person hands use 0.18 and every other context uses 0.21.
        float scale = context == ItemDisplayContext.GUI ? 0.34F : context.firstPerson() ? 0.18F : 0.21F;
        poses.pushPose();
        if (context == ItemDisplayContext.GUI) {
            // The GUI pose pivots on the block centre: it moves there, tilts 30° and turns 225°,
            // scales, then moves back so the model stays centred in the slot.
            poses.translate(.5, .5, .5);
            poses.mulPose(Axis.XP.rotationDegrees(30));
            poses.mulPose(Axis.YP.rotationDegrees(225));
            poses.scale(scale, scale, scale);
            poses.translate(-.5, -.5, -.5);
        } else {
            poses.translate(-scale / 2, -.34, -scale / 2);
            poses.scale(scale, scale, scale);
        }
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
