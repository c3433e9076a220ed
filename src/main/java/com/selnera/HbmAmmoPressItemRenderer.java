/*
 * Draws the ammo press as an item. It reuses the block entity renderer on a display block entity
 * that is never placed in a world, so the item and the placed machine share one model. Shared
 * EXTENSIONS create the renderer lazily on first request.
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

public final class HbmAmmoPressItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on first request, not when the class loads, because its constructor
     * reads the running client instance.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmAmmoPressItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmAmmoPressItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * The null context is allowed because HbmAmmoPressRenderer's constructor ignores its argument.
     */
    private final HbmAmmoPressRenderer modelRenderer = new HbmAmmoPressRenderer(null);
    /**
     * The display entity uses the default state, so it faces south and the facing rotation stays
     * fixed.
     */
    private final HbmAmmoPressBlockEntity displayBlock = new HbmAmmoPressBlockEntity(BlockPos.ZERO, HbmMachines.AMMO_PRESS.get().defaultBlockState());

    private HbmAmmoPressItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Scale by view: 0.22 in inventory slots, 0.25 in first person, 0.28 everywhere else.
        float scale = context == ItemDisplayContext.GUI ? 0.22F : context.firstPerson() ? 0.25F : 0.28F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // This shift comes after scaling, so it is in model units: in a GUI slot 0.75 × 0.22
        // lowers the model by 0.165 of a block.
        poses.translate(0.0, -0.75, 0.0);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
