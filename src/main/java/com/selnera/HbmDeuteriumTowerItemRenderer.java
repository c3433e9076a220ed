/*
 * Draws the tower item by running the tower's block entity renderer against a single display
 * entity held by this renderer. EXTENSIONS creates the renderer on its first request and reuses it
 * after that.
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

public final class HbmDeuteriumTowerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmDeuteriumTowerItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmDeuteriumTowerItemRenderer();
            return renderer;
        }
    };

    private final HbmDeuteriumTowerRenderer modelRenderer = new HbmDeuteriumTowerRenderer(null);
    /**
     * The display entity sits at the origin with the default state, so it always faces south and
     * has no level.
     */
    private final HbmDeuteriumTowerBlockEntity displayBlock = new HbmDeuteriumTowerBlockEntity(
            BlockPos.ZERO, HbmMachines.DEUTERIUM_TOWER.get().defaultBlockState());

    private HbmDeuteriumTowerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
            MultiBufferSource buffers, int light, int overlay) {
        // The model is shrunk to 0.075 in inventory slots, 0.085 in first person and 0.095
        // everywhere else.
        float scale = context == ItemDisplayContext.GUI ? 0.075F : context.firstPerson() ? 0.085F : 0.095F;
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
        poseStack.scale(scale, scale, scale);
        // This shift happens after scaling, so it moves the model down 5 model units, which is
        // 0.375 of a block at the GUI scale.
        poseStack.translate(0.0D, -5.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poseStack, buffers, light, overlay);
        poseStack.popPose();
    }
}
