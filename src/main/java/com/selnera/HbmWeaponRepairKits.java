/*
 * Registers two repair-kit items under the "hbm" namespace: one with 9 uses of durability and one
 * with 99. Both go through a deferred register that must be attached to the mod event bus via
 * register(bus). CONSUMABLES collects both handles.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmWeaponRepairKits {
   public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
   public static final DeferredItem<Item> GUN_KIT_1 = ITEMS.registerItem("gun_kit_1", properties -> new Item(properties.stacksTo(1).durability(9)));
   public static final DeferredItem<Item> GUN_KIT_2 = ITEMS.registerItem("gun_kit_2", properties -> new Item(properties.stacksTo(1).durability(99)));
   public static final List<DeferredItem<Item>> CONSUMABLES = List.of(GUN_KIT_1, GUN_KIT_2);

   private HbmWeaponRepairKits() {
   }

   public static void register(IEventBus bus) {
      ITEMS.register(bus);
   }
}
