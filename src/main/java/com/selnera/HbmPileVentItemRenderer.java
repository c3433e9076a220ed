/*
 * Draws the pile vent item by passing a display-only block entity at the origin to the vent's
 * block entity renderer, inside a pose that is rotated, scaled for the display context and
 * recentred. EXTENSIONS creates the renderer lazily on first request, because its constructor
 * reads the Minecraft client instance.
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

public final class HbmPileVentItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Built on the first getCustomRenderer call and reused for every later call.
        private HbmPileVentItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmPileVentItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * A null context is accepted because HbmPileVentRenderer's constructor ignores its argument.
     */
    private final HbmPileVentRenderer modelRenderer = new HbmPileVentRenderer(null);
    /**
     * HbmMachines.PILE_VENT.get() runs when the renderer is first built, so the block must already
     * be registered by then.
     */
    private final HbmPileVentBlockEntity displayBlock = new HbmPileVentBlockEntity(BlockPos.ZERO, HbmMachines.PILE_VENT.get().defaultBlockState());

    private HbmPileVentItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Example: the GUI slot uses 0.7, first-person hands use 0.8, and every other context,
        // such as ground or third person, uses 0.9.
        float scale = context == ItemDisplayContext.GUI ? 0.7F : context.firstPerson() ? 0.8F : 0.9F;
        poses.pushPose();
        // Moves the pivot to the centre of the item's unit cube so that the rotations and the
        // scale act about that centre.
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // Drops the model half a block after rotation and scaling, and undoes the block renderer's
        // centring on X and Z, so it sits centred on the item's pivot.
        poses.translate(-0.5, -0.5, -0.5);

        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);

        poses.popPose();
    }
}
