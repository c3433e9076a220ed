/*
 * Resolves legacy ids that were split by metadata into the separate item ids that replace them,
 * adding the "hbm:" namespace on the way out. Each of lookup, members and isSplit goes through
 * table(), which on first use maps every split path to an array whose index is the metadata value.
 * The arrays come from enum constants in declaration order, from literal lists, from a prefix
 * joined to listed names, or from the block declarations' trinket helper. A null slot counts as
 * unmapped, and no caller gets the raw table.
 */
package com.selnera.items;

import com.selnera.blocks.DecoCrateDeclarations;
import com.selnera.blocks.generic.BlockBobble;
import com.selnera.blocks.generic.BlockPlushie;
import com.selnera.blocks.generic.BlockSnowglobe;
import com.selnera.items.machine.ItemPACoil;
import com.selnera.items.machine.ItemPileRodMK2;
import com.selnera.items.machine.ItemSatellite;
import com.selnera.items.special.ItemHolotapeImage;
import com.selnera.items.special.ItemWasteStorage;
import com.selnera.items.tool.ItemGuideBook;
import com.selnera.items.weapon.ItemAmmoArty;
import com.selnera.items.weapon.ItemAmmoHIMARS;
import com.selnera.items.weapon.sedna.factory.GunFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import org.jspecify.annotations.Nullable;

/**
 * Maps a legacy metadata-split id and its metadata value to the item id that replaces it. The
 * table is built lazily on first use.
 */
public final class LegacyMetaIds {
    private LegacyMetaIds() {}

    /**
     * Left null until the first table() call and assigned only once the map is filled.
     */
    private static volatile @Nullable Map<String, String[]> table;

    /** The namespaced target id for a ({@code path}, {@code metadata}) pair, or null when unmapped. */
    public static @Nullable String lookup(String path, int metadata) {
        // A path with no entry is not a split id, so this yields null rather than guessing an id.
        String[] ids = table().get(path);
        if (ids == null) return null;
        // Out-of-range metadata is unmapped, not an error: clay_tablet has two slots, so metadata
        // 2 or -1 returns null, and metadata 1 returns "hbm:clay_tablet_1".
        if (metadata < 0 || metadata >= ids.length || ids[metadata] == null) return null;
        return "hbm:" + ids[metadata];
    }

    /** Every namespaced id a split path maps to, in metadata order; empty for an unknown path. */
    public static List<String> members(String path) {
        String[] ids = table().get(path);
        if (ids == null) return List.of();
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            // Skipping null slots keeps "hbm:null" out of the list, so its size can be smaller
            // than the array and its indices need not match metadata.
            if (id != null) out.add("hbm:" + id);
        }
        return out;
    }

    /** Whether {@code path} is a metadata-split id. */
    public static boolean isSplit(String path) { return table().containsKey(path); }

    private static Map<String, String[]> table() {
        Map<String, String[]> t = table;
        // Concurrent first calls may each build their own map; since each build does the same
        // work, whichever one is published holds the same entries.
        if (t != null) return t;
        t = new HashMap<>();

        // --- subtype families: metadata → item name ---
        t.put("ammo_arty", names(ItemAmmoArty.ArtilleryShellType.values(), c -> c.name));
        // Unlike ammo_arty, whose shell type's name field is already the full id, each rocket
        // type's name field gets the "ammo_himars_" prefix.
        t.put("ammo_himars", names(ItemAmmoHIMARS.HIMARSRocketType.values(), c -> "ammo_himars_" + c.name));
        t.put("satellite", lower("satellite", ItemSatellite.EnumSatType.values()));
        // Literal ids whose position is their metadata: metadata 2 gives "missile_soyuz_2".
        t.put("missile_soyuz", new String[]{"missile_soyuz_0", "missile_soyuz_1", "missile_soyuz_2"});
        t.put("pile_rod", lower("pile_rod_mk2", ItemPileRodMK2.EnumPileRod.values()));
        t.put("pa_coil", lower("pa_coil", ItemPACoil.EnumCoilType.values()));
        t.put("holotape_image", lower("holotape_image", ItemHolotapeImage.EnumHoloImage.values()));
        t.put("book_guide", lower("book_guide", ItemGuideBook.BookType.values()));
        t.put("weapon_mod_test", lower("weapon_mod_test", GunFactory.EnumModTest.values()));
        t.put("weapon_mod_generic", lower("weapon_mod_generic", GunFactory.EnumModGeneric.values()));
        t.put("weapon_mod_special", lower("weapon_mod_special", GunFactory.EnumModSpecial.values()));
        t.put("weapon_mod_caliber", lower("weapon_mod_caliber", GunFactory.EnumModCaliber.values()));

        // --- two-item families: meta 0 → first name, 1 → second ---
        t.put("clay_tablet", new String[]{"clay_tablet", "clay_tablet_1"});
        t.put("blueprint_folder", new String[]{"blueprint_folder", "blueprint_folder_discover"});
        t.put("gear_large", new String[]{"gear_large", "gear_large_steel"});
        t.put("ammo_container", new String[]{"ammo_container", "ammo_container_alt"});

        // --- listed families: the array order is the metadata order ---
        t.put("ingot_u238m2", new String[]{"ingot_u238m2", "hs_elements", "hs_arsenic", "hs_vault"});
        // The listed order fixes the metadata: index 3 is "light_blue", so metadata 3 maps to
        // "concrete_light_blue".
        t.put("concrete_colored", prefixed("concrete_", "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "silver", "cyan", "purple", "blue", "brown", "green", "red", "black"));
        t.put("concrete_colored_ext", prefixed("concrete_ext_", "machine", "machine_stripe", "indigo", "purple", "pink", "hazard", "sand", "bronze"));
        t.put("lightstone", prefixed("lightstone_", "unrefined", "tile", "bricks", "bricks_chiseled", "chiseled"));
        t.put("steel_scaffold", new String[]{"steel_scaffold", "steel_scaffold_red", "steel_scaffold_white", "steel_scaffold_yellow"});
        // Members here share no common prefix with the split path, so meta 0 resolves to
        // "hbm:pile_loader", not a "pile_device" id.
        t.put("pile_device", new String[]{"pile_loader", "pile_vent", "pile_control"});

        t.put("wand_structure", new String[]{"wand_structure", "wand_structure_load"});

        // --- families whose ids follow the block's enum ---
        t.put("bobblehead", DecoCrateDeclarations.trinketIds("bobblehead", BlockBobble.BobbleType.VALUES));
        t.put("plushie", DecoCrateDeclarations.trinketIds("plushie", BlockPlushie.PlushieType.VALUES));
        t.put("snowglobe", DecoCrateDeclarations.trinketIds("snowglobe", BlockSnowglobe.SnowglobeType.VALUES));

        // --- block variant families ---
        t.put("vending_machine", new String[]{"vending_machine", "vending_machine_snacks"});
        t.put("filing_cabinet", new String[]{"filing_cabinet_green", "filing_cabinet_steel"});
        t.put("glyphid_base", new String[]{"glyphid_base", "glyphid_base_infested", "glyphid_base_rad"});
        t.put("glyphid_spawner", new String[]{"glyphid_spawner", "glyphid_spawner_infested", "glyphid_spawner_rad"});

        // --- waste families: the class enum gives the id suffix ---
        for (String base : new String[]{"nuclear_waste_long", "nuclear_waste_long_tiny",
                "nuclear_waste_long_depleted", "nuclear_waste_long_depleted_tiny"}) {
            // All four long-waste bases share one enum, so the same metadata picks the same waste
            // class in each; only the prefix differs.
            t.put(base, lower(base, ItemWasteStorage.LongWasteClass.values()));
        }
        for (String base : new String[]{"nuclear_waste_short", "nuclear_waste_short_tiny",
                "nuclear_waste_short_depleted", "nuclear_waste_short_depleted_tiny"}) {
            t.put(base, lower(base, ItemWasteStorage.ShortWasteClass.values()));
        }
        // Assigning the volatile field after every put means a reader that sees a non-null table
        // also sees all of its entries.
        table = t;
        return t;
    }

    private static <E extends Enum<E>> String[] names(E[] values, Function<E, String> id) {
        String[] ids = new String[values.length];
        // values() is in declaration order, so index i is the constant's ordinal and metadata
        // equals that ordinal.
        for (int i = 0; i < values.length; i++) ids[i] = id.apply(values[i]);
        return ids;
    }

    private static String[] lower(String base, Enum<?>[] values) {
        String[] ids = new String[values.length];
        // Locale.ROOT keeps the lowercasing independent of the default locale, so a constant named
        // FOO under base "pa_coil" always becomes "pa_coil_foo".
        for (int i = 0; i < values.length; i++) ids[i] = base + "_" + values[i].name().toLowerCase(Locale.ROOT);
        return ids;
    }

    private static String[] prefixed(String prefix, String... names) {
        String[] ids = new String[names.length];
        for (int i = 0; i < names.length; i++) ids[i] = prefix + names[i];
        return ids;
    }
}
