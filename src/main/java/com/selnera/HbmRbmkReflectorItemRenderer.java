/*
 * Draws the reflector as an item by reusing its block entity renderer on one display block entity,
 * which faces south by default. EXTENSIONS builds the renderer on first request. Each render call
 * then tilts, scales and centres the pose before handing off to the block renderer.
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

public final class HbmRbmkReflectorItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Created on the first request and reused after that; the constructor reads the running
        // client's dispatcher and entity models.
        private HbmRbmkReflectorItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkReflectorItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * Null context is fine because the block renderer's constructor ignores it.
     */
    private final HbmRbmkReflectorRenderer modelRenderer = new HbmRbmkReflectorRenderer(null);
    private final HbmRbmkReflectorBlockEntity displayBlock = new HbmRbmkReflectorBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_REFLECTOR.get().defaultBlockState());

    private HbmRbmkReflectorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI uses 0.14, first person 0.16 and other contexts 0.18; at 0.18 the four-unit column
        // is 0.72 units tall.
        float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        // Rotations happen around the block centre placed by the translate above.
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so the offset is half the four-block scaled height and the column
        // is centred.
        poses.translate(0.0D, -2.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
