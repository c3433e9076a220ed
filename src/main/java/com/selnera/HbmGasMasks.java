/*
 * Registers four gas mask items in the "hbm" namespace through one deferred item register. Each
 * mask is built by the same factory from leather armor material, a radiation resistance value and
 * a fixed description string. The items exist only after register has attached the register to the
 * mod event bus, so that call must happen while the mod is being constructed.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmGasMasks {
  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
  public static final DeferredItem<Item> STANDARD =
      mask(
          "gas_mask",
          0.07f,
          "Защищает от пыли, асбеста и большинства газов");
  public static final DeferredItem<Item> M65 =
      mask(
          "gas_mask_m65",
          0.095f,
          "Усиленная защита от пыли, асбеста и газов");
  public static final DeferredItem<Item> MONO =
      mask(
          "gas_mask_mono",
          0.0f,
          "Защищает органы дыхания; не защищает кожу и глаза");
  public static final DeferredItem<Item> TRENCH =
      mask(
          "gas_mask_olde",
          0.0f,
          "Защищает от пыли, асбеста и лёгочных газов");
  public static final List<DeferredItem<Item>> ALL = List.of(STANDARD, M65, MONO, TRENCH);

  private HbmGasMasks() {}

  /**
   * The register calls the lambda when the registry fires and passes in the item properties, so
   * this helper only fixes the values that differ per mask.
   */
  private static DeferredItem<Item> mask(
      String id, float radiationResistance, String description) {
    return ITEMS.registerItem(
        id,
        properties ->
            new HbmGasMaskItem(
                ArmorMaterials.LEATHER, properties, radiationResistance, description));
  }

  public static void register(IEventBus modBus) {
    ITEMS.register(modBus);
  }
}
