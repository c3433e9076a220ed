/*
 * Draws the console item by rendering the console block model with a standalone block entity at
 * the origin and no level. The shared EXTENSIONS object builds one renderer on first use and
 * returns that same one afterwards. renderByItem picks a scale for each display context and
 * positions the model before drawing.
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

public final class HbmRbmkConsoleItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkConsoleItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built lazily, so the Minecraft.getInstance() objects read by the constructor are
            // only needed once an item is drawn.
            if (renderer == null) {
                renderer = new HbmRbmkConsoleItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmRbmkConsoleRenderer modelRenderer = new HbmRbmkConsoleRenderer(null);
    /**
     * Never scanned, so it keeps its constructor defaults.
     */
    private final HbmRbmkConsoleBlockEntity displayBlock = new HbmRbmkConsoleBlockEntity(BlockPos.ZERO,
            HbmMachines.RBMK_CONSOLE.get().defaultBlockState());

    private HbmRbmkConsoleItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(final ItemStack stack, final ItemDisplayContext context, final PoseStack poses,
            final MultiBufferSource buffers, final int light, final int overlay) {
        // The GUI draws smallest at 0.22, third-person hands at 0.26, and first person at 0.24.
        final float scale = switch (context) {
            case GUI -> 0.22F;
            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> 0.26F;
            default -> context.firstPerson() ? 0.24F : 0.26F;
        };
        poses.pushPose();
        // Pose operations apply to vertices in reverse order. The model is lowered 1.5 units,
        // scaled, turned 225° about Y, tilted 30° about X, then moved to the block centre; at GUI
        // scale the drop is 0.33 blocks.
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0D, -1.5D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
