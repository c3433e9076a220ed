/*
 * Registers the medicine and consumable items under "hbm" through three private helpers. Each
 * helper creates its item with the registry path passed to the constructor, applies any
 * properties, and adds the result to a creative tab when one is given. The public fields chain a
 * sprite or handheld preset onto the handle each helper returns. Field initializers run in textual
 * order, so REG must stay above the first field that calls a helper, while the helpers are static
 * methods and may sit anywhere. Calling init() loads the class and so performs every registration.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.food.ItemPill;
import com.selnera.items.special.ItemConsumable;
import com.selnera.items.special.ItemSimpleConsumable;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatConsumables;

import java.util.List;

/** Drugs, syringes, medical, and consumables. */
public final class ModMedicineItems {

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModMedicineItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must be initialized before any field below calls pill, consumable or simple, since all three
     * register through it.
     */
    private static final Reg REG = Reg.of(ITEMS);

    // ================= drugs / medical =================

    /** An always-edible pill; added to {@code tab} unless it is null. */
    private static Registrar.Handle<ItemPill> pill(String path, HbmTab tab) {
        // Properties come from CompatConsumables.foodAlwaysEdible with the arguments 0, 0.0f and
        // an empty list, so every pill shares the same food settings.
        Registrar.Handle<ItemPill> h = REG.item(path,
                p -> new ItemPill(p, path),
                p -> CompatConsumables.foodAlwaysEdible(p, 0, 0.0f, List.of()));
        // A null tab only skips the tab entry; the item is registered either way.
        if (tab != null) ModTabs.addTo(tab, h);
        return h;
    }

    /** A custom consumable; added to {@code tab} unless it is null. Stack-of-one when {@code stackOne}. */
    private static Registrar.Handle<ItemConsumable> consumable(String path, HbmTab tab, boolean stackOne) {
        // The stack limit is set to one only when stackOne is true; otherwise the properties pass
        // through unchanged. jetpack_tank, cbt_device and euphemium_stopper pass true, and the
        // syringes and med_bag pass false.
        Registrar.Handle<ItemConsumable> h = REG.item(path,
                p -> new ItemConsumable(p, path),
                p -> stackOne ? p.stacksTo(1) : p);
        if (tab != null) ModTabs.addTo(tab, h);
        return h;
    }

    /** A simple consumable; added to {@code tab} unless it is null. */
    private static Registrar.Handle<ItemSimpleConsumable> simple(String path, HbmTab tab) {
        // Unlike the other two helpers, this one passes no properties function.
        Registrar.Handle<ItemSimpleConsumable> h = REG.item(path, p -> new ItemSimpleConsumable(p, path));
        if (tab != null) ModTabs.addTo(tab, h);
        return h;
    }

    // Empty IV bag
    public static final RegistryObject<ItemSimpleConsumable> iv_empty = simple("iv_empty", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());

    // Syringes
    public static final RegistryObject<ItemConsumable> syringe_awesome = consumable("syringe_awesome", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    /**
     * Like syringe_awesome, every syringe uses the handheld preset, while all other items in this
     * class use the sprite preset.
     */
    public static final RegistryObject<ItemConsumable> syringe_antidote = consumable("syringe_antidote", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    public static final RegistryObject<ItemConsumable> syringe_poison = consumable("syringe_poison", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    public static final RegistryObject<ItemConsumable> syringe_metal_medx = consumable("syringe_metal_medx", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    public static final RegistryObject<ItemConsumable> syringe_metal_psycho = consumable("syringe_metal_psycho", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    public static final RegistryObject<ItemConsumable> syringe_metal_stimpak = consumable("syringe_metal_stimpak", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    public static final RegistryObject<ItemConsumable> syringe_metal_super = consumable("syringe_metal_super", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    public static final RegistryObject<ItemConsumable> syringe_taint = consumable("syringe_taint", HbmTab.CONSUMABLES, false)
            .transform(Presets.handheld());
    // Not in any creative tab.
    public static final RegistryObject<ItemConsumable> syringe_mkunicorn = consumable("syringe_mkunicorn", null, false)
            .transform(Presets.handheld());

    /**
     * Built through the same consumable call as the syringes, but drawn with the sprite preset.
     */
    public static final RegistryObject<ItemConsumable> med_bag = consumable("med_bag", HbmTab.CONSUMABLES, false)
            .transform(Presets.sprite());

    // Pills
    public static final RegistryObject<ItemPill> radx = pill("radx", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    /**
     * Each pill here, chocolate included, gets identical food properties from pill(); only the
     * path handed to ItemPill differs.
     */
    public static final RegistryObject<ItemPill> siox = pill("siox", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> pill_herbal = pill("pill_herbal", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> xanax = pill("xanax", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> fmn = pill("fmn", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> five_htp = pill("five_htp", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> pill_iodine = pill("pill_iodine", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> plan_c = pill("plan_c", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> pill_red = pill("pill_red", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPill> chocolate = pill("chocolate", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());

    // RadAway
    public static final RegistryObject<ItemSimpleConsumable> radaway = simple("radaway", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    /**
     * The RadAway variants are simple consumables with default properties and stack limits.
     */
    public static final RegistryObject<ItemSimpleConsumable> radaway_strong = simple("radaway_strong", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemSimpleConsumable> radaway_flush = simple("radaway_flush", HbmTab.CONSUMABLES)
            .transform(Presets.sprite());

    // Jetpack / CBT / euphemium
    public static final RegistryObject<ItemConsumable> jetpack_tank = consumable("jetpack_tank", HbmTab.CONSUMABLES, true)
            .transform(Presets.sprite());
    /**
     * Like jetpack_tank above, cbt_device stacks to one.
     */
    public static final RegistryObject<ItemConsumable> cbt_device = consumable("cbt_device", HbmTab.CONSUMABLES, true)
            .transform(Presets.sprite());
    // Not in any creative tab.
    public static final RegistryObject<ItemConsumable> euphemium_stopper = consumable("euphemium_stopper", null, true)
            .transform(Presets.sprite());

    /**
     * The body is empty; calling it loads the class and runs every registration above.
     */
    public static void init() {}
}
