/*
 * Draws the oil burner machine as an item by running the block-entity renderer on a block entity
 * built once at the origin with the machine's default state. The client extension creates one
 * instance of this renderer on first request and keeps it. Each renderByItem call pushes a pose,
 * applies a fixed tilt, turn and scale chosen by display context, draws the model, and pops the
 * pose, so the caller's stack is left unchanged.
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

public final class HbmOilburnerItemRenderer extends BlockEntityWithoutLevelRenderer {
   /**
    * The renderer is created on the first getCustomRenderer call, not at class load, and every
    * later call returns that same instance.
    */
   public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
      private HbmOilburnerItemRenderer renderer;

      @Override
      public BlockEntityWithoutLevelRenderer getCustomRenderer() {
         if (this.renderer == null) {
            this.renderer = new HbmOilburnerItemRenderer();
         }
         return this.renderer;
      }
   };
   /**
    * The null context is accepted because the renderer's constructor ignores its argument.
    */
   private final HbmOilburnerRenderer modelRenderer = new HbmOilburnerRenderer(null);
   private final HbmOilburnerBlockEntity displayBlock = new HbmOilburnerBlockEntity(
      BlockPos.ZERO, HbmMachines.OILBURNER.get().defaultBlockState()
   );

   private HbmOilburnerItemRenderer() {
      super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
   }

   @Override
   public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
      // GUI slots use 0.16, first-person hands use 0.18, and every other context uses 0.2.
      float scale = context == ItemDisplayContext.GUI ? 0.16F
         : (context.firstPerson() ? 0.18F : 0.2F);
      poseStack.pushPose();
      // The order of these steps matters: move to the item's center, tilt 30 degrees about X, turn
      // 225 about Y, then scale. The last shift of -0.5 is in scaled units, so in the GUI it
      // lowers the model by 0.5 × 0.16 = 0.08 blocks.
      poseStack.translate(0.5, 0.5, 0.5);
      poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
      poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
      poseStack.scale(scale, scale, scale);
      poseStack.translate(0.0, -0.5, 0.0);
      // The partial tick is 0 because the block renderer never reads it.
      this.modelRenderer.render(this.displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
      poseStack.popPose();
   }
}
