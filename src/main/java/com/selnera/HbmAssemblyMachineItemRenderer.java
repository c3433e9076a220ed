/*
 * Draws the machine's item form by reusing HbmAssemblyMachineRenderer on a block entity built only
 * for display, shrunk and tilted to fit each item view.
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

/** Item rendering of the assembly machine model. */
public final class HbmAssemblyMachineItemRenderer extends BlockEntityWithoutLevelRenderer {
  /**
   * The renderer is built on first request, once the client objects it takes from
   * Minecraft.getInstance exist, and then reused.
   */
  public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
    private HbmAssemblyMachineItemRenderer renderer;

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
      if (renderer == null) {
        renderer = new HbmAssemblyMachineItemRenderer();
      }
      return renderer;
    }
  };

  /**
   * The block renderer's constructor ignores its context, so null works here.
   */
  private final HbmAssemblyMachineRenderer modelRenderer = new HbmAssemblyMachineRenderer(null);
  /**
   * Never placed in a level; it only supplies the default block state, facing south, to the model
   * renderer.
   */
  private final HbmAssemblyMachineBlockEntity displayBlock = new HbmAssemblyMachineBlockEntity(
      BlockPos.ZERO,
      HbmMachines.ASSEMBLY_MACHINE.get().defaultBlockState());

  private HbmAssemblyMachineItemRenderer() {
    super(
        Minecraft.getInstance().getBlockEntityRenderDispatcher(),
        Minecraft.getInstance().getEntityModels());
  }

  @Override
  public void renderByItem(
      ItemStack stack,
      ItemDisplayContext context,
      PoseStack poses,
      MultiBufferSource buffers,
      int light,
      int overlay) {
    // GUI icons are drawn smallest, first-person views a little larger, and all other views at
    // 0.22.
    float scale = context == ItemDisplayContext.GUI ? 0.18F : context.firstPerson() ? 0.20F : 0.22F;
    poses.pushPose();
    poses.translate(0.5D, 0.5D, 0.5D);
    poses.mulPose(Axis.XP.rotationDegrees(30.0F));
    poses.mulPose(Axis.YP.rotationDegrees(225.0F));
    poses.scale(scale, scale, scale);
    // Applied after scaling, so the shift is 1.5 model units, which is 0.27 blocks at scale 0.18.
    poses.translate(0.0D, -1.5D, 0.0D);
    modelRenderer.render(displayBlock, 0.0F, poses, buffers, light, overlay);
    poses.popPose();
  }
}
