/*
 * Draws the absorber as an item by running the world block entity renderer on a private display
 * block entity that belongs to no level. EXTENSIONS creates a single instance lazily and reuses it
 * for every draw. renderByItem sets up a tilted, scaled pose for the display context, lets the
 * world renderer draw the column, and then restores the pose stack.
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

public final class HbmRbmkAbsorberItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkAbsorberItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created on the first request rather than at class load, because the constructor
            // reads Minecraft.getInstance() and the field initialisers look up the registered
            // absorber block; later calls return the same instance.
            if (renderer == null) {
                renderer = new HbmRbmkAbsorberItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The absorber renderer's constructor ignores its context, so null is accepted.
     */
    private final HbmRbmkAbsorberRenderer modelRenderer = new HbmRbmkAbsorberRenderer(null);
    /**
     * Sits at BlockPos.ZERO with the block's default state, so the world renderer sees FACING
     * south.
     */
    private final HbmRbmkAbsorberBlockEntity displayBlock = new HbmRbmkAbsorberBlockEntity(
            BlockPos.ZERO,
            HbmMachines.RBMK_ABSORBER.get().defaultBlockState()
    );

    private HbmRbmkAbsorberItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI icons draw smallest at 0.14, first-person hands at 0.16, and every other context,
        // such as third person, ground or item frame, at 0.18.
        float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Shifts down half the four-block column height after scaling so the scaled column sits
        // centred in the item frame.
        poses.translate(0.0, -2.0, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
