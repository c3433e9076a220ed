/*
 * Draws the strand caster item by running the block's own model renderer on a fixed display block
 * entity. The camera pose and scale depend on the item display context. The client extension
 * creates the renderer lazily and shares it across all calls.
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

public final class HbmStrandCasterItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is built on the first request, not when the class loads, so the client's block
     * entity dispatcher and entity models are read only once rendering is first asked for.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmStrandCasterItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new HbmStrandCasterItemRenderer();
            return renderer;
        }
    };
    /**
     * The block renderer's constructor ignores its context, so null is accepted here.
     */
    private final HbmStrandCasterRenderer modelRenderer = new HbmStrandCasterRenderer(null);
    /**
     * A detached block entity at the origin with the block's default state, so the model renderer
     * can read FACING without any level.
     */
    private final HbmStrandCasterBlockEntity displayBlock = new HbmStrandCasterBlockEntity(BlockPos.ZERO, HbmMachines.STRAND_CASTER.get().defaultBlockState());

    private HbmStrandCasterItemRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // GUI uses 0.12, first person uses 0.1, and every other context (third person, ground,
        // frame) uses 0.16.
        float scale = context == ItemDisplayContext.GUI ? 0.12F : context.firstPerson() ? 0.1F : 0.16F;
        poses.pushPose();
        poses.translate(0.5, 0.5, 0.5);
        poses.mulPose(Axis.XP.rotationDegrees(30F));
        poses.mulPose(Axis.YP.rotationDegrees(225F));
        poses.scale(scale, scale, scale);
        // This shift runs after scaling, so it is in model units: 1.5 units at the GUI scale of
        // 0.12 lowers the model by 0.18 of a block.
        poses.translate(0, -1.5, 0);
        // The partial tick is 0 because the display entity never animates. The passed light is
        // replaced inside the renderer by its fixed full brightness.
        modelRenderer.render(displayBlock, 0F, poses, buffers, light, overlay);
        poses.popPose();
    }
}
