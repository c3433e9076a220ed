/*
 * Draws the steam engine as an item by passing a standalone, default-state block entity to
 * HbmSteamEngineRenderer. Before drawing, it moves the pose to the item's centre, tilts 30° about
 * X, turns 225° about Y, scales down and lowers the model.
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

public final class HbmSteamEngineItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Created once and shared. The renderer is built lazily, the first time the client asks for
     * it.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmSteamEngineItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmSteamEngineItemRenderer();
            }
            return renderer;
        }
    };
    private final HbmSteamEngineRenderer modelRenderer = new HbmSteamEngineRenderer(null);
    /**
     * Never placed in a level, so it stays in the default state with empty buffers and a SOUTH
     * facing.
     */
    private final HbmSteamEngineBlockEntity displayBlock = new HbmSteamEngineBlockEntity(BlockPos.ZERO, HbmMachines.STEAM_ENGINE.get().defaultBlockState());

    private HbmSteamEngineItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // The scale is 0.085 in the GUI, 0.1 in first person and 0.11 in any other context.
        float scale = context == ItemDisplayContext.GUI ? 0.085F : context.firstPerson() ? 0.1F : 0.11F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so the shift is in model units. At the GUI scale, 1.5 × 0.085
        // moves the model down 0.1275 blocks.
        poses.translate(0.0D, -1.5D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        // Restores the pose pushed above, so the transforms don't leak into later item rendering.
        poses.popPose();
    }
}
