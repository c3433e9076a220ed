/*
 * Draws the pile loader item by reusing the block entity renderer with a display entity that is
 * never placed in a world. The client extension creates one shared renderer lazily on first use;
 * each item draw rotates to a three-quarter view, scales by display context, and hands the pose
 * stack to the block renderer.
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

public final class HbmPileLoaderItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmPileLoaderItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmPileLoaderItemRenderer();
            return renderer;
        }
    };
    /**
     * Its constructor ignores the context, so null works here; this instance loads and caches its
     * own copy of the mesh.
     */
    private final HbmPileLoaderRenderer modelRenderer = new HbmPileLoaderRenderer(null);
    /**
     * Only its default block state (facing south) is read by the block renderer.
     */
    private final HbmPileLoaderBlockEntity displayBlock = new HbmPileLoaderBlockEntity(BlockPos.ZERO, HbmMachines.PILE_LOADER.get().defaultBlockState());

    private HbmPileLoaderItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // 0.7 in inventory slots, 0.8 in first person, 0.9 for every other context.
        float scale = context == ItemDisplayContext.GUI ? 0.7F : context.firstPerson() ? 0.8F : 0.9F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30));
        poses.mulPose(Axis.YP.rotationDegrees(225));
        poses.scale(scale, scale, scale);
        // Lowers the model by half its height and undoes the block renderer's centring on X and
        // Z, which centres the model in the item slot.
        poses.translate(-0.5, -0.5, -0.5);
        modelRenderer.render(displayBlock, 0, poses, buffers, light, overlay);
        poses.popPose();
    }
}
