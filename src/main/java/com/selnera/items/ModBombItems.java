/*
 * Declares each bomb-assembly part as a public static field whose initializer registers it through
 * REG into ITEMS, so all of them are registered when the class is first initialized, in the order
 * the fields appear. Each chain sets the registry id, the constructor, the stack size, the sprite
 * preset and the tab, and the returned RegistryObject is what other code holds to reach the item.
 * The empty init() only forces that initialization.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.special.ItemCustomLore;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * Registry for the nuclear bomb-assembly parts. Every part is an {@linkplain ItemCustomLore}
 * with a {@link Presets#sprite()} model on the {@linkplain HbmTab#BOMBS} tab; all stack to 1
 * except {@code n2_charge}, which stacks to 12.
 */
public final class ModBombItems {
    /**
     * The class is never instantiated; it exists only for its static registrations.
     */
    private ModBombItems() {}

    /**
     * Must stay above every item field: static initializers run in text order, so moving it lower
     * would hand a null register to Reg.of and to the registrations before it.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Shared by every field below; each item() call adds one entry to ITEMS.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * The field name and the registry id differ; the string "gadget_explosive8" is the id, so
     * renaming the field leaves the registered item unchanged while editing the string does not.
     */
    public static final RegistryObject<ItemCustomLore> early_explosive_lenses = REG
            .item("gadget_explosive8", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> man_core = REG
            .item("man_core", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> man_igniter = REG
            .item("man_igniter", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);

    public static final RegistryObject<ItemCustomLore> gadget_wireing = REG
            .item("gadget_wireing", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> gadget_core = REG
            .item("gadget_core", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> boy_shielding = REG
            .item("boy_shielding", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> boy_target = REG
            .item("boy_target", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> boy_bullet = REG
            .item("boy_bullet", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> boy_propellant = REG
            .item("boy_propellant", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> boy_igniter = REG
            .item("boy_igniter", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    /**
     * Same split as above: this field is registered under the id "man_explosive8".
     */
    public static final RegistryObject<ItemCustomLore> explosive_lenses = REG
            .item("man_explosive8", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);

    public static final RegistryObject<ItemCustomLore> mike_core = REG
            .item("mike_core", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> mike_deut = REG
            .item("mike_deut", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> mike_cooling_unit = REG
            .item("mike_cooling_unit", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemCustomLore> tsar_core = REG
            .item("tsar_core", ItemCustomLore::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);

    /**
     * Adding a part means adding one more field like this one, and it takes part in registration
     * without any change to init().
     */
    public static final RegistryObject<ItemCustomLore> n2_charge = REG
            .item("n2_charge", ItemCustomLore::new, p -> p.stacksTo(12)).transform(Presets.sprite()).tab(HbmTab.BOMBS);

    /** Forces class-load (registers all bomb-assembly parts). */
    public static void init() {
    }
}
