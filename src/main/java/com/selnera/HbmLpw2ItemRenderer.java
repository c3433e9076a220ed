/*
 * Draws the LPW2 item by passing a detached HbmLpw2BlockEntity, built at BlockPos.ZERO from the
 * block's default state, to a private HbmLpw2Renderer inside an item-sized transform.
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

public final class HbmLpw2ItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * This builds the renderer on the first render request, which calls Minecraft.getInstance(),
     * so only client code may reference it.
     */
    public static final IClientItemExtensions EXTENSIONS =
            new IClientItemExtensions() {
                private HbmLpw2ItemRenderer renderer;

                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null) {
                        renderer = new HbmLpw2ItemRenderer();
                    }
                    return renderer;
                }
            };

    /**
     * HbmLpw2Renderer's constructor ignores its context, so null works here.
     */
    private final HbmLpw2Renderer modelRenderer = new HbmLpw2Renderer(null);
    /**
     * Never placed in a level; it only supplies the block state that the renderer's facing
     * transform reads.
     */
    private final HbmLpw2BlockEntity displayBlock = new HbmLpw2BlockEntity(BlockPos.ZERO, HbmMachines.LPW2.get().defaultBlockState());

    private HbmLpw2ItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Scale depends on the display context: 0.035 in GUI slots, 0.04 in first person, 0.045
        // elsewhere.
        float scale = context == ItemDisplayContext.GUI ? 0.035F : context.firstPerson() ? 0.04F : 0.045F;
        poses.pushPose();
        // Pose operations reach vertices in reverse order: the model drops 3.5 model units, is
        // scaled, turned 225° about Y, tilted 30° about X, then centred in the item's unit cube;
        // in a GUI slot the drop is 3.5 × 0.035 ≈ 0.12 of a block.
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0, -3.5, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
