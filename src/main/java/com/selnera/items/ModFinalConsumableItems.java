/*
 * Registers the remaining food, tool, energy, music-disc and crafting-material items into one
 * shared item register, all of it during static initialization of the class. Each item goes
 * through reg, which registers a factory and a properties transform, lists the result in a
 * creative tab when one is given, and records the id in IDS; the helpers food, and, apple, soup,
 * record and plain build the usual argument sets. Static blocks loop over enum constants and name
 * arrays to register item families, and index them in CANNED, RECORDS and FLAT for lookup by food
 * type, song name or id. Java runs field initializers and static blocks in source order, so each
 * shared map must be declared above the code that fills it, and IDS ends up in declaration order.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.food.ItemAppleEuphemium;
import com.selnera.items.food.ItemAppleSchrabidium;
import com.selnera.items.food.ItemBDCL;
import com.selnera.items.food.ItemBowlFood;
import com.selnera.items.food.ItemCanteen;
import com.selnera.items.food.ItemConserve;
import com.selnera.items.food.ItemCottonCandy;
import com.selnera.items.food.ItemFlask;
import com.selnera.items.food.ItemModFood;
import com.selnera.items.food.ItemMuchoMango;
import com.selnera.items.food.ItemPancake;
import com.selnera.items.food.ItemSchnitzelVegan;
import com.selnera.items.food.ItemTemFlakes;
import com.selnera.items.food.ItemWaffle;
import com.selnera.items.machine.ItemBattery;
import com.selnera.items.machine.ItemFELCrystal;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.items.machine.ItemMuffler;
import com.selnera.items.machine.ItemStamp;
import com.selnera.items.special.ItemCigarette;
import com.selnera.items.special.ItemCustomLore;
import com.selnera.items.special.ItemEnergy;
import com.selnera.items.special.ItemPotatos;
import com.selnera.items.special.ItemRag;
import com.selnera.items.tool.ItemBalefireMatch;
import com.selnera.items.tool.ItemCraftingDegradation;
import com.selnera.items.tool.ItemFertilizer;
import com.selnera.items.tool.ItemFusionCore;
import com.selnera.items.tool.ItemMatch;
import com.selnera.items.tool.ItemPeas;
import com.selnera.items.tool.ItemRepairKit;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.sound.ModSounds;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatConsumables;
import dev.golem.core.world.Records;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

/**
 * Catch-all registry for the remaining consumables and materials:
 *  - all apple varieties: apple_lead[_ingot|_block], apple_schrabidium[_ingot|_block], apple_euphemium
 *  - soups / foods: glowing_stew, balefire_scrambled, balefire_and_ham, bomb_waffle, schnitzel_vegan,
 *    cotton_candy, ingot_smore, mucho_mango, pancake, tem_flakes{,_normal,_expensive}
 *  - canned species: canned_conserve_<foodtype>, one per conserve food type
 *  - fluids/items: canteen_vodka, chocolate_milk
 *  - drugs: cigarette, crackpipe, flask_infusion_shield
 *  - bdcl, peas, matchstick, balefire_and_steel, gun_kit_1/gun_kit_2, the record_* discs
 *  - misc: battery_potato, battery_potatos, cube_power, fusion_core, hev_battery, rag,
 *    powder_fertilizer, chemistry_set{,_boron}, ingot_electronium, laser_crystal_dnt,
 *    parts_legendary_tier1/2/3, briquette_* (3), all item_secret_*, all circuit_star_piece_*,
 *    all scrap_plastic_*, all circuit_star_component_*, upgrade_5g, upgrade_muffler,
 *    page_of_page1..8, stamp_book_printing1..8.
 */
public final class ModFinalConsumableItems {

    /**
     * Private so the class is only used through its static members.
     */
    private ModFinalConsumableItems() {}

    /**
     * The shared register that REG wraps; every item below is created through it under the
     * namespace string hbm.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * REG and IDS must stay above the first field that calls reg, because static initializers run
     * top to bottom and reg would otherwise see null and throw NullPointerException.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Holds every id passed to reg in registration order, including items that are on no creative
     * tab; reg appends without checking for repeats.
     */
    public static final List<String> IDS = new ArrayList<>();

    /**
     * Central path for every registration here: REG.item creates the entry from the factory and
     * the properties transform, then the handle is returned so the caller can chain transform with
     * a model preset.
     */
    private static <I extends Item> Registrar.Handle<I> reg(String id, HbmTab tab,
                                                            Function<Item.Properties, I> factory,
                                                            UnaryOperator<Item.Properties> props) {
        var ro = REG.item(id, factory, props);
        // A null tab leaves the item off every creative tab; apple_euphemium, record_glass and all
        // FLAT family items take this path.
        if (tab != null) ModTabs.addTo(tab, ro);
        IDS.add(id);
        return ro;
    }

    /**
     * For items that need no behaviour class of their own, so the factory is simply Item::new.
     */
    private static Registrar.Handle<Item> plain(String id, HbmTab tab, UnaryOperator<Item.Properties> props) {
        return reg(id, tab, Item::new, props);
    }

    /**
     * Returns a deferred transform instead of applying it at once, so it can be combined with and;
     * alwaysEdible chooses the CompatConsumables variant, and the effect list is always empty
     * here, e.g. food(6, 0.6F, false) for each soup.
     */
    private static UnaryOperator<Item.Properties> food(int nutrition, float saturation, boolean alwaysEdible) {
        return p -> alwaysEdible
                ? CompatConsumables.foodAlwaysEdible(p, nutrition, saturation, List.of())
                : CompatConsumables.food(p, nutrition, saturation, List.of());
    }

    /** Applies {@code first}, then {@code second}. */
    private static UnaryOperator<Item.Properties> and(UnaryOperator<Item.Properties> first,
                                                      UnaryOperator<Item.Properties> second) {
        // Order matters when both operators touch the same property; the apples apply food values
        // first and then set rarity on the result.
        return p -> second.apply(first.apply(p));
    }

    /** Apples: tiered rarity (uncommon/rare/epic). */
    private static final class Rarities {
        /**
         * Indexed by apple tier: tier 0 gives UNCOMMON, 1 gives RARE, 2 gives EPIC; any other tier
         * would throw ArrayIndexOutOfBoundsException when the properties are built.
         */
        static final Rarity[] APPLE_RARITY = {Rarity.UNCOMMON, Rarity.RARE, Rarity.EPIC};
    }

    /**
     * The lead flag selects both the item behaviour and one of two sprites, so the three apples of
     * each kind share a texture and differ by tier. Example: apple_schrabidium_ingot has tier 1,
     * so RARE rarity, always edible, 20 nutrition and 100F saturation, and the sprite
     * hbm:items/apple_schrabidium.
     */
    private static RegistryObject<ItemAppleSchrabidium> apple(String id, boolean lead, int tier,
                                                               int nutrition, float saturation) {
        return reg(id, HbmTab.CONSUMABLES, p -> new ItemAppleSchrabidium(p, lead, tier),
                and(food(nutrition, saturation, true), p -> p.rarity(Rarities.APPLE_RARITY[tier])))
                .transform(Presets.sprite(lead ? "hbm:items/apple_lead" : "hbm:items/apple_schrabidium"));
    }

    public static final RegistryObject<ItemAppleSchrabidium> apple_lead = apple("apple_lead", true, 0, 5, 0F);
    public static final RegistryObject<ItemAppleSchrabidium> apple_lead_ingot = apple("apple_lead_ingot", true, 1, 5, 0F);
    public static final RegistryObject<ItemAppleSchrabidium> apple_lead_block = apple("apple_lead_block", true, 2, 5, 0F);
    public static final RegistryObject<ItemAppleSchrabidium> apple_schrabidium = apple("apple_schrabidium", false, 0, 20, 100F);
    public static final RegistryObject<ItemAppleSchrabidium> apple_schrabidium_ingot = apple("apple_schrabidium_ingot", false, 1, 20, 100F);
    public static final RegistryObject<ItemAppleSchrabidium> apple_schrabidium_block = apple("apple_schrabidium_block", false, 2, 20, 100F);
    /**
     * Built directly with reg instead of apple: it sits on no creative tab, stacks to one and is
     * always EPIC, independent of the tier table.
     */
    public static final RegistryObject<ItemAppleEuphemium> apple_euphemium = reg("apple_euphemium", null, ItemAppleEuphemium::new,
            and(food(20, 100F, true), p -> p.stacksTo(1).rarity(Rarity.EPIC))).transform(Presets.sprite());

    /**
     * Every soup gets the same values: 6 nutrition, 0.6F saturation, a stack of one, and a bowl
     * left behind after use through usingConvertsTo.
     */
    private static RegistryObject<ItemBowlFood> soup(String id) {
        return reg(id, HbmTab.CONSUMABLES, ItemBowlFood::new,
                and(food(6, 0.6F, false), p -> CompatConsumables.usingConvertsTo(p.stacksTo(1), Items.BOWL)))
                .transform(Presets.sprite());
    }

    public static final RegistryObject<ItemBowlFood> glowing_stew = soup("glowing_stew");
    public static final RegistryObject<ItemBowlFood> balefire_scrambled = soup("balefire_scrambled");
    public static final RegistryObject<ItemBowlFood> balefire_and_ham = soup("balefire_and_ham");

    public static final RegistryObject<ItemWaffle> bomb_waffle = reg("bomb_waffle", HbmTab.CONSUMABLES, ItemWaffle::new, food(20, 0.6F, false))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemSchnitzelVegan> schnitzel_vegan = reg("schnitzel_vegan", HbmTab.CONSUMABLES, ItemSchnitzelVegan::new, food(0, 0.6F, false))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCottonCandy> cotton_candy = reg("cotton_candy", HbmTab.CONSUMABLES, ItemCottonCandy::new, food(5, 0.6F, true))
            .transform(Presets.handheld());
    public static final RegistryObject<ItemModFood> ingot_smore = reg("ingot_smore", HbmTab.MATERIALS, ItemModFood::new, food(10, 20F, false))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemMuchoMango> mucho_mango = reg("mucho_mango", HbmTab.CONSUMABLES, ItemMuchoMango::new, food(10, 0.6F, true))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemPancake> pancake = reg("pancake", HbmTab.CONSUMABLES, ItemPancake::new, food(20, 20F, true))
            .transform(Presets.sprite());
    /**
     * The three tem_flakes items differ only by the variant 0, 1 or 2 passed to ItemTemFlakes;
     * they share one sprite and give zero nutrition and saturation through their food properties.
     */
    public static final RegistryObject<ItemTemFlakes> tem_flakes = reg("tem_flakes", HbmTab.CONSUMABLES, p -> new ItemTemFlakes(p, 0), food(0, 0F, true))
            .transform(Presets.sprite("hbm:items/tem_flakes"));
    public static final RegistryObject<ItemTemFlakes> tem_flakes_normal = reg("tem_flakes_normal", HbmTab.CONSUMABLES, p -> new ItemTemFlakes(p, 1), food(0, 0F, true))
            .transform(Presets.sprite("hbm:items/tem_flakes"));
    public static final RegistryObject<ItemTemFlakes> tem_flakes_expensive = reg("tem_flakes_expensive", HbmTab.CONSUMABLES, p -> new ItemTemFlakes(p, 2), food(0, 0F, true))
            .transform(Presets.sprite("hbm:items/tem_flakes"));

    // --- canned_conserve_* (one item per conserve type) ----------------------------------
    private static final Map<ItemConserve.EnumFoodType, RegistryObject<ItemConserve>> CANNED = new EnumMap<>(ItemConserve.EnumFoodType.class);

    static {
        // Registers one item per enum constant, taking nutrition and saturation from the
        // constant's foodLevel and saturation fields. Locale.US keeps the lowercasing the same in
        // every system locale; a constant FOO becomes the id canned_conserve_foo with sprite
        // hbm:items/canned_foo.
        for (var type : ItemConserve.EnumFoodType.values()) {
            String id = "canned_conserve_" + type.name().toLowerCase(Locale.US);
            // The lambda captures the loop variable type, which is a fresh variable on each pass,
            // so each item keeps its own constant.
            CANNED.put(type, reg(id, HbmTab.CONSUMABLES, p -> new ItemConserve(p, type), food(type.foodLevel, type.saturation, false))
                    .transform(Presets.sprite("hbm:items/canned_" + type.name().toLowerCase(Locale.US))));
        }
    }

    /**
     * Every enum constant has an entry because the loop above walks values(); a null type gets
     * null from the EnumMap and the chained get throws NullPointerException.
     */
    public static Item canned(ItemConserve.EnumFoodType type) { return CANNED.get(type).get(); }

    // --- single items --------------------------------------------------------------------
    public static final RegistryObject<ItemCanteen> canteen_vodka = reg("canteen_vodka", HbmTab.CONSUMABLES, ItemCanteen::new,
            p -> p.durability(180)).transform(Presets.sprite());
    /**
     * Uses Container.NONE and leaves the properties unchanged, so no stack size or durability is
     * set here.
     */
    public static final RegistryObject<ItemEnergy> chocolate_milk = reg("chocolate_milk", HbmTab.CONSUMABLES,
            p -> new ItemEnergy(p, "chocolate_milk", ItemEnergy.Container.NONE), p -> p)
            .transform(Presets.sprite());
    /**
     * cigarette and crackpipe share ItemCigarette and differ only by id and stack size, 16 versus
     * 1.
     */
    public static final RegistryObject<ItemCigarette> cigarette = reg("cigarette", HbmTab.CONSUMABLES, ItemCigarette::new, p -> p.stacksTo(16))
            .transform(Presets.handheld());
    public static final RegistryObject<ItemCigarette> crackpipe = reg("crackpipe", HbmTab.CONSUMABLES, ItemCigarette::new, p -> p.stacksTo(1))
            .transform(Presets.handheld());
    public static final RegistryObject<ItemFlask> flask_infusion_shield = reg("flask_infusion_shield", HbmTab.CONSUMABLES, ItemFlask::new, p -> p)
            .transform(Presets.sprite("hbm:items/flask_shield"));
    public static final RegistryObject<ItemBDCL> bdcl = reg("bdcl", HbmTab.CONSUMABLES, ItemBDCL::new, p -> p).transform(Presets.sprite());
    public static final RegistryObject<ItemPeas> peas = reg("peas", HbmTab.CONSUMABLES, ItemPeas::new, p -> p).transform(Presets.sprite());
    public static final RegistryObject<ItemMatch> matchstick = reg("matchstick", HbmTab.CONSUMABLES, ItemMatch::new, p -> p)
            .transform(Presets.handheld());
    public static final RegistryObject<ItemBalefireMatch> balefire_and_steel = reg("balefire_and_steel", HbmTab.CONSUMABLES, ItemBalefireMatch::new, p -> p.durability(256))
            .transform(Presets.handheld());
    /**
     * The sound is passed as a supplier, so ModSounds.SPRAY is resolved only when the kit calls
     * it, not while the item is built. gun_kit_1 has durability 9 and gun_kit_2 has 99.
     */
    public static final RegistryObject<ItemRepairKit> gun_kit_1 = reg("gun_kit_1", HbmTab.CONSUMABLES,
            p -> new ItemRepairKit(p, () -> ModSounds.SPRAY.get()), p -> p.durability(9)).transform(Presets.sprite());
    public static final RegistryObject<ItemRepairKit> gun_kit_2 = reg("gun_kit_2", HbmTab.CONSUMABLES,
            p -> new ItemRepairKit(p, () -> ModSounds.REPAIR.get()), p -> p.durability(99)).transform(Presets.sprite());

    // --- music records; record_glass is not added to a creative tab --------------------
    public static final Map<String, RegistryObject<Item>> RECORDS = new LinkedHashMap<>();
    /**
     * RECORDS has to be declared above these fields because record() writes into it while they
     * initialize; entries are keyed by the song name, e.g. "lc" for record_lc.
     */
    public static final RegistryObject<Item> record_lc = record("record_lc", "lc", () -> ModSounds.RECORD_LAMBDA_CORE.get(), 105, HbmTab.CONSUMABLES);
    public static final RegistryObject<Item> record_ss = record("record_ss", "ss", () -> ModSounds.RECORD_SECTOR_SWEEP.get(), 167, HbmTab.CONSUMABLES);
    public static final RegistryObject<Item> record_vc = record("record_vc", "vc", () -> ModSounds.RECORD_VORTAL_COMBAT.get(), 195, HbmTab.CONSUMABLES);
    public static final RegistryObject<Item> record_glass = record("record_glass", "glass", () -> ModSounds.MUSIC_TRANSMISSION.get(), 63, null);

    /**
     * Builds the disc through Records.disc with the namespace, song name, sound supplier, the
     * constant 15 and the track length in seconds, then marks it RARE. Reusing a song name would
     * replace the earlier RECORDS entry while both ids stay registered.
     */
    private static RegistryObject<Item> record(String id, String song, Supplier<SoundEvent> sound, int seconds, HbmTab tab) {
        var ro = reg(id, tab, p -> Records.disc(p, "hbm", song, sound, 15, seconds),
                p -> p.rarity(Rarity.RARE)).transform(Presets.sprite());
        RECORDS.put(song, ro);
        return ro;
    }

    // --- energy / misc -------------------------------------------------------------------
    public static final RegistryObject<ItemBattery> battery_potato = reg("battery_potato", HbmTab.CONTROL,
            p -> new ItemBattery(p, 1000L, 0L, 100L), p -> p.stacksTo(1)).transform(Presets.sprite());
    public static final RegistryObject<ItemPotatos> battery_potatos = reg("battery_potatos", HbmTab.CONTROL,
            p -> new ItemPotatos(p, 500000L, 0L, 100L), p -> p.stacksTo(1)).transform(Presets.sprite());
    /**
     * The values 10^18 and 10^15 need long literals; 10^18 is still below Long.MAX_VALUE, about
     * 9.22 * 10^18.
     */
    public static final RegistryObject<ItemBattery> cube_power = reg("cube_power", HbmTab.CONTROL,
            p -> new ItemBattery(p, 1000000000000000000L, 1000000000000000L, 1000000000000000L), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemFusionCore> fusion_core = reg("fusion_core", HbmTab.CONTROL,
            p -> new ItemFusionCore(p, 2500000L), p -> p.stacksTo(1)).transform(Presets.sprite());
    /**
     * Unlike the other energy items here, which stack to one, hev_battery stacks to four.
     */
    public static final RegistryObject<ItemFusionCore> hev_battery = reg("hev_battery", HbmTab.CONTROL,
            p -> new ItemFusionCore(p, 150000L), p -> p.stacksTo(4)).transform(Presets.sprite());
    public static final RegistryObject<ItemRag> rag = reg("rag", HbmTab.MATERIALS, ItemRag::new, p -> p).transform(Presets.sprite());
    public static final RegistryObject<ItemFertilizer> powder_fertilizer = reg("powder_fertilizer", HbmTab.MATERIALS, ItemFertilizer::new, p -> p)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCustomLore> ingot_electronium = reg("ingot_electronium", HbmTab.MATERIALS, ItemCustomLore::new, p -> p)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemFELCrystal> laser_crystal_dnt = reg("laser_crystal_dnt", HbmTab.CONTROL,
            p -> new ItemFELCrystal(p, ItemFELCrystal.EnumWavelengths.GAMMA, false), p -> p).transform(Presets.sprite());
    public static final RegistryObject<ItemCraftingDegradation> chemistry_set = reg("chemistry_set", HbmTab.CONTROL, ItemCraftingDegradation::new,
            p -> p.durability(100)).transform(Presets.sprite());
    /**
     * The boron set is capped at a stack of one instead of getting the durability of 100 given to
     * chemistry_set.
     */
    public static final RegistryObject<ItemCraftingDegradation> chemistry_set_boron = reg("chemistry_set_boron", HbmTab.CONTROL, ItemCraftingDegradation::new,
            p -> p.stacksTo(1)).transform(Presets.sprite());

    // --- legendary parts set -------------------------------------------------------------
    public static final RegistryObject<Item> parts_legendary_tier1 = plain("parts_legendary_tier1", HbmTab.MATERIALS, p -> p)
            .transform(Presets.sprite("hbm:items/parts_legendary.tier1"));
    /**
     * The three tiers share the base path parts_legendary and take a dotted tier suffix as their
     * sprite name.
     */
    public static final RegistryObject<Item> parts_legendary_tier2 = plain("parts_legendary_tier2", HbmTab.MATERIALS, p -> p)
            .transform(Presets.sprite("hbm:items/parts_legendary.tier2"));
    public static final RegistryObject<Item> parts_legendary_tier3 = plain("parts_legendary_tier3", HbmTab.MATERIALS, p -> p)
            .transform(Presets.sprite("hbm:items/parts_legendary.tier3"));

    // --- briquettes ----------------------------------------------------------------------
    public static final RegistryObject<Item> briquette_coal = plain("briquette_coal", HbmTab.MATERIALS, p -> p)
            .transform(Presets.sprite("hbm:items/briquette.coal"));
    /**
     * Briquettes follow the same pattern, with the fuel name after a dot in the sprite path.
     */
    public static final RegistryObject<Item> briquette_lignite = plain("briquette_lignite", HbmTab.MATERIALS, p -> p)
            .transform(Presets.sprite("hbm:items/briquette.lignite"));
    public static final RegistryObject<Item> briquette_wood = plain("briquette_wood", HbmTab.MATERIALS, p -> p)
            .transform(Presets.sprite("hbm:items/briquette.wood"));

    // --- flat item families --------------------------------------------------------------
    public static final String[] SECRETS = {"canister", "controller", "selenium_steel", "aberrator", "folly"};
    /**
     * Used twice below, once for circuit_star_piece_ and once for scrap_plastic_, so these 23
     * names yield 46 items.
     */
    public static final String[] SCRAPS = {"board_blank", "board_transistor", "board_converter", "bridge_north",
            "bridge_south", "bridge_io", "bridge_bus", "bridge_chipset", "bridge_cmos", "bridge_bios", "cpu_register",
            "cpu_clock", "cpu_logic", "cpu_cache", "cpu_ext", "cpu_socket", "mem_socket", "mem_16k_a", "mem_16k_b",
            "mem_16k_c", "mem_16k_d", "card_board", "card_processor"};
    /**
     * Each name yields one circuit_star_component_ item with its own sprite.
     */
    public static final String[] STAR_COMPONENTS = {"chipset", "cpu", "ram", "card"};

    /**
     * Keys always equal the registered ids. The static block below adds 5 secrets, 46
     * scrap-derived items, 4 components, 8 pages and 8 stamps, 71 entries in all, none of them on
     * a creative tab.
     */
    public static final Map<String, RegistryObject<? extends Item>> FLAT = new LinkedHashMap<>();

    /**
     * An id that is not in FLAT makes FLAT.get return null, and the chained get throws
     * NullPointerException.
     */
    public static Item flat(String id) { return FLAT.get(id).get(); }

    static {
        for (String s : SECRETS)
            FLAT.put("item_secret_" + s, plain("item_secret_" + s, null, p -> p).transform(Presets.sprite("hbm:items/item_secret." + s)));
        for (String s : SCRAPS)
            FLAT.put("circuit_star_piece_" + s, plain("circuit_star_piece_" + s, null, p -> p).transform(Presets.sprite("hbm:items/circuit_star_piece." + s)));
        // All 23 scrap_plastic_ items share one sprite; only their ids differ.
        for (String s : SCRAPS)
            FLAT.put("scrap_plastic_" + s, plain("scrap_plastic_" + s, null, p -> p).transform(Presets.sprite("hbm:items/scrap_plastic")));
        for (String s : STAR_COMPONENTS)
            FLAT.put("circuit_star_component_" + s, plain("circuit_star_component_" + s, null, p -> p).transform(Presets.sprite("hbm:items/circuit_star_component." + s)));
        // Pages 1 to 8 stack to one and share a single sprite.
        for (int i = 1; i <= 8; i++)
            FLAT.put("page_of_page" + i, plain("page_of_page" + i, null, p -> p.stacksTo(1))
                    .transform(Presets.sprite("hbm:items/page_of_")));
        for (int i = 1; i <= 8; i++) {
            // valueOf throws IllegalArgumentException when no constant PRINTINGi exists; inside a
            // static block this surfaces as ExceptionInInitializerError and leaves the whole class
            // unusable.
            var type = ItemStamp.StampType.valueOf("PRINTING" + i);
            String id = "stamp_book_printing" + i;
            // Stamps use reg instead of plain because each needs an ItemStamp bound to its own
            // StampType.
            FLAT.put(id, reg(id, null, p -> new ItemStamp(p, type), p -> p.stacksTo(1)).transform(Presets.sprite("hbm:items/stamp_book")));
        }
    }

    /**
     * Declared after the static block, so upgrade_5g and upgrade_muffler are registered and listed
     * in IDS after every flat family item; the upgrade is SPECIAL with level 0.
     */
    public static final RegistryObject<MachineUpgradeItem> upgrade_5g = reg("upgrade_5g", HbmTab.CONTROL,
            p -> new MachineUpgradeItem(p, UpgradeType.SPECIAL, 0), p -> p.stacksTo(1)).transform(Presets.sprite());
    public static final RegistryObject<ItemMuffler> upgrade_muffler = reg("upgrade_muffler", HbmTab.MATERIALS, ItemMuffler::new, p -> p)
            .transform(Presets.sprite());

    /**
     * Calling a static method forces class initialization first, so every registration above has
     * already run before declare is invoked.
     */
    public static void init() {
        FinalConsumableDeclarations.declare();
    }
}
