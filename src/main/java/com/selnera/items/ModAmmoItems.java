/*
 * Registers the ammunition items in the "hbm" namespace through one deferred register, keeps each
 * as a public static handle, and groups them into the Weapons creative tab. When the class is
 * first initialized, its field initializers run in textual order, each adding one registration
 * through REG. The static block then hands the finished handles and the two item families to
 * ModTabs for HbmTab.WEAPONS, and init() exists only to force that initialization. The lookup
 * helpers ammo, standardAmmo and secretAmmo turn names into ids and return suppliers that consult
 * the global item registry only when called, so they can be built early but only resolve once
 * registration has happened.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.tool.ItemDesignatorArtyRange;
import com.selnera.items.weapon.ItemAmmoArty;
import com.selnera.items.weapon.ItemAmmoHIMARS;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * All ammo item registrations. Ammo items populate the Weapons tab as a group.
 */
public final class ModAmmoItems {

    /**
     * Private so the holder cannot be instantiated; everything it offers is static and set up
     * during class initialization.
     */
    private ModAmmoItems() {}

    /**
     * Every REG.item call below adds to this register, so this field and REG must stay declared
     * above all item fields: static initializers run top to bottom, and moving them lower would
     * hand Reg.of a null register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Single wrapper through which every item field, both families and the designator are
     * registered, so all of them share ITEMS and its "hbm" namespace.
     */
    private static final Reg REG = Reg.of(ITEMS);

    // Lazy lookup of an already registered ammo item by its id
    public static Supplier<Item> ammo(String id) {
        // The prefix check runs when the supplier is created, not when it is read. For example
        // "stone" throws at once, while "ammo_standard_stone" passes. The check is case-sensitive
        // and only checks the prefix, so it does not prove the id was ever registered.
        if (!id.startsWith("ammo_")) throw new IllegalArgumentException("Not an ammo id: " + id);
        // The lambda delays the registry lookup until get(), and each get repeats it, so a
        // supplier made before registration still finds the item later.
        return () -> BuiltInRegistries.ITEM.getValue(Ids.of("hbm", id));
    }

    /**
     * Maps an ammo enum constant name to its item id. For example "M357_FMJ" becomes
     * "ammo_standard_m357_fmj", the id of field m357_fmj, and "FEXT_FOAM" becomes
     * "ammo_fireext_foam". Every result starts with "ammo_", so the check in ammo never throws
     * from here, and a null name fails on toLowerCase.
     */
    public static Supplier<Item> standardAmmo(String enumName) {
        // Lowercasing with Locale.ROOT keeps the match independent of the default locale (a
        // Turkish locale would otherwise change how "I" lowercases), and it makes the case labels
        // match whatever case the caller passes.
        String id = switch (enumName.toLowerCase(Locale.ROOT)) {
            case "fext_water" -> "ammo_fireext";
            case "fext_foam"  -> "ammo_fireext_foam";
            case "fext_sand"  -> "ammo_fireext_sand";
            // Any name other than the three fire-extinguisher names gets the standard prefix, even
            // if no such item exists; unknown names are only noticed when the supplier is read.
            default           -> "ammo_standard_" + enumName.toLowerCase(Locale.ROOT);
        };
        return ammo(id);
    }

    /**
     * Same lowercasing as standardAmmo, with no special cases. For example "FOLLY_SM" becomes
     * "ammo_secret_folly_sm", the id of field folly_sm.
     */
    public static Supplier<Item> secretAmmo(String enumName) {
        return ammo("ammo_secret_" + enumName.toLowerCase(Locale.ROOT));
    }

    // DEBUG
    public static final RegistryObject<Item> ammo_debug = REG.item("ammo_debug").transform(Presets.sprite());

    // STANDARD
    public static final RegistryObject<Item> stone = REG.item("ammo_standard_stone").transform(Presets.sprite());
    /**
     * Each standard field registers one item under a literal id and applies the Presets.sprite()
     * transform. The field name is the id without "ammo_standard_", which is the form standardAmmo
     * rebuilds from an enum name, so renaming an id here breaks lookups by that name.
     */
    public static final RegistryObject<Item> stone_ap = REG.item("ammo_standard_stone_ap").transform(Presets.sprite());
    public static final RegistryObject<Item> stone_iron = REG.item("ammo_standard_stone_iron").transform(Presets.sprite());
    public static final RegistryObject<Item> stone_shot = REG.item("ammo_standard_stone_shot").transform(Presets.sprite());

    public static final RegistryObject<Item> m357_bp = REG.item("ammo_standard_m357_bp").transform(Presets.sprite());
    public static final RegistryObject<Item> m357_sp = REG.item("ammo_standard_m357_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> m357_fmj = REG.item("ammo_standard_m357_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> m357_jhp = REG.item("ammo_standard_m357_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> m357_ap = REG.item("ammo_standard_m357_ap").transform(Presets.sprite());
    public static final RegistryObject<Item> m357_express = REG.item("ammo_standard_m357_express").transform(Presets.sprite());
    public static final RegistryObject<Item> m44_bp = REG.item("ammo_standard_m44_bp").transform(Presets.sprite());
    public static final RegistryObject<Item> m44_sp = REG.item("ammo_standard_m44_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> m44_fmj = REG.item("ammo_standard_m44_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> m44_jhp = REG.item("ammo_standard_m44_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> m44_ap = REG.item("ammo_standard_m44_ap").transform(Presets.sprite());
    public static final RegistryObject<Item> m44_express = REG.item("ammo_standard_m44_express").transform(Presets.sprite());

    public static final RegistryObject<Item> p22_sp = REG.item("ammo_standard_p22_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> p22_fmj = REG.item("ammo_standard_p22_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> p22_jhp = REG.item("ammo_standard_p22_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> p22_ap = REG.item("ammo_standard_p22_ap").transform(Presets.sprite());

    public static final RegistryObject<Item> p9_sp = REG.item("ammo_standard_p9_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> p9_fmj = REG.item("ammo_standard_p9_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> p9_jhp = REG.item("ammo_standard_p9_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> p9_ap = REG.item("ammo_standard_p9_ap").transform(Presets.sprite());

    public static final RegistryObject<Item> r556_sp = REG.item("ammo_standard_r556_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> r556_fmj = REG.item("ammo_standard_r556_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> r556_jhp = REG.item("ammo_standard_r556_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> r556_ap = REG.item("ammo_standard_r556_ap").transform(Presets.sprite());

    public static final RegistryObject<Item> r762_sp = REG.item("ammo_standard_r762_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> r762_fmj = REG.item("ammo_standard_r762_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> r762_jhp = REG.item("ammo_standard_r762_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> r762_ap = REG.item("ammo_standard_r762_ap").transform(Presets.sprite());
    public static final RegistryObject<Item> r762_du = REG.item("ammo_standard_r762_du").transform(Presets.sprite());
    public static final RegistryObject<Item> r762_he = REG.item("ammo_standard_r762_he").transform(Presets.sprite());

    public static final RegistryObject<Item> bmg50_sp = REG.item("ammo_standard_bmg50_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> bmg50_fmj = REG.item("ammo_standard_bmg50_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> bmg50_jhp = REG.item("ammo_standard_bmg50_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> bmg50_ap = REG.item("ammo_standard_bmg50_ap").transform(Presets.sprite());
    public static final RegistryObject<Item> bmg50_du = REG.item("ammo_standard_bmg50_du").transform(Presets.sprite());
    public static final RegistryObject<Item> bmg50_he = REG.item("ammo_standard_bmg50_he").transform(Presets.sprite());

    public static final RegistryObject<Item> b75 = REG.item("ammo_standard_b75").transform(Presets.sprite());
    public static final RegistryObject<Item> b75_inc = REG.item("ammo_standard_b75_inc").transform(Presets.sprite());
    public static final RegistryObject<Item> b75_exp = REG.item("ammo_standard_b75_exp").transform(Presets.sprite());

    public static final RegistryObject<Item> g12_bp = REG.item("ammo_standard_g12_bp").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_bp_magnum = REG.item("ammo_standard_g12_bp_magnum").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_bp_slug = REG.item("ammo_standard_g12_bp_slug").transform(Presets.sprite());
    public static final RegistryObject<Item> g12 = REG.item("ammo_standard_g12").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_slug = REG.item("ammo_standard_g12_slug").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_flechette = REG.item("ammo_standard_g12_flechette").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_magnum = REG.item("ammo_standard_g12_magnum").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_explosive = REG.item("ammo_standard_g12_explosive").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_phosphorus = REG.item("ammo_standard_g12_phosphorus").transform(Presets.sprite());

    public static final RegistryObject<Item> g26_flare = REG.item("ammo_standard_g26_flare").transform(Presets.sprite());
    public static final RegistryObject<Item> g26_flare_supply = REG.item("ammo_standard_g26_flare_supply").transform(Presets.sprite());
    public static final RegistryObject<Item> g26_flare_weapon = REG.item("ammo_standard_g26_flare_weapon").transform(Presets.sprite());

    public static final RegistryObject<Item> g40_he = REG.item("ammo_standard_g40_he").transform(Presets.sprite());
    public static final RegistryObject<Item> g40_heat = REG.item("ammo_standard_g40_heat").transform(Presets.sprite());
    public static final RegistryObject<Item> g40_demo = REG.item("ammo_standard_g40_demo").transform(Presets.sprite());
    public static final RegistryObject<Item> g40_inc = REG.item("ammo_standard_g40_inc").transform(Presets.sprite());
    public static final RegistryObject<Item> g40_phosphorus = REG.item("ammo_standard_g40_phosphorus").transform(Presets.sprite());

    public static final RegistryObject<Item> rocket_he = REG.item("ammo_standard_rocket_he").transform(Presets.sprite());
    public static final RegistryObject<Item> rocket_heat = REG.item("ammo_standard_rocket_heat").transform(Presets.sprite());
    public static final RegistryObject<Item> rocket_demo = REG.item("ammo_standard_rocket_demo").transform(Presets.sprite());
    public static final RegistryObject<Item> rocket_inc = REG.item("ammo_standard_rocket_inc").transform(Presets.sprite());
    public static final RegistryObject<Item> rocket_phosphorus = REG.item("ammo_standard_rocket_phosphorus").transform(Presets.sprite());

    public static final RegistryObject<Item> flame_diesel = REG.item("ammo_standard_flame_diesel").transform(Presets.sprite());
    public static final RegistryObject<Item> flame_gas = REG.item("ammo_standard_flame_gas").transform(Presets.sprite());
    public static final RegistryObject<Item> flame_napalm = REG.item("ammo_standard_flame_napalm").transform(Presets.sprite());
    public static final RegistryObject<Item> flame_balefire = REG.item("ammo_standard_flame_balefire").transform(Presets.sprite());

    public static final RegistryObject<Item> capacitor = REG.item("ammo_standard_capacitor").transform(Presets.sprite());
    public static final RegistryObject<Item> capacitor_overcharge = REG.item("ammo_standard_capacitor_overcharge").transform(Presets.sprite());
    public static final RegistryObject<Item> capacitor_ir = REG.item("ammo_standard_capacitor_ir").transform(Presets.sprite());

    public static final RegistryObject<Item> tau_uranium = REG.item("ammo_standard_tau_uranium").transform(Presets.sprite());
    public static final RegistryObject<Item> coil_tungsten = REG.item("ammo_standard_coil_tungsten").transform(Presets.sprite());
    public static final RegistryObject<Item> coil_ferrouranium = REG.item("ammo_standard_coil_ferrouranium").transform(Presets.sprite());

    public static final RegistryObject<Item> nuke_standard = REG.item("ammo_standard_nuke_standard").transform(Presets.sprite());
    public static final RegistryObject<Item> nuke_demo = REG.item("ammo_standard_nuke_demo").transform(Presets.sprite());
    public static final RegistryObject<Item> nuke_high = REG.item("ammo_standard_nuke_high").transform(Presets.sprite());
    /**
     * Second name for the same handle as nuke_high, not a second registration. Only nuke_high is
     * passed to addToWeapons, so the item is handed to the tab once.
     */
    public static final RegistryObject<Item> ammo_standard_nuke_high = nuke_high;
    public static final RegistryObject<Item> nuke_tots = REG.item("ammo_standard_nuke_tots").transform(Presets.sprite());
    public static final RegistryObject<Item> nuke_hive = REG.item("ammo_standard_nuke_hive").transform(Presets.sprite());

    public static final RegistryObject<Item> g10 = REG.item("ammo_standard_g10").transform(Presets.sprite());
    public static final RegistryObject<Item> g10_shrapnel = REG.item("ammo_standard_g10_shrapnel").transform(Presets.sprite());
    public static final RegistryObject<Item> g10_du = REG.item("ammo_standard_g10_du").transform(Presets.sprite());
    public static final RegistryObject<Item> g10_slug = REG.item("ammo_standard_g10_slug").transform(Presets.sprite());
    public static final RegistryObject<Item> g10_explosive = REG.item("ammo_standard_g10_explosive").transform(Presets.sprite());

    public static final RegistryObject<Item> p45_sp = REG.item("ammo_standard_p45_sp").transform(Presets.sprite());
    public static final RegistryObject<Item> p45_fmj = REG.item("ammo_standard_p45_fmj").transform(Presets.sprite());
    public static final RegistryObject<Item> p45_jhp = REG.item("ammo_standard_p45_jhp").transform(Presets.sprite());
    public static final RegistryObject<Item> p45_ap = REG.item("ammo_standard_p45_ap").transform(Presets.sprite());
    public static final RegistryObject<Item> p45_du = REG.item("ammo_standard_p45_du").transform(Presets.sprite());

    public static final RegistryObject<Item> ct_hook = REG.item("ammo_standard_ct_hook").transform(Presets.sprite());
    public static final RegistryObject<Item> ct_mortar = REG.item("ammo_standard_ct_mortar").transform(Presets.sprite());
    public static final RegistryObject<Item> ct_mortar_charge = REG.item("ammo_standard_ct_mortar_charge").transform(Presets.sprite());

    public static final RegistryObject<Item> nuke_balefire = REG.item("ammo_standard_nuke_balefire").transform(Presets.sprite());

    /**
     * Declared apart from the other bmg50 fields, but the static block lists it with them after
     * bmg50_he.
     */
    public static final RegistryObject<Item> bmg50_sm = REG.item("ammo_standard_bmg50_sm").transform(Presets.sprite());

    // SECRET
    public static final RegistryObject<Item> folly_sm = REG.item("ammo_secret_folly_sm").transform(Presets.sprite());
    /**
     * None of the secret fields is passed to addToWeapons, so the static block does not put them
     * in the Weapons tab. They are still registered and can be found with secretAmmo.
     */
    public static final RegistryObject<Item> folly_nuke = REG.item("ammo_secret_folly_nuke").transform(Presets.sprite());
    public static final RegistryObject<Item> m44_equestrian = REG.item("ammo_secret_m44_equestrian").transform(Presets.sprite());
    public static final RegistryObject<Item> g12_equestrian = REG.item("ammo_secret_g12_equestrian").transform(Presets.sprite());
    public static final RegistryObject<Item> bmg50_equestrian = REG.item("ammo_secret_bmg50_equestrian").transform(Presets.sprite());
    public static final RegistryObject<Item> p35_800 = REG.item("ammo_secret_p35_800").transform(Presets.sprite());
    public static final RegistryObject<Item> bmg50_black = REG.item("ammo_secret_bmg50_black").transform(Presets.sprite());
    public static final RegistryObject<Item> p35_800_bl = REG.item("ammo_secret_p35_800_bl").transform(Presets.sprite());

    // FIREEXT
    public static final RegistryObject<Item> fext_water = REG.item(ItemAmmoEnums.AmmoFireExt.WATER.getInternalName()).transform(Presets.sprite());
    /**
     * These ids come from the enum's getInternalName rather than literals, while standardAmmo
     * hard-codes "ammo_fireext", "ammo_fireext_foam" and "ammo_fireext_sand". Both must stay equal
     * for lookups by enum name to resolve.
     */
    public static final RegistryObject<Item> fext_foam = REG.item(ItemAmmoEnums.AmmoFireExt.FOAM.getInternalName()).transform(Presets.sprite());
    public static final RegistryObject<Item> fext_sand = REG.item(ItemAmmoEnums.AmmoFireExt.SAND.getInternalName()).transform(Presets.sprite());

    // SHELL
    public static final RegistryObject<Item> shell_normal = REG.item(ItemAmmoEnums.Ammo240Shell.STOCK.getInternalName()).transform(Presets.sprite());
    /**
     * Shell ids also come from Ammo240Shell internal names. No lookup helper here maps shell enum
     * names, so these are reached through the fields.
     */
    public static final RegistryObject<Item> shell_explosive = REG.item(ItemAmmoEnums.Ammo240Shell.EXPLOSIVE.getInternalName()).transform(Presets.sprite());
    public static final RegistryObject<Item> shell_ap = REG.item(ItemAmmoEnums.Ammo240Shell.APFSDS_T.getInternalName()).transform(Presets.sprite());
    public static final RegistryObject<Item> shell_du = REG.item(ItemAmmoEnums.Ammo240Shell.APFSDS_DU.getInternalName()).transform(Presets.sprite());
    public static final RegistryObject<Item> shell_w9 = REG.item(ItemAmmoEnums.Ammo240Shell.W9.getInternalName()).transform(Presets.sprite());

    // ----- Multi-item families -----
    public static final ItemFamily<ItemAmmoHIMARS.HIMARSRocketType, ItemAmmoHIMARS> ammo_himars =
            ItemFamily.of(ItemAmmoHIMARS.HIMARSRocketType.class,
                    tp -> REG.item("ammo_himars_" + tp.name, p -> new ItemAmmoHIMARS(p, tp)));

    /**
     * One item per ArtilleryShellType constant, registered under the type's name with no prefix
     * and given the sprite path "hbm:items/" plus that name; a type named "foo" would get id "foo"
     * and sprite "hbm:items/foo". The HIMARS family above instead prefixes "ammo_himars_" and
     * applies no transform.
     */
    public static final ItemFamily<ItemAmmoArty.ArtilleryShellType, ItemAmmoArty> ammo_arty =
            ItemFamily.of(ItemAmmoArty.ArtilleryShellType.class,
                    tp -> REG.item(tp.name, p -> new ItemAmmoArty(p, tp)).transform(Presets.sprite("hbm:items/" + tp.name)));

    /**
     * Typed as the subclass so callers get ItemDesignatorArtyRange without a cast. It uses the
     * handheld preset rather than the sprite one and is passed to the Weapons tab as the last
     * argument of the first addToWeapons call.
     */
    public static final RegistryObject<ItemDesignatorArtyRange> designator_arty_range =
            REG.item("designator_arty_range", ItemDesignatorArtyRange::new).transform(Presets.handheld());

    static {
        // This block comes after every field initializer in the source, so all handles passed here
        // are already assigned. Placing it above a field would pass null for that field.
        addToWeapons(ammo_debug,
                stone, stone_ap, stone_iron, stone_shot,
                m357_bp, m357_sp, m357_fmj, m357_jhp, m357_ap, m357_express,
                m44_bp, m44_sp, m44_fmj, m44_jhp, m44_ap, m44_express,
                p22_sp, p22_fmj, p22_jhp, p22_ap,
                p9_sp, p9_fmj, p9_jhp, p9_ap,
                r556_sp, r556_fmj, r556_jhp, r556_ap,
                r762_sp, r762_fmj, r762_jhp, r762_ap, r762_du, r762_he,
                bmg50_sp, bmg50_fmj, bmg50_jhp, bmg50_ap, bmg50_du, bmg50_he, bmg50_sm,
                b75, b75_inc, b75_exp,
                g12_bp, g12_bp_magnum, g12_bp_slug, g12, g12_slug, g12_flechette, g12_magnum, g12_explosive, g12_phosphorus,
                g26_flare, g26_flare_supply, g26_flare_weapon,
                g40_he, g40_heat, g40_demo, g40_inc, g40_phosphorus,
                rocket_he, rocket_heat, rocket_demo, rocket_inc, rocket_phosphorus,
                flame_diesel, flame_gas, flame_napalm, flame_balefire,
                capacitor, capacitor_overcharge, capacitor_ir,
                tau_uranium, coil_tungsten, coil_ferrouranium,
                nuke_standard, nuke_demo, nuke_high, nuke_tots, nuke_hive, nuke_balefire,
                g10, g10_shrapnel, g10_du, g10_slug, g10_explosive,
                p45_sp, p45_fmj, p45_jhp, p45_ap, p45_du,
                ct_hook, ct_mortar, ct_mortar_charge,
                shell_normal, shell_explosive, shell_ap, shell_du, shell_w9,
                designator_arty_range);
        // The fire-extinguisher items are handed over in their own call, after the main list.
        addToWeapons(fext_water, fext_foam, fext_sand);
        // The bound method reference reads ammo_himars now, so that field must already be set, but
        // stacks() itself runs only when ModTabs calls it.
        ModTabs.addStacksTo(HbmTab.WEAPONS, ammo_himars::stacks);
        // The artillery family is handed over the same way, after the HIMARS family.
        ModTabs.addStacksTo(HbmTab.WEAPONS, ammo_arty::stacks);
    }

    @SafeVarargs
    private static void addToWeapons(RegistryObject<? extends Item>... entries) {
        // Each entry goes to HbmTab.WEAPONS in the order the arguments are given.
        for (RegistryObject<? extends Item> e : entries) ModTabs.addTo(HbmTab.WEAPONS, e);
    }

    /**
     * Calling any static method runs the class's initialization once per class loader: every
     * registration above, then the static block. Later calls do nothing. Reading a static field
     * such as ITEMS has the same effect, so this is needed only when nothing else touches the
     * class first.
     */
    public static void init() { /* triggers static block */ }
}
