/*
 * Draws the precision assembler as an item by running the block entity renderer on a display block
 * entity that belongs to no level, at the default state facing south. NeoForge fetches the
 * renderer through EXTENSIONS, which builds one shared instance on first request.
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

public final class HbmPrecisionAssemblerItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmPrecisionAssemblerItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built lazily, so the Minecraft instance lookups in the constructor run when an item
            // is first drawn, not when this class loads.
            if (renderer == null) {
                renderer = new HbmPrecisionAssemblerItemRenderer();
            }
            return renderer;
        }
    };

    private final HbmPrecisionAssemblerRenderer modelRenderer = new HbmPrecisionAssemblerRenderer(null);
    private final HbmPrecisionAssemblerBlockEntity displayBlock = new HbmPrecisionAssemblerBlockEntity(BlockPos.ZERO,
            HbmMachines.PRECISION_ASSEMBLER.get().defaultBlockState());

    private HbmPrecisionAssemblerItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers,
            int light, int overlay) {
        // Scale per display context: 0.15 in the GUI, 0.17 in first person, 0.19 everywhere else.
        float scale = context == ItemDisplayContext.GUI ? 0.15F : context.firstPerson() ? 0.17F : 0.19F;
        poses.pushPose();
        // Pose transforms act on vertices in reverse order: the model is lowered 1.25 units,
        // scaled (1.25 × 0.15 = 0.1875 of a block in the GUI), turned 225° and tilted 30° about
        // the slot centre.
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0D, -1.25D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
