/*
 * Draws the steam pump item by reusing the block entity renderer on a detached pump block entity
 * at the origin with the block's default state. The shared extensions object creates one renderer
 * on first request. renderByItem then centres, tilts, turns and scales the model for the display
 * context before handing it to that renderer.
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

public final class HbmSteamPumpItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmSteamPumpItemRenderer renderer;
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created on first request because the constructor reads the client's block entity
            // dispatcher and model set, and the display block needs the registered pump block.
            if (renderer == null) {
                renderer = new HbmSteamPumpItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The renderer's constructor ignores its context, so null is accepted; this instance loads its
     * own copy of the mesh the first time it draws.
     */
    private final HbmSteamPumpRenderer modelRenderer = new HbmSteamPumpRenderer(null);
    private final HbmSteamPumpBlockEntity displayBlock = new HbmSteamPumpBlockEntity(BlockPos.ZERO,
            HbmMachines.STEAM_PUMP.get().defaultBlockState());

    private HbmSteamPumpItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        // The GUI uses the smallest scale, first-person hands a slightly larger one, and every
        // other context 0.16.
        float scale = context == ItemDisplayContext.GUI ? 0.12F
                : context.firstPerson() ? 0.14F : 0.16F;
        pose.pushPose();
        pose.translate(0.5D, 0.5D, 0.5D);
        pose.mulPose(Axis.XP.rotationDegrees(30f));
        pose.mulPose(Axis.YP.rotationDegrees(225f));
        pose.scale(scale, scale, scale);
        // This shift comes after scaling, so it is in model units: at scale 0.16, -2.2 lowers the
        // model by about 0.35 of a block.
        pose.translate(0, -2.2D, 0);
        modelRenderer.render(displayBlock, 0F, pose, buffers, light, overlay);
        pose.popPose();
    }
}
