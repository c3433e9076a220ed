/*
 * Draws the electric heater item by running the block-entity model renderer on a display-only
 * heater entity at the origin. The client extension creates the renderer the first time it is
 * asked for it and reuses it after that. Each draw applies a fixed 30° and 225° turn and a scale
 * chosen by display context.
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

public final class HbmElectricHeaterItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmElectricHeaterItemRenderer renderer;

        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmElectricHeaterItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * Both are built once per renderer instance and reused for every item draw.
     */
    private final HbmElectricHeaterRenderer modelRenderer = new HbmElectricHeaterRenderer(null);
    private final HbmElectricHeaterBlockEntity displayBlock = new HbmElectricHeaterBlockEntity(
            BlockPos.ZERO,
            HbmMachines.ELECTRIC_HEATER.get().defaultBlockState()
    );

    private HbmElectricHeaterItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // The GUI uses 0.16, first-person views 0.18, and all other contexts 0.2.
        float scale = context == ItemDisplayContext.GUI ? 0.16F : context.firstPerson() ? 0.18F : 0.2F;
        poses.pushPose();
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        // After scaling, the model is shifted down half a unit to centre it.
        poses.translate(0.0D, -0.5D, 0.0D);
        modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
