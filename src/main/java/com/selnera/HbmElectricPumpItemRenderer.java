/*
 * Draws the pump item by reusing the block-entity model renderer on a standalone display entity,
 * posed and scaled for each display context.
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

public final class HbmElectricPumpItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * One renderer instance is shared by every pump item stack and is built the first time it is
     * asked for.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // Filled on the first getCustomRenderer call, so construction, which reads the client's
        // render dispatcher and entity models, waits until rendering is first asked for.
        private HbmElectricPumpItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new HbmElectricPumpItemRenderer();
            }
            return renderer;
        }
    };

    /**
     * HbmElectricPumpRenderer's constructor ignores its context, so null is accepted here.
     */
    private final HbmElectricPumpRenderer modelRenderer = new HbmElectricPumpRenderer(null);
    /**
     * This entity is never placed in a level; it only supplies the default block state, and with
     * it the default facing, to the model renderer.
     */
    private final HbmElectricPumpBlockEntity displayBlock = new HbmElectricPumpBlockEntity(
            BlockPos.ZERO,
            HbmMachines.ELECTRIC_PUMP.get().defaultBlockState()
    );

    private HbmElectricPumpItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        // GUI icons draw smallest at 0.12, first-person hands at 0.14, and every other context at
        // 0.16.
        float scale = displayContext == ItemDisplayContext.GUI ? 0.12F
                : displayContext.firstPerson() ? 0.14F : 0.16F;
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.scale(scale, scale, scale);
        // Applied after scaling, so the shift is in model units: -2.2 moves the model down 0.264
        // of a block in the GUI.
        pose.translate(0.0, -2.2, 0.0);
        modelRenderer.render(displayBlock, 0.0F, pose, buffer, light, overlay);
        pose.popPose();
    }
}
