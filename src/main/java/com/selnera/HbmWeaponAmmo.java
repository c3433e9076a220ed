/*
 * Registers two single-stack items under the "hbm" namespace through a deferred register.
 * register(bus) must be called with the mod event bus during setup so that the entries are created
 * when registration events fire. WEAPONS groups both handles for other code to iterate.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmWeaponAmmo {
   public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
   public static final DeferredItem<Item> GUN_B92_AMMO = ITEMS.registerItem("gun_b92_ammo", properties -> new Item(properties.stacksTo(1)));
   public static final DeferredItem<Item> WEAPONIZED_STARBLASTER_CELL = ITEMS.registerItem(
      "weaponized_starblaster_cell", properties -> new Item(properties.stacksTo(1))
   );
   /**
    * Immutable list of both handles; it resolves items only when each handle is read after
    * registration.
    */
   public static final List<DeferredItem<Item>> WEAPONS = List.of(GUN_B92_AMMO, WEAPONIZED_STARBLASTER_CELL);

   private HbmWeaponAmmo() {
   }

   public static void register(IEventBus bus) {
      ITEMS.register(bus);
   }
}
