/*
 * Registers plain items in the hbm namespace, one per id in IDS, and sorts them into part, nuke
 * and weapon lists. Registration runs during static initialisation, so the fields must keep their
 * textual order: ITEMS and IDS before ITEMS_BY_ID, and NUKE_IDS and WEAPON_IDS before the lists
 * built from them. register must then attach ITEMS to the mod event bus so the entries reach the
 * game registry.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmLegacyLoreParts {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Ids must be unique, because each one is registered as its own item and the register rejects
     * a repeated name.
     */
    public static final List<String> IDS = List.of(
            "undefined", "billet_schrabidium", "billet_gh336", "billet_australium",
            "billet_australium_lesser", "billet_australium_greater", "billet_balefire_gold", "billet_flashlead",
            "ball_resin", "ingot_polymer", "ingot_bakelite", "ingot_biorubber", "ingot_rubber",
            "ingot_pc", "ingot_pvc", "ingot_fiberglass", "bottle_mercury", "ingot_lanthanium",
            "ingot_actinium", "ingot_bismuth", "ingot_arsenic", "ingot_tantalium", "ingot_osmiridium",
            "crystal_schraranium", "crystal_schrabidium", "gem_sodalite", "gem_tantalium", "gem_volcanic",
            "gem_rad", "dust", "powder_power", "entanglement_kit",
            "rune_blank", "rune_isa", "rune_dagaz", "rune_hagalaz", "rune_jera", "rune_thurisaz",
            "cell_sas3", "canister_empty", "canister_napalm", "coin_creeper", "coin_radiation",
            "coin_maskman", "coin_worm", "coin_ufo", "pellet_cluster", "powder_fire", "pellet_gas",
            "magnetron", "missile_soyuz_lander", "ammo_dgk", "flame_pony", "flame_conspiracy",
            "flame_politics", "flame_opinion", "early_explosive_lenses", "explosive_lenses", "gadget_core",
            "boy_bullet", "boy_target", "man_core", "custom_tnt", "custom_nuke", "custom_hydro",
            "custom_amat", "custom_dirty", "custom_schrab", "custom_fall", "upgrade_template",
            "ingot_euphemium", "watch", "igniter", "crystal_horn", "crystal_charred",
            "book_secret", "burnt_bark"
    );

    /**
     * Map.copyOf makes the map unmodifiable and drops insertion order. For that reason the ordered
     * lists below are built by streaming IDS or the id lists, not this map.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();
    private static final List<String> NUKE_IDS = List.of(
            "custom_tnt", "custom_nuke", "custom_hydro", "custom_amat", "custom_dirty",
            "custom_schrab", "custom_fall"
    );
    private static final List<String> WEAPON_IDS = List.of("ammo_dgk");

    /**
     * Holds every id of IDS that is not a nuke or weapon id, in IDS order, so each id lands in
     * exactly one of the three lists.
     */
    public static final List<DeferredItem<Item>> PARTS = IDS.stream()
            .filter(id -> !NUKE_IDS.contains(id) && !WEAPON_IDS.contains(id))
            .map(ITEMS_BY_ID::get)
            .toList();
    /**
     * An id here that is not also in IDS has no map entry and would produce a null element.
     */
    public static final List<DeferredItem<Item>> NUKES = NUKE_IDS.stream()
            .map(ITEMS_BY_ID::get)
            .toList();
    public static final List<DeferredItem<Item>> WEAPONS = WEAPON_IDS.stream()
            .map(ITEMS_BY_ID::get)
            .toList();

    private HbmLegacyLoreParts() {
    }

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            items.put(id, ITEMS.registerSimpleItem(id));
        }
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
