/*
 * Draws the moderator as an item by running the block entity renderer on a fixed display block
 * entity instead of a baked item model. EXTENSIONS builds the renderer only on its first request,
 * which keeps the constructor's Minecraft client lookups off the path until rendering needs them,
 * and reuses it afterward. renderByItem centres, tilts and scales the pose, then hands off to
 * HbmRbmkModeratorRenderer.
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

public final class HbmRbmkModeratorItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkModeratorItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmRbmkModeratorItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * A null context works because HbmRbmkModeratorRenderer's constructor ignores it.
     */
    private final HbmRbmkModeratorRenderer modelRenderer = new HbmRbmkModeratorRenderer(null);
    /**
     * Uses the default state, so the display entity faces south and is never placed in a level.
     */
    private final HbmRbmkModeratorBlockEntity displayBlock = new HbmRbmkModeratorBlockEntity(
            BlockPos.ZERO, HbmMachines.RBMK_MODERATOR.get().defaultBlockState());

    private HbmRbmkModeratorItemRenderer() {
        super(
                Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels()
        );
    }

    @Override
    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        // Picks 0.14 in inventory slots, 0.16 in first-person hands and 0.18 everywhere else, such
        // as third person or on the ground.
        float scale = displayContext == ItemDisplayContext.GUI
                ? 0.14f
                : displayContext.firstPerson() ? 0.16f : 0.18f;
        poseStack.pushPose();
        // Moves to the centre of the unit cube so the two rotations below turn the model around
        // the slot centre.
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0f));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0f));
        poseStack.scale(scale, scale, scale);
        // Shifts the model down half its four-block height in scaled space so the scaled column
        // sits around the slot centre.
        poseStack.translate(0.0D, -2.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0f, poseStack, buffer, packedLight, packedOverlay);
        // Matches the pushPose above so the caller's pose stack comes back unchanged.
        poseStack.popPose();
    }
}
