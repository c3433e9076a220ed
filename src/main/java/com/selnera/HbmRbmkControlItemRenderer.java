/*
 * Draws the control block as an item by passing a display block entity to the control block entity
 * renderer. EXTENSIONS creates one shared item renderer on first request. Each draw scales by
 * display context and applies fixed tilt and turn rotations.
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

public final class HbmRbmkControlItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkControlItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created on first request, then reused for every later request.
            if (renderer == null) {
                renderer = new HbmRbmkControlItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmRbmkControlRenderer modelRenderer = new HbmRbmkControlRenderer(null);
    /**
     * A display entity at BlockPos.ZERO with the default state, used only for rendering.
     */
    private final HbmRbmkControlBlockEntity displayBlock = new HbmRbmkControlBlockEntity(
            BlockPos.ZERO, HbmMachines.RBMK_CONTROL.get().defaultBlockState());

    private HbmRbmkControlItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // Scale is 0.14 in the GUI, 0.16 in first person and 0.18 elsewhere.
        float scale = context == ItemDisplayContext.GUI ? 0.14f
                : context.firstPerson() ? 0.16f : 0.18f;
        poses.pushPose();
        // Centres in the item's unit cube, tilts 30° about X and turns 225° about Y, then scales
        // and drops by 0.5 in scaled units (0.09 blocks at scale 0.18).
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30));
        poses.mulPose(Axis.YP.rotationDegrees(225));
        poses.scale(scale, scale, scale);
        poses.translate(0.0, -0.5, 0.0);
        modelRenderer.render(displayBlock, 0, poses, buffers, light, overlay);
        poses.popPose();
    }
}
