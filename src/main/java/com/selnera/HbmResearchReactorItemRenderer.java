/*
 * Draws the research reactor as an item by running HbmResearchReactorRenderer on a fixed
 * south-facing display block entity. The pose is tilted and scaled according to the display
 * context.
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

public final class HbmResearchReactorItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Built lazily on the first getCustomRenderer call and then kept, so no client objects are
        // created when the extensions object itself is initialised.
        private HbmResearchReactorItemRenderer renderer;

        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmResearchReactorItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmResearchReactorRenderer modelRenderer;
    private final HbmResearchReactorBlockEntity displayBlock;

    private HbmResearchReactorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // The model renderer is built directly with no provider context and is reused for every
        // item draw.
        modelRenderer = new HbmResearchReactorRenderer(null);
        // Uses the origin position and the default state. This block entity is never added to a
        // level; it only feeds the renderer.
        displayBlock = new HbmResearchReactorBlockEntity(BlockPos.ZERO, HbmMachines.RESEARCH_REACTOR.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
                             MultiBufferSource buffers, int light, int overlay) {
        // The scale is 0.2 in GUI slots, 0.23 in first person and 0.26 elsewhere, roughly three
        // times the refinery item's values.
        float scale = context == ItemDisplayContext.GUI ? 0.2F : context.firstPerson() ? 0.23F : 0.26F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Applied after scaling, so at scale 0.26 the model sits 0.26 blocks lower than the 0.5
        // centre set by the first translate.
        poses.translate(0.0D, -1.0D, 0.0D);
        // Drawn with partial tick 0 and the caller's own light and overlay values.
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
