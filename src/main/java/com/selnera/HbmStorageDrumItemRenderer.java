/*
 * Draws the storage drum in inventories and hands by running the block entity renderer against a
 * drum block entity that sits in no level. The client extension builds one shared renderer on
 * first request. Each renderByItem call tilts, turns and scales the model for the display context,
 * then draws it.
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

public final class HbmStorageDrumItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Built on the first getCustomRenderer call, so the Minecraft.getInstance() lookups in the
        // constructor run at render time, not during class initialization.
        private HbmStorageDrumItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmStorageDrumItemRenderer();
            }
            return renderer;
        }
    };
    private final HbmStorageDrumRenderer modelRenderer;
    private final HbmStorageDrumBlockEntity displayBlock;

    private HbmStorageDrumItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        modelRenderer = new HbmStorageDrumRenderer(null);
        // Never placed in a level; it only gives the renderer a default block state, facing south.
        displayBlock = new HbmStorageDrumBlockEntity(BlockPos.ZERO, HbmMachines.STORAGE_DRUM.get().defaultBlockState());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI 0.65, first-person 0.72, every other context 0.78.
        float scale = context == ItemDisplayContext.GUI ? 0.65F : context.firstPerson() ? 0.72F : 0.78F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30F));
        poses.mulPose(Axis.YP.rotationDegrees(225F));
        poses.scale(scale, scale, scale);
        // Shifts down half a block after scaling, and back by the block renderer's centring on X
        // and Z, so the model centers on the item's middle.
        poses.translate(-0.5D, -0.5D, -0.5D);
        modelRenderer.render(displayBlock, 0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
