/*
 * Registers the eight tooling items under the hbm namespace through a deferred register and groups
 * them in one list. The entries exist only after register has been given the mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmToolingItems {
  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

  public static final DeferredItem<Item> SCREWDRIVER =
      tool("screwdriver", 100, HbmToolingItem.ToolKind.SCREWDRIVER, 0.0F);
  public static final DeferredItem<Item> SCREWDRIVER_DESH =
      tool("screwdriver_desh", 0, HbmToolingItem.ToolKind.SCREWDRIVER, 0.0F);
  public static final DeferredItem<Item> HAND_DRILL =
      tool("hand_drill", 100, HbmToolingItem.ToolKind.HAND_DRILL, 0.0F);
  public static final DeferredItem<Item> HAND_DRILL_DESH =
      tool("hand_drill_desh", 0, HbmToolingItem.ToolKind.HAND_DRILL, 0.0F);
  public static final DeferredItem<Item> WRENCH =
      tool("wrench", 500, HbmToolingItem.ToolKind.WRENCH, 3.0F);
  public static final DeferredItem<Item> WRENCH_ARCHINEER =
      tool("wrench_archineer", 1000, HbmToolingItem.ToolKind.WRENCH, 12.0F);
  public static final DeferredItem<Item> CHEMISTRY_SET =
      tool("chemistry_set", 100, HbmToolingItem.ToolKind.CHEMISTRY_SET, 0.0F);
  public static final DeferredItem<Item> CHEMISTRY_SET_BORON =
      tool("chemistry_set_boron", 0, HbmToolingItem.ToolKind.CHEMISTRY_SET, 0.0F);

  /**
   * Holds all eight items in declaration order.
   */
  public static final List<DeferredItem<Item>> CONTROL = List.of(
      SCREWDRIVER, SCREWDRIVER_DESH, HAND_DRILL, HAND_DRILL_DESH, WRENCH, WRENCH_ARCHINEER,
      CHEMISTRY_SET, CHEMISTRY_SET_BORON);

  /**
   * A durability above 0 makes the item damageable with that maximum. A durability of 0, as for
   * the desh and boron variants, leaves it non-damageable and stacking to one.
   */
  private static DeferredItem<Item> tool(String id, int durability,
      HbmToolingItem.ToolKind kind, float attackDamage) {
    // Each entry is held as DeferredItem<Item> even though it builds an HbmToolingItem.
    return ITEMS.registerItem(id, properties -> new HbmToolingItem(
        durability > 0 ? properties.durability(durability) : properties.stacksTo(1),
        kind,
        attackDamage));
  }

  private HbmToolingItems() {}

  public static void register(IEventBus modEventBus) {
    ITEMS.register(modEventBus);
  }
}
