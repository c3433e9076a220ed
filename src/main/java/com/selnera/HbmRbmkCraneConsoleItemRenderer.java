/*
 * Draws the crane console as an item by passing a display block entity with no level to the block
 * entity renderer, so only the console body appears and not the crane. EXTENSIONS creates a single
 * renderer lazily on first request, when the client instance already exists.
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

public final class HbmRbmkCraneConsoleItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmRbmkCraneConsoleItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmRbmkCraneConsoleItemRenderer();
            return renderer;
        }
    };

    private final HbmRbmkCraneConsoleRenderer modelRenderer = new HbmRbmkCraneConsoleRenderer(null);
    private final HbmRbmkCraneConsoleBlockEntity displayBlock = new HbmRbmkCraneConsoleBlockEntity(BlockPos.ZERO, HbmMachines.RBMK_CRANE_CONSOLE.get().defaultBlockState());

    private HbmRbmkCraneConsoleItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // The model is smallest in GUI slots, slightly larger in first person and largest
        // elsewhere.
        final float scale = context == ItemDisplayContext.GUI ? 0.22F : context.firstPerson() ? 0.24F : 0.26F;
        poses.pushPose();
        // Centres the model, tilts it 30 degrees about X, turns it 225 degrees about Y, then
        // scales it. The final drop of 1.5 model units comes after scaling, so in a GUI slot it
        // lowers the model by 0.33 of a block.
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.mulPose(Axis.XP.rotationDegrees(30.0F));
        poses.mulPose(Axis.YP.rotationDegrees(225.0F));
        poses.scale(scale, scale, scale);
        poses.translate(0.0D, -1.5D, 0.0D);
        this.modelRenderer.render(this.displayBlock, 0.0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
