/*
 * Draws the turbofan item by rendering a fixed display block entity through the turbofan block
 * renderer, scaled down and tilted for each display context.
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

public final class HbmTurbofanItemRenderer extends BlockEntityWithoutLevelRenderer {
  /**
   * The renderer is built on first request because its constructor reads the running client's
   * dispatcher and models.
   */
  public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
    private HbmTurbofanItemRenderer renderer;

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
      if (renderer == null) renderer = new HbmTurbofanItemRenderer();
      return renderer;
    }
  };

  private final HbmTurbofanRenderer modelRenderer = new HbmTurbofanRenderer(null);
  /**
   * This block entity is never placed in a level and only supplies the default state, facing
   * south, to the model renderer.
   */
  private final HbmTurbofanBlockEntity displayBlock = new HbmTurbofanBlockEntity(BlockPos.ZERO,
      HbmMachines.TURBOFAN.get().defaultBlockState());

  private HbmTurbofanItemRenderer() {
    super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
        Minecraft.getInstance().getEntityModels());
  }

  @Override
  public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
      MultiBufferSource buffers, int light, int overlay) {
    // The model is smallest in inventory slots at 0.085, a little larger in first person at 0.1,
    // and 0.11 elsewhere.
    float scale = context == ItemDisplayContext.GUI ? 0.085F
        : (context.firstPerson() ? 0.1F : 0.11F);
    poseStack.pushPose();
    poseStack.translate(0.5D, 0.5D, 0.5D);
    poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
    poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
    poseStack.scale(scale, scale, scale);
    // Applied after scaling, so the model is lowered 1.5 model units, which is 0.1275 blocks in
    // the GUI.
    poseStack.translate(0.0D, -1.5D, 0.0D);
    modelRenderer.render(displayBlock, 0.0F, poseStack, buffers, light, overlay);
    poseStack.popPose();
  }
}
