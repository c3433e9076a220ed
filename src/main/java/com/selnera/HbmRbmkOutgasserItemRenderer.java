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

/**
 * Draws the outgasser item by running the block-entity renderer on a fixed display block entity.
 */
public final class HbmRbmkOutgasserItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // One renderer per extensions object, built on the first render request; construction
        // needs the client instance, so this must only load on the client.
        private HbmRbmkOutgasserItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkOutgasserItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmRbmkOutgasserRenderer modelRenderer;
    private final HbmRbmkOutgasserBlockEntity displayBlock;

    private HbmRbmkOutgasserItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // The renderer ignores its context, so null is accepted here.
        this.modelRenderer = new HbmRbmkOutgasserRenderer(null);
        // Display block entity at the origin with the default state, so facing is the default and
        // the lid state is whatever the entity starts with.
        this.displayBlock = new HbmRbmkOutgasserBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_OUTGASSER.get().defaultBlockState());
    }

    @Override
    public void renderByItem(final ItemStack stack, final ItemDisplayContext context, final PoseStack poses, final MultiBufferSource buffers,
            final int light, final int overlay) {
        // Smaller in GUI slots than in hand; third person and ground get the largest size.
        final float scale = context == ItemDisplayContext.GUI ? 0.14F : context.firstPerson() ? 0.16F : 0.18F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        // Tilt then turn gives the three-quarter view; the rotations apply about the slot centre
        // set by the first translate.
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Drops the model by half its four-block scaled height so its tall body sits centred
        // instead of resting on the centre point.
        poses.translate(0.0, -2.0, 0.0);
        modelRenderer.render(displayBlock, 0, poses, buffers, light, overlay);
        poses.popPose();
    }
}
