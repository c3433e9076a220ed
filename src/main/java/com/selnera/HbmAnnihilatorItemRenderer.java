/*
 * Draws the annihilator item by reusing the block entity renderer on a display block entity placed
 * at the origin in the default state. The default state faces south, so the model's orientation
 * comes from HbmMachineFacing for that facing. Each draw scales the large model down to item size
 * depending on where the item is shown.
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

public final class HbmAnnihilatorItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmAnnihilatorItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is created lazily on first request, because its constructor reads the
            // client's render dispatcher and entity models from Minecraft.getInstance(), and these
            // must already exist.
            if (renderer == null) {
                renderer = new HbmAnnihilatorItemRenderer();
            }
            return renderer;
        }
    };
    /**
     * The renderer ignores its context argument, so null is acceptable here.
     */
    private final HbmAnnihilatorRenderer modelRenderer = new HbmAnnihilatorRenderer(null);
    /**
     * This display entity never belongs to a level; only its block state is read, to supply the
     * facing.
     */
    private final HbmAnnihilatorBlockEntity displayBlock = new HbmAnnihilatorBlockEntity(BlockPos.ZERO, HbmMachines.ANNIHILATOR.get().defaultBlockState());

    private HbmAnnihilatorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI slots get 0.07, first-person hands 0.08, and every other context 0.09 (third person,
        // ground, item frames).
        float scale = context == ItemDisplayContext.GUI ? 0.07F : context.firstPerson() ? 0.08F : 0.09F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // The shift is applied after scaling, so it is in model units: in the GUI, -4 × 0.07 moves
        // the model down 0.28 of a block.
        poses.translate(0.0D, -4.0D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
