/*
 * Registers four padlock tiers and a counterfeit key kit, each stacking to one, with a double tier
 * value passed to ItemLock. The static block adds the key kit and three padlocks to the
 * consumables tab. The unbreakable padlock is registered but not added to any tab. init() only
 * loads the class.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.tool.ItemCounterfeitKeys;
import com.selnera.items.tool.ItemLock;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/** Locks (padlock tiers, from 1.0 for the rusty one down to 0.0 for the unbreakable one)
 *  and counterfeit key kits. */
public final class ModSecurityItems {
    private ModSecurityItems() {}
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * The values fall 1.0, 0.1, 0.02 and 0.0 from rusty to unbreakable, and this number is the
     * only thing that tells the ItemLock tiers apart here.
     */
    public static final RegistryObject<ItemLock> padlock_rusty = REG.item("padlock_rusty",
            p -> new ItemLock(p, 1.0), p -> p.stacksTo(1)).transform(Presets.sprite());
    public static final RegistryObject<ItemLock> padlock = REG.item("padlock",
            p -> new ItemLock(p, 0.1), p -> p.stacksTo(1)).transform(Presets.sprite());
    public static final RegistryObject<ItemLock> padlock_reinforced = REG.item("padlock_reinforced",
            p -> new ItemLock(p, 0.02), p -> p.stacksTo(1)).transform(Presets.sprite());
    public static final RegistryObject<ItemLock> padlock_unbreakable = REG.item("padlock_unbreakable",
            p -> new ItemLock(p, 0.0), p -> p.stacksTo(1)).transform(Presets.sprite());
    /**
     * The kit uses the key_pair sprite rather than one named after its id.
     */
    public static final RegistryObject<ItemCounterfeitKeys> key_kit = REG.item("key_kit",
            ItemCounterfeitKeys::new, p -> p.stacksTo(1)).transform(Presets.sprite("hbm:items/key_pair"));

    static {
        // Runs after all five fields are initialized because the static block comes after them in
        // the class.
        ModTabs.addTo(HbmTab.CONSUMABLES, key_kit);
        ModTabs.addTo(HbmTab.CONSUMABLES, padlock_rusty);
        ModTabs.addTo(HbmTab.CONSUMABLES, padlock);
        ModTabs.addTo(HbmTab.CONSUMABLES, padlock_reinforced);
    }

    /** Idempotent; forces the class, and with it the registrations, to initialize. */
    public static void init() {}
}
