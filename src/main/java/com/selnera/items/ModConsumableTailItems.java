/*
 * Registers drink items and a bottle opener in the hbm item register and adds each one to the
 * consumables tab. The can, bottle and drink helpers differ only in the ItemEnergy.Container they
 * pass. Each helper uses the id twice, as the registry name and as a constructor argument, then
 * applies the plain sprite and adds the tab entry. The bottle opener is a single-stack
 * WeaponSpecial of kind BOTTLE_OPENER, built on the OPENER tier and shown with the handheld model.
 * All of these are static fields, created in textual order when init loads the class.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.special.ItemEnergy;
import com.selnera.items.tool.WeaponSpecial;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ToolTier;

/**
 * Consumable drinks ({@link ItemEnergy}: cans, bottles and container-less
 * drinks) plus the bottle opener, each registered as {@code hbm:<id>} on the
 * consumables tab.
 */
public final class ModConsumableTailItems {

    private ModConsumableTailItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * REG sits above every field that calls it, because static initializers run top to bottom and
     * a later REG would still be null.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /** A drink in a can ({@link ItemEnergy.Container#CAN}). */
    private static RegistryObject<ItemEnergy> can(String id) {
        // The id is captured by the factory lambda, so the item receives the same string it is
        // registered under.
        RegistryObject<ItemEnergy> item = REG.item(id, p -> new ItemEnergy(p, id, ItemEnergy.Container.CAN))
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, item);
        return item;
    }

    /** A drink in a bottle ({@link ItemEnergy.Container#BOTTLE}). */
    private static RegistryObject<ItemEnergy> bottle(String id) {
        RegistryObject<ItemEnergy> item = REG.item(id, p -> new ItemEnergy(p, id, ItemEnergy.Container.BOTTLE))
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, item);
        return item;
    }

    /** A drink without a container ({@link ItemEnergy.Container#NONE}). */
    private static RegistryObject<ItemEnergy> drink(String id) {
        RegistryObject<ItemEnergy> item = REG.item(id, p -> new ItemEnergy(p, id, ItemEnergy.Container.NONE))
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, item);
        return item;
    }

    /** Tool tier of the bottle opener. */
    public static final ToolTier OPENER = new ToolTier(1, 250, 1.5F, 0.5F, 200, null);

    /**
     * OPENER is declared above this field, so it is already set whenever the factory lambda runs.
     */
    public static final RegistryObject<WeaponSpecial> bottle_opener = REG.item("bottle_opener",
            p -> new WeaponSpecial(p, OPENER, WeaponSpecial.Kind.BOTTLE_OPENER),
            p -> p.stacksTo(1)).transform(Presets.handheld());

    static {
        // This block runs after bottle_opener is assigned and before any drink field, so the
        // opener's tab entry is added before those of the drinks.
        ModTabs.addTo(HbmTab.CONSUMABLES, bottle_opener);
    }

    public static final RegistryObject<ItemEnergy> can_smart = can("can_smart");
    public static final RegistryObject<ItemEnergy> can_creature = can("can_creature");
    public static final RegistryObject<ItemEnergy> can_redbomb = can("can_redbomb");
    public static final RegistryObject<ItemEnergy> can_mrsugar = can("can_mrsugar");
    public static final RegistryObject<ItemEnergy> can_overcharge = can("can_overcharge");
    public static final RegistryObject<ItemEnergy> can_luna = can("can_luna");
    public static final RegistryObject<ItemEnergy> can_bepis = can("can_bepis");
    public static final RegistryObject<ItemEnergy> can_breen = can("can_breen");
    public static final RegistryObject<ItemEnergy> can_mug = can("can_mug");
    public static final RegistryObject<ItemEnergy> bottle_nuka = bottle("bottle_nuka");
    public static final RegistryObject<ItemEnergy> bottle_cherry = bottle("bottle_cherry");
    public static final RegistryObject<ItemEnergy> bottle_quantum = bottle("bottle_quantum");
    public static final RegistryObject<ItemEnergy> bottle_sparkle = bottle("bottle_sparkle");
    public static final RegistryObject<ItemEnergy> bottle_rad = bottle("bottle_rad");
    /**
     * The bottle2_ ids still go through bottle, so they use the BOTTLE container like the other
     * bottles.
     */
    public static final RegistryObject<ItemEnergy> bottle2_korl = bottle("bottle2_korl");
    public static final RegistryObject<ItemEnergy> bottle2_fritz = bottle("bottle2_fritz");
    /**
     * Both coffees use drink and therefore Container.NONE, unlike the cans and bottles above.
     */
    public static final RegistryObject<ItemEnergy> coffee = drink("coffee");
    public static final RegistryObject<ItemEnergy> coffee_radium = drink("coffee_radium");

    /** Forces class load so the static {@code REG} items register. */
    public static void init() {}

}
