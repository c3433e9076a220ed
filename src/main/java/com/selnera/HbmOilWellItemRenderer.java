/*
 * Draws the oil well item by reusing HbmOilWellRenderer on a block entity built at the origin with
 * the default state. It applies item-specific rotation, scale and offset first. EXTENSIONS hands
 * the client a single renderer that is created on the first request.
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

public final class HbmOilWellItemRenderer extends BlockEntityWithoutLevelRenderer {
   public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
      private HbmOilWellItemRenderer renderer;

      @Override
      public BlockEntityWithoutLevelRenderer getCustomRenderer() {
         // Built lazily, not at class load, because the constructor reads Minecraft.getInstance().
         if (this.renderer == null) {
            this.renderer = new HbmOilWellItemRenderer();
         }
         return this.renderer;
      }
   };

   /**
    * A null context is accepted because HbmOilWellRenderer's constructor ignores it.
    */
   private final HbmOilWellRenderer modelRenderer = new HbmOilWellRenderer(null);
   /**
    * The default state faces south, so the item always shows the same orientation.
    */
   private final HbmOilWellBlockEntity displayBlock = new HbmOilWellBlockEntity(BlockPos.ZERO, HbmMachines.OIL_WELL.get().defaultBlockState());

   private HbmOilWellItemRenderer() {
      super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
   }

   @Override
   public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
      // GUI uses 0.07, first-person hands use 0.08, and every other context uses 0.09.
      float scale = displayContext == ItemDisplayContext.GUI ? 0.07F : displayContext.firstPerson() ? 0.08F : 0.09F;
      poseStack.pushPose();
      poseStack.translate(0.5, 0.5, 0.5);
      poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
      poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
      poseStack.scale(scale, scale, scale);
      // This shift happens after scaling, so it is in model units. At the GUI scale it moves the
      // model 4.875 × 0.07 ≈ 0.34 blocks down.
      poseStack.translate(0.0, -4.875, 0.0);
      // A partial tick of 0 is enough because the drawn mesh does not depend on it.
      this.modelRenderer.render(this.displayBlock, 0.0F, poseStack, buffers, light, overlay);
      poseStack.popPose();
   }
}
