/*
 * Draws the gas turbine item by rendering a fixed turbine block entity in its default state
 * through HbmGasTurbineRenderer, scaled down to fit item views. The EXTENSIONS hook creates this
 * renderer on the first request, so the client instance and the registered turbine block are read
 * at that point rather than when the class loads.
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

public final class HbmGasTurbineItemRenderer extends BlockEntityWithoutLevelRenderer {
  public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
    private HbmGasTurbineItemRenderer renderer;

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
      if (renderer == null) {
        renderer = new HbmGasTurbineItemRenderer();
      }
      return renderer;
    }
  };

  /**
   * The turbine renderer ignores its context argument, so null is passed here.
   */
  private final HbmGasTurbineRenderer modelRenderer = new HbmGasTurbineRenderer(null);
  private final HbmGasTurbineBlockEntity displayBlock =
      new HbmGasTurbineBlockEntity(BlockPos.ZERO,
          HbmMachines.GAS_TURBINE.get().defaultBlockState());

  private HbmGasTurbineItemRenderer() {
    super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
        Minecraft.getInstance().getEntityModels());
  }

  @Override
  public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses,
      MultiBufferSource buffers, int light, int overlay) {
    // Scale per view: 0.055 in GUI slots, 0.065 in first person and 0.075 in every other context.
    float size = context == ItemDisplayContext.GUI
        ? 0.055f
        : context.firstPerson() ? 0.065f : 0.075f;
    poses.pushPose();
    poses.translate(0.5, 0.5, 0.5);
    poses.mulPose(Axis.XP.rotationDegrees(30.0f));
    poses.mulPose(Axis.YP.rotationDegrees(225.0f));
    poses.scale(size, size, size);
    // Applied after scaling, so the model moves down 1.5 model units, which is 1.5 * size of a
    // block.
    poses.translate(0.0, -1.5, 0.0);
    modelRenderer.render(displayBlock, 0.0f, poses, buffers, light, overlay);
    poses.popPose();
  }
}
