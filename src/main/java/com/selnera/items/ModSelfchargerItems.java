/*
 * Registers seven self-charging batteries, each a single-stack item with a fixed charge per tick,
 * a plain sprite and a place in the control tab.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemSelfcharger;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/** Self-charging battery series, ordered by charge rate. */
public final class ModSelfchargerItems {
    private ModSelfchargerItems() {}
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Rates run 5, 25, 100, 500, 2500, 5000 and 10000, and each one is at least double the rate
     * before it.
     */
    public static final RegistryObject<ItemSelfcharger> battery_sc_uranium = register("battery_sc_uranium", 5);
    public static final RegistryObject<ItemSelfcharger> battery_sc_technetium = register("battery_sc_technetium", 25);
    public static final RegistryObject<ItemSelfcharger> battery_sc_plutonium = register("battery_sc_plutonium", 100);
    public static final RegistryObject<ItemSelfcharger> battery_sc_polonium = register("battery_sc_polonium", 500);
    public static final RegistryObject<ItemSelfcharger> battery_sc_gold = register("battery_sc_gold", 2500);
    public static final RegistryObject<ItemSelfcharger> battery_sc_lead = register("battery_sc_lead", 5000);
    public static final RegistryObject<ItemSelfcharger> battery_sc_americium = register("battery_sc_americium", 10000);

    private static RegistryObject<ItemSelfcharger> register(String name, long chargePerTick) {
        // The stack size is set on the properties inside the constructor argument, not through a
        // separate properties function as the other registries here do.
        return REG.item(name, p -> new ItemSelfcharger(p.stacksTo(1), chargePerTick))
                .transform(Presets.sprite())
                .tab(HbmTab.CONTROL);
    }

    /** Idempotent; forces the class, and with it the registrations, to initialize. */
    public static void init() {}
}
