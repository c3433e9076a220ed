package com.selnera.client.render.item;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.SubmitSink;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A hand-coded item renderer, looked up by name through {@link CustomItemRenderers}.
 */
public interface CustomItemRenderer {

   /**
    * Coarse display category a renderer draws for, derived from the vanilla display context.
    */
   enum Type {
      INVENTORY,
      EQUIPPED,
      EQUIPPED_FIRST_PERSON,
      ENTITY;

      /** Maps GUI to inventory, first-person hands to first-person, third-person hands and head to equipped, and everything else to entity. */
      public static Type of(ItemDisplayContext context) {
         // Every display context lands in exactly one of the four types, so callers never receive
         // null; contexts not listed here, such as ground or fixed, fall through to ENTITY.
         Type type;
         switch (context) {
            case GUI:
               type = INVENTORY;
               break;
            case FIRST_PERSON_LEFT_HAND:
            case FIRST_PERSON_RIGHT_HAND:
               type = EQUIPPED_FIRST_PERSON;
               break;
            case THIRD_PERSON_LEFT_HAND:
            case THIRD_PERSON_RIGHT_HAND:
            case HEAD:
               type = EQUIPPED;
               break;
            default:
               type = ENTITY;
               break;
         }
         return type;
      }
   }

   /**
    * Whether this renderer applies to the given stack in the given display type.
    */
   boolean handles(ItemStack stack, CustomItemRenderer.Type displayContext);

   /**
    * Draws the stack for the given display type.
    *
    * @param overlay an {@linkplain net.minecraft.client.renderer.OverlayTexture overlay coord}
    */
   void render(ItemStack stack, CustomItemRenderer.Type displayContext, PoseStack pose, SubmitSink vcp, int packedLightIn, int overlay, @Nullable LivingEntity entity);

   /**
    * Lets callers pass the vanilla context directly; implementers only need to write the Type
    * overload, which this one forwards to after collapsing the context.
    */
   default void render(ItemStack stack, ItemDisplayContext context, PoseStack pose, SubmitSink vcp, int packedLightIn, int overlay, @Nullable LivingEntity entity) {
      render(stack, Type.of(context), pose, vcp, packedLightIn, overlay, entity);
   }

   /**
    * Defaults to false, so a renderer that never overrides this is treated as static for every
    * stack and type.
    */
   default boolean animated(ItemStack stack, CustomItemRenderer.Type displayContext) {
      return false;
   }
}
