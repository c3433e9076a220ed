/*
 * Maps renderer names to factories and hands out lazy handles that build each renderer once, on
 * first use, and cache it by name. The built-in entries seed a concurrent factory map. register
 * adds more entries but rejects duplicate names, and byName throws on an unknown name. The
 * package-level helpers give renderers identifiers in the "hbm" namespace, load Wavefront models,
 * submit a whole model or one named group to a SubmitSink, and choose between culled and two-sided
 * cutout render types.
 */
package com.selnera.client.render.item;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Registry of every item renderer that needs code rather than data, keyed by name.
 */
public final class CustomItemRenderers {

   /** Full-block light. */
   static final int FULLBRIGHT = 0xF000F0;

   /**
    * The entries come from a Map.ofEntries literal, which rejects duplicate keys when the class
    * initializes. Copying them into a ConcurrentHashMap makes the map mutable, so register can add
    * to it.
    */
   private static final Map<String, Supplier<CustomItemRenderer>> FACTORIES = new ConcurrentHashMap<>(
      Map.ofEntries(
         Map.entry("shim", (Supplier<CustomItemRenderer>) ItemRenderShim::new),
         Map.entry("gavel", (Supplier<CustomItemRenderer>) ItemRenderGavel::new),
         Map.entry("big_sword", (Supplier<CustomItemRenderer>) ItemRenderBigSword::new),
         Map.entry("redstone_sword", (Supplier<CustomItemRenderer>) ItemRenderRedstoneSword::new),
         Map.entry("chainsaw", (Supplier<CustomItemRenderer>) ItemRenderChainsaw::new),
         Map.entry("crucible", (Supplier<CustomItemRenderer>) ItemRenderCrucible::new),
         Map.entry("egon", (Supplier<CustomItemRenderer>) ItemRenderGunEgon::new),
         Map.entry("jshotgun", (Supplier<CustomItemRenderer>) ItemRenderJShotgun::new),
         Map.entry("boltgun", (Supplier<CustomItemRenderer>) ItemRenderBoltgun::new),
         Map.entry("missile_custom", (Supplier<CustomItemRenderer>) ItemRenderMissile::new),
         Map.entry("detonator_laser", (Supplier<CustomItemRenderer>) ItemRenderDetonatorLaser::new),
         Map.entry("grenade", (Supplier<CustomItemRenderer>) ItemRenderGrenade::new),
         Map.entry("deco_block", (Supplier<CustomItemRenderer>) ItemRenderDecoBlock::new),
         Map.entry("bobblehead", (Supplier<CustomItemRenderer>) ItemRenderBobble::new),
         Map.entry("plushie", (Supplier<CustomItemRenderer>) ItemRenderPlushie::new),
         Map.entry("hot", (Supplier<CustomItemRenderer>) ItemRendererHot::new),
         Map.entry("meteorite_sword", (Supplier<CustomItemRenderer>) ItemRendererMeteorSword::new)
      )
   );
   /**
    * Holds the constructed renderers, keyed by name and filled only through Lazy.get. Because the
    * key is the name rather than the handle, every handle for one name shares a single instance.
    */
   private static final Map<String, CustomItemRenderer> BUILT = new HashMap<>();

   private CustomItemRenderers() {
   }

   /**
    * Adds a renderer under {@code name}; a second registration of the same name is an error.
    */
   public static void register(String name, Supplier<CustomItemRenderer> factory) {
      // putIfAbsent checks and inserts in one step. The first factory under a name wins, and a
      // later one throws without replacing it.
      if (FACTORIES.putIfAbsent(name, factory) != null) {
         throw new IllegalStateException("hbm:custom_item renderer '" + name + "' is already registered");
      }
   }

   /**
    * Whether {@link #byName} would resolve {@code name}.
    */
   public static boolean exists(String name) {
      return FACTORIES.containsKey(name);
   }

   /**
    * Resolves a renderer name to a handle whose instance is built on first use and then shared.
    */
   public static CustomItemRenderer byName(String name) {
      // An unknown name fails here at lookup, not at first render. The factory itself is not
      // called until one of the handle's methods runs, and each call returns a new handle object.
      Supplier<CustomItemRenderer> factory = FACTORIES.get(name);
      if (factory == null) {
         throw new IllegalArgumentException("Unknown hbm:custom_item renderer '" + name + "'");
      } else {
         return new Lazy(name, factory);
      }
   }

   static Identifier tex(String path) {
      return Ids.of("hbm", path);
   }

   static WavefrontObj obj(String path) {
      return WavefrontObj.load(tex(path));
   }

   static String id(ItemStack stack) {
      // Only the path of the registry key is kept, so items from different namespaces that share a
      // path give the same id.
      return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
   }

   /**
    * Submits the whole object.
    */
   static void all(PoseStack pose, SubmitSink sink, WavefrontObj model, RenderType type, int light, int overlay) {
      // The lambda captures only the model, light and overlay. The model is drawn when the sink
      // invokes the callback with its own pose and buffer.
      sink.submitCustomGeometry(pose, type, (p,buffer) ->
      model.renderAll(p, buffer, light, overlay));
   }

   /**
    * Submits only the named group.
    */
   static void part(PoseStack pose, SubmitSink sink, WavefrontObj model, RenderType type, String part, int light, int overlay) {
      sink.submitCustomGeometry(pose, type, (p,buffer) ->
      model.renderPart(part, p, buffer, light, overlay));
   }

   /**
    * Back-face-culled cutout: {@code entityCutoutCull}.
    */
   static RenderType culled(Identifier texture) {
      return CompatRenderTypes.entityCutoutCull(texture);
   }

   /**
    * Two-sided cutout: {@code entityCutoutNoCull}.
    */
   static RenderType open(Identifier texture) {
      return CompatRenderTypes.entityCutoutNoCull(texture);
   }

   /**
    * Two-sided for a third-person equipped stack, back-face-culled for every other type.
    */
   static RenderType heldFaces(CustomItemRenderer.Type when, Identifier texture) {
      // Only EQUIPPED, which Type.of assigns to third-person hands and head, draws both faces.
      // Inventory, first-person and entity rendering use back-face culling.
      return when == CustomItemRenderer.Type.EQUIPPED ? open(texture) : culled(texture);
   }

   private record Lazy(String name, Supplier<CustomItemRenderer> factory)
      implements CustomItemRenderer {
      private CustomItemRenderer get() {
         return BUILT.computeIfAbsent(this.name(), k -> this.factory().get());
      }

      @Override
      public boolean handles(ItemStack stack, CustomItemRenderer.Type displayContext) {
         return this.get().handles(stack, displayContext);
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
         this.get().render(stack, displayContext, pose, vcp, packedLightIn, overlay, entity);
      }

      @Override
      public void render(
         ItemStack stack,
         ItemDisplayContext context,
         PoseStack pose,
         SubmitSink vcp,
         int packedLightIn,
         int overlay,
         @Nullable LivingEntity entity
      ) {
         // This forwards the ItemDisplayContext overload to the built renderer instead of using
         // the default this record inherits. A renderer that overrides that overload therefore
         // keeps its own mapping.
         this.get().render(stack, context, pose, vcp, packedLightIn, overlay, entity);
      }

      @Override
      public boolean animated(ItemStack stack, CustomItemRenderer.Type displayContext) {
         return this.get().animated(stack, displayContext);
      }
   }
}
