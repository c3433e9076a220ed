/*
 * Draws the firebox item by running the block-entity renderer on one fixed display block entity,
 * wrapped in a pose transform whose scale depends on the display context. EXTENSIONS hands the
 * client one renderer, built on first request.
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

/** Firebox item renderer; draws the block model with per-context scaling. */
public final class HbmFireboxItemRenderer extends BlockEntityWithoutLevelRenderer {
  /**
   * The renderer is built on the first getCustomRenderer call, not at class load, because its
   * constructor and fields read the Minecraft instance and the FIREBOX holder.
   */
  public static final IClientItemExtensions EXTENSIONS =
      new IClientItemExtensions() {
        private HbmFireboxItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
          if (renderer == null) {
            renderer = new HbmFireboxItemRenderer();
          }
          return renderer;
        }
      };

  private final HbmFireboxRenderer modelRenderer = new HbmFireboxRenderer(null);
  private final HbmFireboxBlockEntity displayBlock =
      new HbmFireboxBlockEntity(BlockPos.ZERO, HbmMachines.FIREBOX.get().defaultBlockState());

  private HbmFireboxItemRenderer() {
    super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
  }

  @Override
  public void renderByItem(
      final ItemStack stack,
      final ItemDisplayContext context,
      final PoseStack poseStack,
      final MultiBufferSource buffers,
      final int packedLight,
      final int packedOverlay) {
    // GUI icons use 0.16, first-person hands 0.18 and every other context 0.20, so a third-person
    // view draws the model at a fifth of its size.
    final float scale = context == ItemDisplayContext.GUI ? 0.16F : context.firstPerson() ? 0.18F : 0.20F;
    poseStack.pushPose();
    poseStack.translate(0.5D, 0.5D, 0.5D);
    poseStack.mulPose(Axis.XP.rotationDegrees(30F));
    poseStack.mulPose(Axis.YP.rotationDegrees(225F));
    poseStack.scale(scale, scale, scale);
    // This comes after the scale, so the drop is half a model unit, not half a block.
    poseStack.translate(0D, -0.5D, 0D);
    modelRenderer.render(displayBlock, 0F, poseStack, buffers, packedLight, packedOverlay);
    poseStack.popPose();
  }
}
