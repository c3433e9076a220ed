/*
 * Draws the Orbus machine as an item by running the block-entity renderer on a block entity built
 * once at the origin with the machine's default state. The client extension creates one instance
 * of this renderer on first request and reuses it. renderByItem wraps a fixed tilt, turn,
 * context-based scale and downward shift in a push/pop pair, so the caller's pose stack is
 * returned unchanged.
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

public final class HbmOrbusItemRenderer extends BlockEntityWithoutLevelRenderer {
   /**
    * The renderer is built on the first getCustomRenderer call rather than at class load, and
    * later calls return that same instance.
    */
   public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
      private HbmOrbusItemRenderer renderer;

      @Override
      public BlockEntityWithoutLevelRenderer getCustomRenderer() {
         if (this.renderer == null) {
            this.renderer = new HbmOrbusItemRenderer();
         }
         return this.renderer;
      }
   };
   /**
    * The null context is accepted because the renderer's constructor ignores its argument.
    */
   private final HbmOrbusRenderer modelRenderer = new HbmOrbusRenderer(null);
   private final HbmOrbusBlockEntity displayBlock = new HbmOrbusBlockEntity(
      BlockPos.ZERO, HbmMachines.ORBUS.get().defaultBlockState()
   );

   private HbmOrbusItemRenderer() {
      super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
   }

   @Override
   public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
      // GUI slots use 0.12, first-person hands use 0.14, and every other context uses 0.16. These
      // are smaller than the oil burner's values.
      float scale = context == ItemDisplayContext.GUI ? 0.12F
         : (context.firstPerson() ? 0.14F : 0.16F);
      poseStack.pushPose();
      // The steps run in this order: center, tilt 30 degrees about X, turn 225 about Y, then
      // scale. The -2.5 shift is in scaled units, so in the GUI it lowers the model by 2.5 × 0.12
      // = 0.3 blocks.
      poseStack.translate(0.5, 0.5, 0.5);
      poseStack.mulPose(Axis.XP.rotationDegrees(30.0F));
      poseStack.mulPose(Axis.YP.rotationDegrees(225.0F));
      poseStack.scale(scale, scale, scale);
      poseStack.translate(0.0, -2.5, 0.0);
      // The partial tick is 0 because the block renderer never reads it.
      this.modelRenderer.render(this.displayBlock, 0.0F, poseStack, buffer, packedLight, packedOverlay);
      poseStack.popPose();
   }
}
