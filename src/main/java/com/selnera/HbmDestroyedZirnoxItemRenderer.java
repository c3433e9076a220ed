/*
 * Draws HbmDestroyedZirnoxItem by running the block's renderer on a detached display block entity.
 * The extension creates the renderer lazily and reuses it. renderByItem then centres, tilts and
 * scales the model for each display context.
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

public final class HbmDestroyedZirnoxItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmDestroyedZirnoxItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is built on first request, not at class load, because its constructor
            // needs the running Minecraft instance.
            if (renderer == null) renderer = new HbmDestroyedZirnoxItemRenderer();
            return renderer;
        }
    };
    private final HbmDestroyedZirnoxRenderer modelRenderer = new HbmDestroyedZirnoxRenderer(null);
    /**
     * The display entity has no level, sits at the origin and uses the default south facing.
     */
    private final HbmDestroyedZirnoxBlockEntity displayBlock = new HbmDestroyedZirnoxBlockEntity(BlockPos.ZERO, HbmMachines.DESTROYED_ZIRNOX.get().defaultBlockState());
    private HbmDestroyedZirnoxItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }
    @Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI slots use the smallest scale (0.16), first person 0.18, and every other context 0.2.
        float scale = context == ItemDisplayContext.GUI ? 0.16F : context.firstPerson() ? 0.18F : 0.2F;
        // Centres in the item's unit cube, tilts 30° about X, turns 225° about Y and scales. It
        // then lowers the model half a unit in scaled space and draws with partial tick 0. Push
        // and pop keep these transforms local to this item.
        poses.pushPose(); poses.translate(0.5, 0.5, 0.5); poses.mulPose(Axis.XP.rotationDegrees(30.0F)); poses.mulPose(Axis.YP.rotationDegrees(225.0F)); poses.scale(scale, scale, scale); poses.translate(0.0, -0.5, 0.0); modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay); poses.popPose();
    }
}
