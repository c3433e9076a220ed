/*
 * Registers pressurized-water-reactor fuel items in a deferred register under the "hbm" namespace.
 * For each fuel type there is a fresh rod, a hot spent rod and a depleted spent rod, plus one
 * printer item, and all of them go in the control tab. The static initializer builds the registry
 * objects and stores them in three enum-keyed maps, which the lookup methods then resolve. fuelOf
 * maps a fresh rod back to its fuel type.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.machine.ItemPWRFuel;
import com.selnera.items.machine.ItemPWRPrinter;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * PWR fuel rods, hot and depleted spent rods, and the PWR printer.
 */
public final class ModPwrItems {
    private ModPwrItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Each map holds exactly one entry per fuel enum value once the static block has run, so
     * lookups with a non-null constant always find an entry.
     */
    private static final Map<ItemPWRFuel.EnumPWRFuel, RegistryObject<ItemPWRFuel>> FUEL  = new EnumMap<>(ItemPWRFuel.EnumPWRFuel.class);
    private static final Map<ItemPWRFuel.EnumPWRFuel, RegistryObject<ItemPWRFuelSpent>> HOT   = new EnumMap<>(ItemPWRFuel.EnumPWRFuel.class);
    private static final Map<ItemPWRFuel.EnumPWRFuel, RegistryObject<ItemPWRFuelSpent>> DEPLETED = new EnumMap<>(ItemPWRFuel.EnumPWRFuel.class);
    public static final RegistryObject<ItemPWRPrinter> PWR_PRINTER = REG.item("pwr_printer",
            ItemPWRPrinter::new).transform(Presets.sprite());

    static {
        // One fresh, one hot and one depleted rod per fuel type
        for (ItemPWRFuel.EnumPWRFuel fuel : ItemPWRFuel.EnumPWRFuel.VALUES) {
            final ItemPWRFuel.EnumPWRFuel f = fuel;
            // Registry names are built from the fuel id, so id "abc" gives "pwr_fuel_abc"; each
            // fresh rod also gets its own sprite path.
            RegistryObject<ItemPWRFuel> fresh = REG.item("pwr_fuel_" + f.id,
                    p -> new ItemPWRFuel(p, f))
                    .transform(Presets.sprite("hbm:items/pwr_fuel." + f.id))
                    .tab(HbmTab.CONTROL);
            FUEL.put(f, fresh);
        }
        for (ItemPWRFuel.EnumPWRFuel fuel : ItemPWRFuel.EnumPWRFuel.VALUES) {
            final ItemPWRFuel.EnumPWRFuel f = fuel;
            // All hot rods share one sprite, and all depleted rods share another; only the stored
            // fuel enum tells them apart.
            RegistryObject<ItemPWRFuelSpent> hot = REG.item("pwr_fuel_hot_" + f.id,
                    p -> new ItemPWRFuelSpent(p, f))
                    .transform(Presets.sprite("hbm:items/pwr_fuel_hot"))
                    .tab(HbmTab.CONTROL);
            HOT.put(f, hot);
        }
        for (ItemPWRFuel.EnumPWRFuel fuel : ItemPWRFuel.EnumPWRFuel.VALUES) {
            final ItemPWRFuel.EnumPWRFuel f = fuel;
            RegistryObject<ItemPWRFuelSpent> depleted = REG.item("pwr_fuel_depleted_" + f.id,
                    p -> new ItemPWRFuelSpent(p, f))
                    .transform(Presets.sprite("hbm:items/pwr_fuel_depleted"))
                    .tab(HbmTab.CONTROL);
            DEPLETED.put(f, depleted);
        }

        // The printer's registration chain has no tab call, so it is added to the control tab
        // here.
        ModTabs.addTo(HbmTab.CONTROL, PWR_PRINTER);
    }

    /**
     * A null argument makes the map return null, so the chained get throws NullPointerException.
     */
    public static ItemPWRFuel fuel(ItemPWRFuel.EnumPWRFuel f)          { return FUEL.get(f).get(); }
    public static ItemPWRFuelSpent hot(ItemPWRFuel.EnumPWRFuel f)       { return HOT.get(f).get(); }
    public static ItemPWRFuelSpent depleted(ItemPWRFuel.EnumPWRFuel f)  { return DEPLETED.get(f).get(); }

    /**
     * Returns null for spent rods and for every other non-fresh item.
     */
    public static ItemPWRFuel.EnumPWRFuel fuelOf(net.minecraft.world.item.Item item) {
        return item instanceof ItemPWRFuel f ? f.fuel : null;
    }

    /** Spent PWR fuel rod; retains the fuel {@link ItemPWRFuel.EnumPWRFuel} it came from. */
    public static class ItemPWRFuelSpent extends CompatItem {
        public final ItemPWRFuel.EnumPWRFuel fuel;
        public ItemPWRFuelSpent(Item.Properties properties, ItemPWRFuel.EnumPWRFuel fuel) {
            super(properties);
            this.fuel = fuel;
        }
    }
    /**
     * Calling this does nothing itself, but it forces class initialization, which runs the static
     * registration block.
     */
    public static void init() {
    }
}
