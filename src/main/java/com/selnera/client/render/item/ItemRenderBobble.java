/*
 * Renders any stack as a bobblehead through RenderBobble, picking the figure from the stack's
 * legacy metadata. It accepts every stack and display type and reports itself animated for all of
 * them.
 */
package com.selnera.client.render.item;

import com.selnera.client.render.RenderBobble;
import com.selnera.items.LegacyMeta;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.SubmitSink;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Draws the bobblehead for the stack's legacy metadata, enlarged in the inventory.
 */
final class ItemRenderBobble implements CustomItemRenderer {

   @Override
   public boolean handles(ItemStack stack, CustomItemRenderer.Type displayContext) {
      return true;
   }

   @Override
   public boolean animated(ItemStack stack, CustomItemRenderer.Type displayContext) {
      return true;
   }

   @Override
   public void render(
      ItemStack stack,
      CustomItemRenderer.Type displayContext,
      PoseStack pose,
      SubmitSink vcp,
      int packedLightIn,
      int overlay,
      @Nullable LivingEntity entity
   ) {
      // The push/pop pair keeps the inventory offset and both scales from leaking into the
      // caller's pose.
      pose.pushPose();
      if (displayContext == CustomItemRenderer.Type.INVENTORY) {
         // The translation comes before the scale, so the -3.5 is in unscaled units. The combined
         // scale is 10 × 0.5 = 5 in the inventory, against 0.5 for every other type.
         pose.translate(0.0, -3.5, 0.0);
         pose.scale(10.0F, 10.0F, 10.0F);
      }

      pose.scale(0.5F, 0.5F, 0.5F);
      RenderBobble.renderItem(pose, vcp, LegacyMeta.of(stack), packedLightIn);
      pose.popPose();
   }
}
