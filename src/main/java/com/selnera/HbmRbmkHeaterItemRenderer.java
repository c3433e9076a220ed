/*
 * Draws the heater as an item by rendering a block entity that is never placed in a level through
 * HbmRbmkHeaterRenderer, under a tilted and scaled pose. The single renderer instance is created
 * on the first getCustomRenderer call and reused after that.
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

public final class HbmRbmkHeaterItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer's constructor reads the Minecraft client instance, so it is built only when the
     * client first asks for it.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkHeaterItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkHeaterItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * Passing null works because HbmRbmkHeaterRenderer's constructor ignores its context.
     */
    private final HbmRbmkHeaterRenderer modelRenderer = new HbmRbmkHeaterRenderer(null);
    /**
     * A fixed block entity at BlockPos.ZERO with the default block state, which gives the renderer
     * its facing and lid state.
     */
    private final HbmRbmkHeaterBlockEntity displayBlock = new HbmRbmkHeaterBlockEntity(
            BlockPos.ZERO,
            HbmMachines.RBMK_HEATER.get().defaultBlockState());

    private HbmRbmkHeaterItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers,
                             int light, int overlay) {
        // GUI slots get 0.14, first-person hands 0.16, and every other context 0.18.
        float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poses.pushPose();
        // Rotates about the slot centre, then shifts down half the four-block column after scaling
        // so the model stays centred.
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0, -2.0, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
