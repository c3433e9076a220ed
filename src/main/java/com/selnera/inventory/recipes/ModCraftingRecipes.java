/*
 * Registers furnace, blast-furnace and item-conversion recipes by calling the Crafting helper once
 * per recipe. Each call gets the NS namespace, a recipe name, an input (an item id or a # tag) and
 * a result. declare() is the only public entry point. It checks a static flag, then runs seven
 * private groups in a fixed order, then hands off to the generated recipe class. The packing
 * groups call compress, unpacking calls decompress, rawNuggets calls both, the smelting groups
 * call smelt, and rawOres calls smelt and blast. The groups share no state besides NS, and name
 * suffixes keep recipes with the same output under distinct names.
 */
package com.selnera.inventory.recipes;

import dev.golem.core.dejson.Crafting;

/**
 * Vanilla furnace ({@code minecraft:smelting} + {@code minecraft:blasting})
 * recipes and compression / decompression crafting recipes for the
 * {@code hbm} namespace.
 */
public final class ModCraftingRecipes {

    /**
     * Only declare() sets this, and nothing in this class clears it. Once true, it stays true for
     * as long as the class stays loaded, so this class offers no way to run a second registration
     * pass.
     */
    private static boolean declared;
    /**
     * Passed as the first argument of every Crafting call here. Item ids are written with a
     * literal hbm: prefix, including the ids that rawOre and rawNuggets build, so changing this
     * value does not change any input or result id.
     */
    private static final String NS = "hbm";
    /**
     * Package-private compile-time constant. javac inlines its value into any class that reads it,
     * so those readers must be recompiled if it changes.
     */
    static final int FILES_REPLACED = 373;

    /**
     * Private and empty because every member is static and no instance is needed.
     */
    private ModCraftingRecipes() {}

    /** Idempotent; repeated calls do nothing. */
    public static void declare() {
        if (declared) return;
        // The flag is set before any group runs. If a group throws partway, the flag is already
        // true, so a later call returns at once and does not retry the groups that were skipped.
        declared = true;
        // packing0 and packing1 form one alphabetical list split in two. packing1 starts at
        // block_thorium_fuel, right after packing0 ends with block_thorium.
        packing0();
        packing1();
        // Each decompress call in unpacking reverses a compress call from packing0 or packing1
        // with input and result swapped. For example, block_aluminium goes back to
        // ingot_aluminium.
        unpacking();
        // Raw nuggets get both directions from their own loop, so none of their recipes appear in
        // the packing or unpacking lists.
        rawNuggets();
        // smelting0 and smelting1 are one list split in two. The ingot_uranium name suffixes run
        // from _1 to _4 in smelting0 and continue at _5 in smelting1.
        smelting0();
        smelting1();
        // The only group here that also declares blast-furnace recipes, and the last hand-written
        // group to run.
        rawOres();
        // Called after all seven hand-written groups. It sits behind the same flag, so it is
        // reached only on the first call to declare().
        com.selnera.inventory.recipes.gen.CraftingRecipesGenerated.declare();
    }

    // ── smelting/blasting/raw_<metal> ─────────────────────────────────

    private static void rawOres() {
        // Eleven materials, each expanded by rawOre into two recipes, for 22 in total. The result
        // is passed explicitly because it does not always follow ingot_<material>: aluminium
        // yields hbm:chunk_ore_cryolite, thorium yields hbm:ingot_th232, and lithium yields plain
        // hbm:lithium.
        rawOre("aluminium", "hbm:chunk_ore_cryolite", 2.5);
        rawOre("beryllium", "hbm:ingot_beryllium",     2.0);
        // Experience values match the furnace recipe for the same ore block in smelting0. Lead
        // uses 3.0 as hbm:ore_lead does, and tungsten and uranium use 6.0 as their overworld ores
        // do.
        rawOre("lead",      "hbm:ingot_lead",          3.0);
        rawOre("thorium",   "hbm:ingot_th232",         3.0);
        rawOre("titanium",  "hbm:ingot_titanium",      3.0);
        rawOre("tungsten",  "hbm:ingot_tungsten",      6.0);
        rawOre("uranium",   "hbm:ingot_uranium",       6.0);
        // 24.0 matches the hbm:ore_nether_plutonium smelt in smelting0. That is the only plutonium
        // ore smelt declared in this class.
        rawOre("plutonium", "hbm:ingot_plutonium",    24.0);
        rawOre("cobalt",    "hbm:ingot_cobalt",        2.0);
        // 128.0 matches hbm:ore_schrabidium, not the 256.0 used for the nether and gneiss
        // schrabidium ores.
        rawOre("schrabidium","hbm:ingot_schrabidium", 128.0);
        // 10.0 matches hbm:ore_gneiss_lithium in smelting1. The powder and crystal lithium smelts
        // use 1.0 and 2.0.
        rawOre("lithium",   "hbm:lithium",             10.0);
    }

    /**
     * Builds the raw item id from a fixed hbm:raw_ prefix and declares the same input, result and
     * experience twice, once per cooker. For example, rawOre("lead", "hbm:ingot_lead", 3.0) gives
     * input hbm:raw_lead and the names smelting/raw_lead and blasting/raw_lead, both yielding
     * hbm:ingot_lead at 3.0 experience.
     */
    private static void rawOre(String material, String result, double experience) {
        String ore = "hbm:raw_" + material;
        // The smelting/ and blasting/ prefixes keep these two names apart from each other and from
        // the unprefixed names that the other smelt calls in this class use.
        Crafting.smelt(NS,  "smelting/raw_"  + material, ore, result, experience);
        Crafting.blast(NS,  "blasting/raw_"  + material, ore, result, experience);
    }

    // ── packing ───────────────────────────────────────────────────────

    private static void packing0() {
        // Bedrock-ore fragments: 45 entries in alphabetical order. Each input is a # tag under
        // c:fragments/<x>, and each name has the form bedrock_ore_fragment_<x>_compression. Most
        // results are hbm:powder_<x>, but many are not, so read each result from its own line
        // rather than deriving it from <x>.
        Crafting.compress(NS, "bedrock_ore_fragment_aluminium_compression",
                "#c:fragments/aluminium",     "hbm:powder_aluminium");
        Crafting.compress(NS, "bedrock_ore_fragment_asbestos_compression",
                "#c:fragments/asbestos",      "hbm:powder_asbestos");
        // Bauxite fragments pack into hbm:stone_resource_bauxite, not a powder.
        Crafting.compress(NS, "bedrock_ore_fragment_bauxite_compression",
                "#c:fragments/bauxite",       "hbm:stone_resource_bauxite");
        Crafting.compress(NS, "bedrock_ore_fragment_beryllium_compression",
                "#c:fragments/beryllium",     "hbm:powder_beryllium");
        Crafting.compress(NS, "bedrock_ore_fragment_bismuth_compression",
                "#c:fragments/bismuth",       "hbm:powder_bismuth");
        Crafting.compress(NS, "bedrock_ore_fragment_borax_compression",
                "#c:fragments/borax",         "hbm:powder_borax");
        Crafting.compress(NS, "bedrock_ore_fragment_boron_compression",
                "#c:fragments/boron",         "hbm:powder_boron");
        Crafting.compress(NS, "bedrock_ore_fragment_chlorocalcite_compression",
                "#c:fragments/chlorocalcite", "hbm:powder_chlorocalcite");
        Crafting.compress(NS, "bedrock_ore_fragment_cinnabar_compression",
                "#c:fragments/cinnabar",      "hbm:cinnabar");
        Crafting.compress(NS, "bedrock_ore_fragment_coal_compression",
                "#c:fragments/coal",          "hbm:powder_coal");
        Crafting.compress(NS, "bedrock_ore_fragment_cobalt_compression",
                "#c:fragments/cobalt",        "hbm:powder_cobalt");
        Crafting.compress(NS, "bedrock_ore_fragment_copper_compression",
                "#c:fragments/copper",        "hbm:powder_copper");
        // Cryolite fragments give hbm:chunk_ore_cryolite, the same item that rawOre("aluminium")
        // and the hbm:ore_aluminium smelts produce.
        Crafting.compress(NS, "bedrock_ore_fragment_cryolite_compression",
                "#c:fragments/cryolite",      "hbm:chunk_ore_cryolite");
        Crafting.compress(NS, "bedrock_ore_fragment_diamond_compression",
                "#c:fragments/diamond",       "hbm:powder_diamond");
        Crafting.compress(NS, "bedrock_ore_fragment_emerald_compression",
                "#c:fragments/emerald",       "hbm:powder_emerald");
        Crafting.compress(NS, "bedrock_ore_fragment_fluorite_compression",
                "#c:fragments/fluorite",      "hbm:fluorite");
        Crafting.compress(NS, "bedrock_ore_fragment_gold_compression",
                "#c:fragments/gold",          "hbm:powder_gold");
        // Ilmenite fragments give a chunk item rather than a powder, like the cryolite and rare
        // entries.
        Crafting.compress(NS, "bedrock_ore_fragment_ilmenite_compression",
                "#c:fragments/ilmenite",      "hbm:chunk_ore_ilmenite");
        Crafting.compress(NS, "bedrock_ore_fragment_iron_compression",
                "#c:fragments/iron",          "hbm:powder_iron");
        Crafting.compress(NS, "bedrock_ore_fragment_lanthanium_compression",
                "#c:fragments/lanthanium",    "hbm:powder_lanthanium");
        Crafting.compress(NS, "bedrock_ore_fragment_lead_compression",
                "#c:fragments/lead",          "hbm:powder_lead");
        Crafting.compress(NS, "bedrock_ore_fragment_lignite_compression",
                "#c:fragments/lignite",       "hbm:powder_lignite");
        Crafting.compress(NS, "bedrock_ore_fragment_lithium_compression",
                "#c:fragments/lithium",       "hbm:powder_lithium");
        Crafting.compress(NS, "bedrock_ore_fragment_molysite_compression",
                "#c:fragments/molysite",      "hbm:powder_molysite");
        Crafting.compress(NS, "bedrock_ore_fragment_neodymium_compression",
                "#c:fragments/neodymium",     "hbm:powder_neodymium");
        Crafting.compress(NS, "bedrock_ore_fragment_niobium_compression",
                "#c:fragments/niobium",       "hbm:powder_niobium");
        Crafting.compress(NS, "bedrock_ore_fragment_niter_compression",
                "#c:fragments/niter",         "hbm:niter");
        Crafting.compress(NS, "bedrock_ore_fragment_polonium_compression",
                "#c:fragments/polonium",      "hbm:powder_polonium");
        Crafting.compress(NS, "bedrock_ore_fragment_ra226_compression",
                "#c:fragments/ra226",         "hbm:powder_ra226");
        Crafting.compress(NS, "bedrock_ore_fragment_rare_compression",
                "#c:fragments/rare",          "hbm:chunk_ore_rare");
        // The red_phosphorus tag packs into hbm:powder_fire. That item is also the input of
        // block_red_phosphorus and the result of smelting hbm:crystal_phosphorus.
        Crafting.compress(NS, "bedrock_ore_fragment_red_phosphorus_compression",
                "#c:fragments/red_phosphorus","hbm:powder_fire");
        // The result here is the vanilla redstone item, not an hbm item.
        Crafting.compress(NS, "bedrock_ore_fragment_redstone_compression",
                "#c:fragments/redstone",      "minecraft:redstone");
        Crafting.compress(NS, "bedrock_ore_fragment_silicon_compression",
                "#c:fragments/silicon",       "hbm:ingot_silicon");
        Crafting.compress(NS, "bedrock_ore_fragment_sodalite_compression",
                "#c:fragments/sodalite",      "hbm:gem_sodalite");
        Crafting.compress(NS, "bedrock_ore_fragment_sodium_compression",
                "#c:fragments/sodium",        "hbm:powder_sodium");
        Crafting.compress(NS, "bedrock_ore_fragment_strontium_compression",
                "#c:fragments/strontium",     "hbm:powder_strontium");
        Crafting.compress(NS, "bedrock_ore_fragment_sulfur_compression",
                "#c:fragments/sulfur",        "hbm:sulfur");
        Crafting.compress(NS, "bedrock_ore_fragment_tantalium_compression",
                "#c:fragments/tantalium",     "hbm:powder_tantalium");
        Crafting.compress(NS, "bedrock_ore_fragment_technetium_compression",
                "#c:fragments/technetium",    "hbm:ingot_technetium");
        Crafting.compress(NS, "bedrock_ore_fragment_thorium_compression",
                "#c:fragments/thorium",       "hbm:powder_thorium");
        Crafting.compress(NS, "bedrock_ore_fragment_titanium_compression",
                "#c:fragments/titanium",      "hbm:powder_titanium");
        Crafting.compress(NS, "bedrock_ore_fragment_tungsten_compression",
                "#c:fragments/tungsten",      "hbm:powder_tungsten");
        // u238 fragments give an ingot, while the uranium tag two lines below gives a powder. The
        // two tags lead to different forms.
        Crafting.compress(NS, "bedrock_ore_fragment_u238_compression",
                "#c:fragments/u238",          "hbm:ingot_u238");
        Crafting.compress(NS, "bedrock_ore_fragment_uranium_compression",
                "#c:fragments/uranium",       "hbm:powder_uranium");
        Crafting.compress(NS, "bedrock_ore_fragment_zirconium_compression",
                "#c:fragments/zirconium",     "hbm:powder_zirconium");

        // Storage blocks. The name is usually block_<x> and the input ingot_<x>, but the input is
        // whatever item the block stores. For example, coltan uses hbm:fragment_coltan and
        // fluorite, niter and sulfur use the bare item ids.
        Crafting.compress(NS, "block_actinium",            "hbm:ingot_actinium",           "hbm:block_actinium");
        Crafting.compress(NS, "block_aluminium",           "hbm:ingot_aluminium",          "hbm:block_aluminium");
        Crafting.compress(NS, "block_asbestos",            "hbm:ingot_asbestos",           "hbm:block_asbestos");
        Crafting.compress(NS, "block_bakelite",            "hbm:ingot_bakelite",           "hbm:block_bakelite");
        Crafting.compress(NS, "block_beryllium",           "hbm:ingot_beryllium",          "hbm:block_beryllium");
        Crafting.compress(NS, "block_bismuth",             "hbm:ingot_bismuth",            "hbm:block_bismuth");
        Crafting.compress(NS, "block_boron",               "hbm:ingot_boron",              "hbm:block_boron");
        Crafting.compress(NS, "block_cadmium",             "hbm:ingot_cadmium",            "hbm:block_cadmium");
        Crafting.compress(NS, "block_cobalt",              "hbm:ingot_cobalt",             "hbm:block_cobalt");
        // Reversed by the fragment_coltan decompress in unpacking, which turns hbm:block_coltan
        // back into hbm:fragment_coltan.
        Crafting.compress(NS, "block_coltan",              "hbm:fragment_coltan",          "hbm:block_coltan");
        Crafting.compress(NS, "block_combine_steel",       "hbm:ingot_combine_steel",      "hbm:block_combine_steel");
        Crafting.compress(NS, "block_desh",                "hbm:ingot_desh",               "hbm:block_desh");
        Crafting.compress(NS, "block_dineutronium",        "hbm:ingot_dineutronium",       "hbm:block_dineutronium");
        Crafting.compress(NS, "block_dura_steel",          "hbm:ingot_dura_steel",         "hbm:block_dura_steel");
        Crafting.compress(NS, "block_euphemium",           "hbm:ingot_euphemium",          "hbm:block_euphemium");
        Crafting.compress(NS, "block_fluorite",            "hbm:fluorite",                 "hbm:block_fluorite");
        Crafting.compress(NS, "block_graphite",            "hbm:ingot_graphite",           "hbm:block_graphite");
        Crafting.compress(NS, "block_lanthanium",          "hbm:ingot_lanthanium",         "hbm:block_lanthanium");
        Crafting.compress(NS, "block_lead",                "hbm:ingot_lead",               "hbm:block_lead");
        Crafting.compress(NS, "block_magnetized_tungsten", "hbm:ingot_magnetized_tungsten","hbm:block_magnetized_tungsten");
        // The name and result say meteor_broken, but the input is hbm:fragment_meteorite.
        Crafting.compress(NS, "block_meteor_broken",       "hbm:fragment_meteorite",       "hbm:block_meteor_broken");
        Crafting.compress(NS, "block_mox_fuel",            "hbm:ingot_mox_fuel",           "hbm:block_mox_fuel");
        Crafting.compress(NS, "block_neptunium",           "hbm:ingot_neptunium",          "hbm:block_neptunium");
        Crafting.compress(NS, "block_niobium",             "hbm:ingot_niobium",            "hbm:block_niobium");
        Crafting.compress(NS, "block_niter",               "hbm:niter",                    "hbm:block_niter");
        Crafting.compress(NS, "block_plutonium",           "hbm:ingot_plutonium",          "hbm:block_plutonium");
        Crafting.compress(NS, "block_plutonium_fuel",      "hbm:ingot_plutonium_fuel",     "hbm:block_plutonium_fuel");
        Crafting.compress(NS, "block_polonium",            "hbm:ingot_polonium",           "hbm:block_polonium");
        Crafting.compress(NS, "block_polymer",             "hbm:ingot_polymer",            "hbm:block_polymer");
        Crafting.compress(NS, "block_pu238",               "hbm:ingot_pu238",              "hbm:block_pu238");
        Crafting.compress(NS, "block_pu239",               "hbm:ingot_pu239",              "hbm:block_pu239");
        Crafting.compress(NS, "block_pu240",               "hbm:ingot_pu240",              "hbm:block_pu240");
        Crafting.compress(NS, "block_pu_mix",              "hbm:ingot_pu_mix",             "hbm:block_pu_mix");
        Crafting.compress(NS, "block_ra226",               "hbm:ingot_ra226",              "hbm:block_ra226");
        Crafting.compress(NS, "block_red_copper",          "hbm:ingot_red_copper",         "hbm:block_red_copper");
        // The input is hbm:powder_fire, the same item the red_phosphorus fragment tag packs into.
        Crafting.compress(NS, "block_red_phosphorus",      "hbm:powder_fire",              "hbm:block_red_phosphorus");
        Crafting.compress(NS, "block_rubber",              "hbm:ingot_rubber",             "hbm:block_rubber");
        Crafting.compress(NS, "block_saturnite",           "hbm:ingot_saturnite",          "hbm:block_saturnite");
        Crafting.compress(NS, "block_schrabidate",         "hbm:ingot_schrabidate",        "hbm:block_schrabidate");
        Crafting.compress(NS, "block_schrabidium",         "hbm:ingot_schrabidium",        "hbm:block_schrabidium");
        Crafting.compress(NS, "block_schrabidium_fuel",    "hbm:ingot_schrabidium_fuel",   "hbm:block_schrabidium_fuel");
        Crafting.compress(NS, "block_schraranium",         "hbm:ingot_schraranium",        "hbm:block_schraranium");
        // The name ends in _1 while the result is plain hbm:block_scrap. The input hbm:dust is
        // itself the result of the dust compress in packing1.
        Crafting.compress(NS, "block_scrap_1",             "hbm:dust",                     "hbm:block_scrap");
        // Reversed by the decompress named ingot_raw_slag in unpacking.
        Crafting.compress(NS, "block_slag",                "hbm:ingot_raw_slag",           "hbm:block_slag");
        Crafting.compress(NS, "block_solinium",            "hbm:ingot_solinium",           "hbm:block_solinium");
        Crafting.compress(NS, "block_starmetal",           "hbm:ingot_starmetal",          "hbm:block_starmetal");
        Crafting.compress(NS, "block_steel",               "hbm:ingot_steel",              "hbm:block_steel");
        Crafting.compress(NS, "block_sulfur",              "hbm:sulfur",                   "hbm:block_sulfur");
        Crafting.compress(NS, "block_tantalium",           "hbm:ingot_tantalium",          "hbm:block_tantalium");
        // Stores hbm:ingot_th232 under the name block_thorium. The list continues in packing1 with
        // block_thorium_fuel.
        Crafting.compress(NS, "block_thorium",             "hbm:ingot_th232",              "hbm:block_thorium");
    }

    /**
     * Covers the rest of the storage blocks, then wire tags, nuggets, tiny piles and shards packed
     * into their larger forms, still in alphabetical order by name.
     */
    private static void packing1() {
        Crafting.compress(NS, "block_thorium_fuel",       "hbm:ingot_thorium_fuel",        "hbm:block_thorium_fuel");
        Crafting.compress(NS, "block_titanium",           "hbm:ingot_titanium",            "hbm:block_titanium");
        Crafting.compress(NS, "block_trinitite",          "hbm:trinitite",                 "hbm:block_trinitite");
        Crafting.compress(NS, "block_tungsten",           "hbm:ingot_tungsten",            "hbm:block_tungsten");
        Crafting.compress(NS, "block_u233",               "hbm:ingot_u233",                "hbm:block_u233");
        Crafting.compress(NS, "block_u235",               "hbm:ingot_u235",                "hbm:block_u235");
        Crafting.compress(NS, "block_u238",               "hbm:ingot_u238",                "hbm:block_u238");
        Crafting.compress(NS, "block_uranium",            "hbm:ingot_uranium",             "hbm:block_uranium");
        Crafting.compress(NS, "block_uranium_fuel",       "hbm:ingot_uranium_fuel",        "hbm:block_uranium_fuel");
        Crafting.compress(NS, "block_white_phosphorus",   "hbm:ingot_phosphorus",          "hbm:block_white_phosphorus");
        Crafting.compress(NS, "block_zirconium",          "hbm:ingot_zirconium",           "hbm:block_zirconium");
        // hbm:dust_tiny to hbm:dust, reversed by the first call in unpacking. The dust made here
        // is the input of block_scrap_1.
        Crafting.compress(NS, "dust",                  "hbm:dust_tiny",            "hbm:dust");
        // Together with the next line, this forms a two-step chain: hbm:cell_balefire packs into
        // hbm:egg_balefire_shard, and shards pack into hbm:egg_balefire.
        Crafting.compress(NS, "egg_balefire",             "hbm:egg_balefire_shard",        "hbm:egg_balefire");
        Crafting.compress(NS, "egg_balefire_shard_2",     "hbm:cell_balefire",             "hbm:egg_balefire_shard");
        // Wire tags packed back into ingots. There are eight in this method, each #c:wires/<x>
        // yielding one ingot. Gold and copper give vanilla ingots, and the others give hbm ingots.
        Crafting.compress(NS, "gold_ingot",               "#c:wires/gold",                 "minecraft:gold_ingot");
        // Nuggets into ingots. The numeric suffix keeps this name distinct from other recipes with
        // the same result: ingot_actinium is the powder smelt and ingot_actinium_1 is the block
        // decompress.
        Crafting.compress(NS, "ingot_actinium_2",         "hbm:nugget_actinium",           "hbm:ingot_actinium");
        Crafting.compress(NS, "ingot_aluminium",          "#c:wires/aluminium",            "hbm:ingot_aluminium");
        Crafting.compress(NS, "ingot_am241",              "hbm:nugget_am241",              "hbm:ingot_am241");
        Crafting.compress(NS, "ingot_am242",              "hbm:nugget_am242",              "hbm:ingot_am242");
        Crafting.compress(NS, "ingot_am_mix",             "hbm:nugget_am_mix",             "hbm:ingot_am_mix");
        Crafting.compress(NS, "ingot_americium_fuel",     "hbm:nugget_americium_fuel",     "hbm:ingot_americium_fuel");
        Crafting.compress(NS, "ingot_arsenic",            "hbm:nugget_arsenic",            "hbm:ingot_arsenic");
        Crafting.compress(NS, "ingot_au198_1",            "hbm:nugget_au198",              "hbm:ingot_au198");
        Crafting.compress(NS, "ingot_australium_2",       "hbm:nugget_australium",         "hbm:ingot_australium");
        Crafting.compress(NS, "ingot_beryllium_5",        "hbm:nugget_beryllium",          "hbm:ingot_beryllium");
        Crafting.compress(NS, "ingot_bismuth_1",          "hbm:nugget_bismuth",            "hbm:ingot_bismuth");
        Crafting.compress(NS, "ingot_co60",               "hbm:nugget_co60",               "hbm:ingot_co60");
        Crafting.compress(NS, "ingot_copper",             "#c:wires/copper",               "minecraft:copper_ingot");
        Crafting.compress(NS, "ingot_dineutronium_1",     "hbm:nugget_dineutronium",       "hbm:ingot_dineutronium");
        Crafting.compress(NS, "ingot_euphemium_2",        "hbm:nugget_euphemium",          "hbm:ingot_euphemium");
        Crafting.compress(NS, "ingot_gh336",              "hbm:nugget_gh336",              "hbm:ingot_gh336");
        // The tag is wires/carbon, but the result is hbm:ingot_graphite.
        Crafting.compress(NS, "ingot_graphite",           "#c:wires/carbon",               "hbm:ingot_graphite");
        Crafting.compress(NS, "ingot_hes_1",              "hbm:nugget_hes",                "hbm:ingot_hes");
        Crafting.compress(NS, "ingot_lead_4",             "hbm:nugget_lead",               "hbm:ingot_lead");
        Crafting.compress(NS, "ingot_les_1",              "hbm:nugget_les",                "hbm:ingot_les");
        Crafting.compress(NS, "ingot_magnetized_tungsten","#c:wires/magnetized_tungsten",  "hbm:ingot_magnetized_tungsten");
        Crafting.compress(NS, "ingot_mox_fuel_2",         "hbm:nugget_mox_fuel",           "hbm:ingot_mox_fuel");
        Crafting.compress(NS, "ingot_neptunium_3",        "hbm:nugget_neptunium",          "hbm:ingot_neptunium");
        Crafting.compress(NS, "ingot_neptunium_fuel",     "hbm:nugget_neptunium_fuel",     "hbm:ingot_neptunium_fuel");
        Crafting.compress(NS, "ingot_niobium_1",          "hbm:nugget_niobium",            "hbm:ingot_niobium");
        Crafting.compress(NS, "ingot_osmiridium_1",       "hbm:nugget_osmiridium",         "hbm:ingot_osmiridium");
        Crafting.compress(NS, "ingot_pb209",              "hbm:nugget_pb209",              "hbm:ingot_pb209");
        Crafting.compress(NS, "ingot_plutonium_6",        "hbm:nugget_plutonium",          "hbm:ingot_plutonium");
        Crafting.compress(NS, "ingot_plutonium_fuel_2",   "hbm:nugget_plutonium_fuel",     "hbm:ingot_plutonium_fuel");
        Crafting.compress(NS, "ingot_polonium_3",         "hbm:nugget_polonium",           "hbm:ingot_polonium");
        Crafting.compress(NS, "ingot_pu238_2",            "hbm:nugget_pu238",              "hbm:ingot_pu238");
        Crafting.compress(NS, "ingot_pu239_2",            "hbm:nugget_pu239",              "hbm:ingot_pu239");
        Crafting.compress(NS, "ingot_pu240_2",            "hbm:nugget_pu240",              "hbm:ingot_pu240");
        Crafting.compress(NS, "ingot_pu241",              "hbm:nugget_pu241",              "hbm:ingot_pu241");
        Crafting.compress(NS, "ingot_pu_mix",             "hbm:nugget_pu_mix",             "hbm:ingot_pu_mix");
        Crafting.compress(NS, "ingot_ra226_2",            "hbm:nugget_ra226",              "hbm:ingot_ra226");
        Crafting.compress(NS, "ingot_red_copper",         "#c:wires/red_copper",           "hbm:ingot_red_copper");
        Crafting.compress(NS, "ingot_schrabidium",        "#c:wires/schrabidium",          "hbm:ingot_schrabidium");
        // hbm:ingot_schrabidium can come from the schrabidium wire tag (previous line) or from
        // nuggets. The _8 suffix keeps this name apart from the wire recipe named
        // ingot_schrabidium.
        Crafting.compress(NS, "ingot_schrabidium_8",      "hbm:nugget_schrabidium",        "hbm:ingot_schrabidium");
        Crafting.compress(NS, "ingot_schrabidium_fuel_2", "hbm:nugget_schrabidium_fuel",   "hbm:ingot_schrabidium_fuel");
        Crafting.compress(NS, "ingot_silicon",            "hbm:nugget_silicon",            "hbm:ingot_silicon");
        Crafting.compress(NS, "ingot_solinium_2",         "hbm:nugget_solinium",           "hbm:ingot_solinium");
        Crafting.compress(NS, "ingot_sr90_1",             "hbm:nugget_sr90",               "hbm:ingot_sr90");
        Crafting.compress(NS, "ingot_tantalium_1",        "hbm:nugget_tantalium",          "hbm:ingot_tantalium");
        // The unsuffixed name is free here because no smelt or decompress in this class uses
        // ingot_technetium. The technetium fragment tag reaches the same ingot under another name.
        Crafting.compress(NS, "ingot_technetium",         "hbm:nugget_technetium",         "hbm:ingot_technetium");
        Crafting.compress(NS, "ingot_th232_5",            "hbm:nugget_th232",              "hbm:ingot_th232");
        Crafting.compress(NS, "ingot_thorium_fuel_2",     "hbm:nugget_thorium_fuel",       "hbm:ingot_thorium_fuel");
        Crafting.compress(NS, "ingot_tungsten",           "#c:wires/tungsten",             "hbm:ingot_tungsten");
        Crafting.compress(NS, "ingot_u233_2",             "hbm:nugget_u233",               "hbm:ingot_u233");
        Crafting.compress(NS, "ingot_u235_2",             "hbm:nugget_u235",               "hbm:ingot_u235");
        Crafting.compress(NS, "ingot_u238_2",             "hbm:nugget_u238",               "hbm:ingot_u238");
        Crafting.compress(NS, "ingot_uranium_10",         "hbm:nugget_uranium",            "hbm:ingot_uranium");
        Crafting.compress(NS, "ingot_uranium_fuel_2",     "hbm:nugget_uranium_fuel",       "hbm:ingot_uranium_fuel");
        Crafting.compress(NS, "ingot_zirconium_1",        "hbm:nugget_zirconium",          "hbm:ingot_zirconium");
        // Waste piles: hbm:nuclear_waste_tiny packs into hbm:nuclear_waste, and the next line does
        // the same for the vitrified form.
        Crafting.compress(NS, "nuclear_waste_1",          "hbm:nuclear_waste_tiny",        "hbm:nuclear_waste");
        Crafting.compress(NS, "nuclear_waste_vitrified",  "hbm:nuclear_waste_vitrified_tiny","hbm:nuclear_waste_vitrified");
        // The larger form is itself a nugget: hbm:nugget_mercury_tiny packs into
        // hbm:nugget_mercury. The nugget_mercury_tiny decompress in unpacking reverses it.
        Crafting.compress(NS, "nugget_mercury",           "hbm:nugget_mercury_tiny",       "hbm:nugget_mercury");
        // Tiny powder piles. Each hbm:powder_<x>_tiny packs into hbm:powder_<x>, and the recipe
        // name is the result's path without suffix.
        Crafting.compress(NS, "powder_actinium",          "hbm:powder_actinium_tiny",      "hbm:powder_actinium");
        Crafting.compress(NS, "powder_boron",             "hbm:powder_boron_tiny",         "hbm:powder_boron");
        Crafting.compress(NS, "powder_cerium",            "hbm:powder_cerium_tiny",        "hbm:powder_cerium");
        Crafting.compress(NS, "powder_coal",              "hbm:powder_coal_tiny",          "hbm:powder_coal");
        Crafting.compress(NS, "powder_cobalt",            "hbm:powder_cobalt_tiny",        "hbm:powder_cobalt");
        Crafting.compress(NS, "powder_cs137",             "hbm:powder_cs137_tiny",         "hbm:powder_cs137");
        Crafting.compress(NS, "powder_i131",              "hbm:powder_i131_tiny",          "hbm:powder_i131");
        Crafting.compress(NS, "powder_lanthanium",        "hbm:powder_lanthanium_tiny",    "hbm:powder_lanthanium");
        Crafting.compress(NS, "powder_lithium",           "hbm:powder_lithium_tiny",       "hbm:powder_lithium");
        Crafting.compress(NS, "powder_meteorite",         "hbm:powder_meteorite_tiny",     "hbm:powder_meteorite");
        Crafting.compress(NS, "powder_neodymium",         "hbm:powder_neodymium_tiny",     "hbm:powder_neodymium");
        Crafting.compress(NS, "powder_niobium",           "hbm:powder_niobium_tiny",       "hbm:powder_niobium");
        Crafting.compress(NS, "powder_paleogenite",       "hbm:powder_paleogenite_tiny",   "hbm:powder_paleogenite");
        Crafting.compress(NS, "powder_sr90",              "hbm:powder_sr90_tiny",          "hbm:powder_sr90");
        Crafting.compress(NS, "powder_steel",             "hbm:powder_steel_tiny",         "hbm:powder_steel");
        Crafting.compress(NS, "powder_xe135",             "hbm:powder_xe135_tiny",         "hbm:powder_xe135");
    }

    // ── unpacking ─────────────────────────────────────────────────────

    private static void unpacking() {
        // Block, pile and fragment unpacking. Each name is the result's path, with a suffix when
        // another recipe already uses that path. For example, ingot_aluminium_3 is needed because
        // ingot_aluminium names the wire recipe and ingot_aluminium_1 and _2 name smelts.
        Crafting.decompress(NS, "dust_tiny",                   "hbm:dust",                  "hbm:dust_tiny");
        Crafting.decompress(NS, "fragment_coltan",            "hbm:block_coltan",          "hbm:fragment_coltan");
        Crafting.decompress(NS, "ingot_actinium_1",           "hbm:block_actinium",        "hbm:ingot_actinium");
        Crafting.decompress(NS, "ingot_aluminium_3",          "hbm:block_aluminium",       "hbm:ingot_aluminium");
        Crafting.decompress(NS, "ingot_bakelite_1",           "hbm:block_bakelite",        "hbm:ingot_bakelite");
        Crafting.decompress(NS, "ingot_bismuth_2",            "hbm:block_bismuth",         "hbm:ingot_bismuth");
        Crafting.decompress(NS, "ingot_boron_1",              "hbm:block_boron",           "hbm:ingot_boron");
        Crafting.decompress(NS, "ingot_cadmium_1",            "hbm:block_cadmium",         "hbm:ingot_cadmium");
        Crafting.decompress(NS, "ingot_dineutronium_2",       "hbm:block_dineutronium",    "hbm:ingot_dineutronium");
        Crafting.decompress(NS, "ingot_graphite_1",           "hbm:block_graphite",        "hbm:ingot_graphite");
        Crafting.decompress(NS, "ingot_lanthanium_2",         "hbm:block_lanthanium",      "hbm:ingot_lanthanium");
        Crafting.decompress(NS, "ingot_niobium_2",            "hbm:block_niobium",         "hbm:ingot_niobium");
        Crafting.decompress(NS, "ingot_polymer_1",            "hbm:block_polymer",         "hbm:ingot_polymer");
        Crafting.decompress(NS, "ingot_pu_mix_1",             "hbm:block_pu_mix",          "hbm:ingot_pu_mix");
        Crafting.decompress(NS, "ingot_ra226_1",              "hbm:block_ra226",           "hbm:ingot_ra226");
        // No suffix is needed: no other recipe in this class is named ingot_raw_slag.
        Crafting.decompress(NS, "ingot_raw_slag",             "hbm:block_slag",            "hbm:ingot_raw_slag");
        Crafting.decompress(NS, "ingot_rubber",               "hbm:block_rubber",          "hbm:ingot_rubber");
        Crafting.decompress(NS, "ingot_saturnite_1",          "hbm:block_saturnite",       "hbm:ingot_saturnite");
        Crafting.decompress(NS, "ingot_schrabidate_1",        "hbm:block_schrabidate",     "hbm:ingot_schrabidate");
        Crafting.decompress(NS, "ingot_schraranium",          "hbm:block_schraranium",     "hbm:ingot_schraranium");
        Crafting.decompress(NS, "ingot_tantalium_2",          "hbm:block_tantalium",       "hbm:ingot_tantalium");
        Crafting.decompress(NS, "ingot_zirconium_2",          "hbm:block_zirconium",       "hbm:ingot_zirconium");

        // Ingot-to-nugget unpacking follows. Each name is the nugget's path, which no other recipe
        // here uses, so none needs a suffix.
        Crafting.decompress(NS, "nuclear_waste_vitrified_tiny","hbm:nuclear_waste_vitrified","hbm:nuclear_waste_vitrified_tiny");
        Crafting.decompress(NS, "nugget_actinium",            "hbm:ingot_actinium",        "hbm:nugget_actinium");
        Crafting.decompress(NS, "nugget_am241",               "hbm:ingot_am241",           "hbm:nugget_am241");
        Crafting.decompress(NS, "nugget_am242",               "hbm:ingot_am242",           "hbm:nugget_am242");
        Crafting.decompress(NS, "nugget_am_mix",              "hbm:ingot_am_mix",          "hbm:nugget_am_mix");
        Crafting.decompress(NS, "nugget_americium_fuel",      "hbm:ingot_americium_fuel",  "hbm:nugget_americium_fuel");
        Crafting.decompress(NS, "nugget_arsenic",             "hbm:ingot_arsenic",         "hbm:nugget_arsenic");
        Crafting.decompress(NS, "nugget_au198",               "hbm:ingot_au198",           "hbm:nugget_au198");
        Crafting.decompress(NS, "nugget_bismuth",             "hbm:ingot_bismuth",         "hbm:nugget_bismuth");
        Crafting.decompress(NS, "nugget_co60",                "hbm:ingot_co60",            "hbm:nugget_co60");
        Crafting.decompress(NS, "nugget_dineutronium",        "hbm:ingot_dineutronium",    "hbm:nugget_dineutronium");
        Crafting.decompress(NS, "nugget_gh336",               "hbm:ingot_gh336",           "hbm:nugget_gh336");
        // hbm:nugget_mercury back into hbm:nugget_mercury_tiny, the reverse of the nugget_mercury
        // compress in packing1.
        Crafting.decompress(NS, "nugget_mercury_tiny",        "hbm:nugget_mercury",        "hbm:nugget_mercury_tiny");
        Crafting.decompress(NS, "nugget_neptunium_fuel",      "hbm:ingot_neptunium_fuel",  "hbm:nugget_neptunium_fuel");
        Crafting.decompress(NS, "nugget_niobium",             "hbm:ingot_niobium",         "hbm:nugget_niobium");
        Crafting.decompress(NS, "nugget_osmiridium",          "hbm:ingot_osmiridium",      "hbm:nugget_osmiridium");
        Crafting.decompress(NS, "nugget_pb209",               "hbm:ingot_pb209",           "hbm:nugget_pb209");
        Crafting.decompress(NS, "nugget_pu241",               "hbm:ingot_pu241",           "hbm:nugget_pu241");
        Crafting.decompress(NS, "nugget_pu_mix",              "hbm:ingot_pu_mix",          "hbm:nugget_pu_mix");
        Crafting.decompress(NS, "nugget_ra226",               "hbm:ingot_ra226",           "hbm:nugget_ra226");
        Crafting.decompress(NS, "nugget_silicon",             "hbm:ingot_silicon",         "hbm:nugget_silicon");
        Crafting.decompress(NS, "nugget_sr90",                "hbm:ingot_sr90",            "hbm:nugget_sr90");
        Crafting.decompress(NS, "nugget_tantalium",           "hbm:ingot_tantalium",       "hbm:nugget_tantalium");
        Crafting.decompress(NS, "nugget_technetium",          "hbm:ingot_technetium",      "hbm:nugget_technetium");
        Crafting.decompress(NS, "nugget_zirconium",           "hbm:ingot_zirconium",       "hbm:nugget_zirconium");

        // Powders back into tiny piles. Only seven of the powders packed in packing1 have an
        // unpacking entry here.
        Crafting.decompress(NS, "powder_boron_tiny",          "hbm:powder_boron",          "hbm:powder_boron_tiny");
        Crafting.decompress(NS, "powder_coal_tiny",           "hbm:powder_coal",           "hbm:powder_coal_tiny");
        Crafting.decompress(NS, "powder_cs137_tiny",          "hbm:powder_cs137",          "hbm:powder_cs137_tiny");
        Crafting.decompress(NS, "powder_i131_tiny",           "hbm:powder_i131",           "hbm:powder_i131_tiny");
        Crafting.decompress(NS, "powder_paleogenite_tiny",    "hbm:powder_paleogenite",    "hbm:powder_paleogenite_tiny");
        Crafting.decompress(NS, "powder_sr90_tiny",           "hbm:powder_sr90",           "hbm:powder_sr90_tiny");
        Crafting.decompress(NS, "powder_xe135_tiny",          "hbm:powder_xe135",          "hbm:powder_xe135_tiny");
    }

    // ── raw nugget ⇄ ingot ────────────────────────────────────────────

    private static void rawNuggets() {
        // Each row is {material, ingot id}. The ingot id is listed because four rows do not follow
        // hbm:ingot_<material>: copper uses the vanilla ingot, sodium and strontium use
        // hbm:ingot_raw_<x>, and lithium uses plain hbm:lithium.
        String[][] rows = {
                {"titanium",  "hbm:ingot_titanium"},
                {"copper",    "minecraft:copper_ingot"},
                {"tungsten",  "hbm:ingot_tungsten"},
                {"aluminium", "hbm:ingot_aluminium"},
                {"boron",     "hbm:ingot_boron"},
                {"sodium",    "hbm:ingot_raw_sodium"},
                {"strontium", "hbm:ingot_raw_strontium"},
                {"lithium",   "hbm:lithium"},
        };
        // Two recipes per row, so the eight rows give 16 recipes. Adding a row adds both
        // directions at once.
        for (String[] r : rows) {
            // Built from a literal hbm:nugget_raw_ prefix, not from NS.
            String item = "hbm:nugget_raw_" + r[0];
            // Ingot to raw nugget, named nugget_raw_<material>. For copper: name
            // nugget_raw_copper, input minecraft:copper_ingot, result hbm:nugget_raw_copper.
            Crafting.decompress(NS, "nugget_raw_" + r[0],         r[1], item);
            // The reverse direction. The _to_ingot suffix keeps its name distinct from the
            // decompress above; for copper it is nugget_raw_copper_to_ingot, turning
            // hbm:nugget_raw_copper into minecraft:copper_ingot.
            Crafting.compress(  NS, "nugget_raw_" + r[0] + "_to_ingot", item, r[1]);
        }
    }

    // ── smelting ──────────────────────────────────────────────────────

    private static void smelting0() {
        // Burnt arc electrodes smelt back into their material at 3.0 experience. The graphite
        // electrode's id is plain hbm:arc_electrode_burnt, with no material suffix.
        Crafting.smelt(NS, "arc_electrode_burnt_desh",
                "hbm:arc_electrode_burnt_desh", "hbm:ingot_desh",       3.0);
        Crafting.smelt(NS, "arc_electrode_burnt_graphite",
                "hbm:arc_electrode_burnt",      "hbm:ingot_graphite",   3.0);
        Crafting.smelt(NS, "arc_electrode_burnt_lanthanium",
                "hbm:arc_electrode_burnt_lanthanium", "hbm:ingot_lanthanium", 3.0);
        Crafting.smelt(NS, "arc_electrode_burnt_saturnite",
                "hbm:arc_electrode_burnt_saturnite",  "hbm:ingot_saturnite",  3.0);
        // Basalt is the vanilla block here, as is its smooth form.
        Crafting.smelt(NS, "basalt_smooth",      "minecraft:basalt",    "minecraft:smooth_basalt", 0.1);
        // Same input-to-result pair and experience as rawOre("aluminium"), with an ore block
        // instead of a raw item. Its deepslate twin appears at the end of this method.
        Crafting.smelt(NS, "chunk_ore_cryolite", "hbm:ore_aluminium",   "hbm:chunk_ore_cryolite", 2.5);
        // Uses the six-argument smelt overload. Here the trailing int is 2, 4 or 6, and every call
        // that passes it has an hbm:crystal_ input. The crystal_osmiridium and crystal_rare smelts
        // still use the five-argument form.
        Crafting.smelt(NS, "cinnabar",           "hbm:crystal_cinnabar", "hbm:cinnabar",         2.0, 4);
        // Gravel to cobblestone with 0.0 experience, the same as the hbm:gravel_obsidian smelt in
        // smelting1.
        Crafting.smelt(NS, "cobblestone",        "minecraft:gravel",    "minecraft:cobblestone", 0.0);
        Crafting.smelt(NS, "diamond",            "hbm:gravel_diamond",  "minecraft:diamond",     3.0);
        // A second route to minecraft:diamond. The _1 suffix separates it from the gravel_diamond
        // recipe on the line above.
        Crafting.smelt(NS, "diamond_1",          "hbm:crystal_diamond", "minecraft:diamond",     2.0, 2);
        Crafting.smelt(NS, "fluorite",           "hbm:crystal_fluorite","hbm:fluorite",          2.0, 6);
        // Smelting ash into glass gives 10.0 experience, far above the 0.25 of the other glass
        // smelts.
        Crafting.smelt(NS, "glass_ash",          "hbm:ash_digamma",     "hbm:glass_ash",         10.0);
        Crafting.smelt(NS, "glass_boron",        "hbm:sand_boron",      "hbm:glass_boron",       0.25);
        Crafting.smelt(NS, "glass_lead",         "hbm:sand_lead",       "hbm:glass_lead",        0.25);
        Crafting.smelt(NS, "glass_trinitite",    "hbm:waste_trinitite", "hbm:glass_trinitite",   0.25);
        // Red trinitite waste yields the same glass as plain waste. The _1 suffix keeps the two
        // names distinct.
        Crafting.smelt(NS, "glass_trinitite_1",  "hbm:waste_trinitite_red","hbm:glass_trinitite",0.25);
        Crafting.smelt(NS, "glyphid_meat_grilled","hbm:glyphid_meat",   "hbm:glyphid_meat_grilled", 1.0);
        // The gneiss iron, gold and copper ores all use 5.0 experience.
        Crafting.smelt(NS, "gold_ingot_1",       "hbm:ore_gneiss_gold", "minecraft:gold_ingot",  5.0);
        Crafting.smelt(NS, "gold_ingot_2",       "hbm:powder_gold",     "minecraft:gold_ingot",  1.0);
        Crafting.smelt(NS, "gold_ingot_3",       "hbm:crystal_gold",    "minecraft:gold_ingot",  2.0, 2);
        // Powder-to-ingot smelts mostly use 1.0 experience. Exceptions include australium,
        // dineutronium, schrabidate and schrabidium at 5.0 and euphemium at 10.0.
        Crafting.smelt(NS, "ingot_actinium",     "hbm:powder_actinium", "hbm:ingot_actinium",    1.0);
        Crafting.smelt(NS, "ingot_aluminium_1",  "hbm:powder_aluminium","hbm:ingot_aluminium",   1.0);
        Crafting.smelt(NS, "ingot_aluminium_2",  "hbm:crystal_aluminium","hbm:ingot_aluminium",  2.0, 2);
        Crafting.smelt(NS, "ingot_asbestos",     "hbm:powder_asbestos", "hbm:ingot_asbestos",    1.0);
        Crafting.smelt(NS, "ingot_au198",        "hbm:powder_au198",    "hbm:ingot_au198",       1.0);
        Crafting.smelt(NS, "ingot_australium",   "hbm:powder_australium","hbm:ingot_australium",  5.0);
        Crafting.smelt(NS, "ingot_bakelite",     "hbm:powder_bakelite", "hbm:ingot_bakelite",    1.0);
        // Ore blocks are smelted directly here alongside their powder (1.0) and crystal (2.0 with
        // trailing int) forms, under suffixes _1 and _2.
        Crafting.smelt(NS, "ingot_beryllium",    "hbm:ore_beryllium",   "hbm:ingot_beryllium",   2.0);
        Crafting.smelt(NS, "ingot_beryllium_1",  "hbm:powder_beryllium","hbm:ingot_beryllium",   1.0);
        Crafting.smelt(NS, "ingot_beryllium_2",  "hbm:crystal_beryllium","hbm:ingot_beryllium",  2.0, 2);
        Crafting.smelt(NS, "ingot_biorubber",    "hbm:ball_resin",      "hbm:ingot_biorubber",   0.1);
        Crafting.smelt(NS, "ingot_bismuth",      "hbm:powder_bismuth",  "hbm:ingot_bismuth",     1.0);
        Crafting.smelt(NS, "ingot_boron",        "hbm:powder_boron",    "hbm:ingot_boron",       1.0);
        Crafting.smelt(NS, "ingot_cadmium",      "hbm:powder_cadmium",  "hbm:ingot_cadmium",     1.0);
        Crafting.smelt(NS, "ingot_calcium",      "hbm:powder_calcium",  "hbm:ingot_calcium",     1.0);
        Crafting.smelt(NS, "ingot_cobalt",       "hbm:ore_cobalt",      "hbm:ingot_cobalt",      2.0);
        Crafting.smelt(NS, "ingot_cobalt_1",     "hbm:ore_nether_cobalt","hbm:ingot_cobalt",     2.0);
        Crafting.smelt(NS, "ingot_cobalt_2",     "hbm:powder_cobalt",   "hbm:ingot_cobalt",      1.0);
        Crafting.smelt(NS, "ingot_cobalt_3",     "hbm:crystal_cobalt",  "hbm:ingot_cobalt",      2.0, 2);
        Crafting.smelt(NS, "ingot_combine_steel","hbm:powder_combine_steel","hbm:ingot_combine_steel",1.0);
        // hbm:combine_scrap is a second input for hbm:ingot_combine_steel, next to the powder on
        // the line above.
        Crafting.smelt(NS, "ingot_combine_steel_1","hbm:combine_scrap", "hbm:ingot_combine_steel",1.0);
        Crafting.smelt(NS, "ingot_copper_2",     "hbm:ore_gneiss_copper","minecraft:copper_ingot",5.0);
        Crafting.smelt(NS, "ingot_copper_3",     "hbm:powder_copper",   "minecraft:copper_ingot",1.0);
        Crafting.smelt(NS, "ingot_copper_4",     "hbm:crystal_copper",  "minecraft:copper_ingot",2.0, 2);
        Crafting.smelt(NS, "ingot_desh",         "hbm:powder_desh",     "hbm:ingot_desh",        1.0);
        Crafting.smelt(NS, "ingot_desh_1",       "hbm:arc_electrode_burnt_desh","hbm:ingot_desh", 3.0);
        Crafting.smelt(NS, "ingot_dineutronium", "hbm:powder_dineutronium","hbm:ingot_dineutronium", 5.0);
        Crafting.smelt(NS, "ingot_dura_steel",   "hbm:powder_dura_steel","hbm:ingot_dura_steel", 1.0);
        Crafting.smelt(NS, "ingot_euphemium",    "hbm:powder_euphemium","hbm:ingot_euphemium",  10.0);
        Crafting.smelt(NS, "ingot_firebrick_1",  "hbm:ball_fireclay",   "hbm:ingot_firebrick",  0.1);
        Crafting.smelt(NS, "ingot_lanthanium",   "hbm:powder_lanthanium","hbm:ingot_lanthanium", 1.0);
        Crafting.smelt(NS, "ingot_lanthanium_1", "hbm:arc_electrode_burnt_lanthanium","hbm:ingot_lanthanium",3.0);
        Crafting.smelt(NS, "ingot_lead",         "hbm:ore_lead",        "hbm:ingot_lead",        3.0);
        Crafting.smelt(NS, "ingot_lead_1",       "hbm:powder_lead",     "hbm:ingot_lead",        1.0);
        Crafting.smelt(NS, "ingot_lead_2",       "hbm:crystal_lead",    "hbm:ingot_lead",        2.0, 2);
        Crafting.smelt(NS, "ingot_magnetized_tungsten_1","hbm:powder_magnetized_tungsten","hbm:ingot_magnetized_tungsten",1.0);
        Crafting.smelt(NS, "ingot_neptunium",    "hbm:powder_neptunium","hbm:ingot_neptunium",   1.0);
        Crafting.smelt(NS, "ingot_niobium",      "hbm:powder_niobium",  "hbm:ingot_niobium",     1.0);
        // A crystal input without the trailing int, unlike most crystal smelts here.
        Crafting.smelt(NS, "ingot_osmiridium",   "hbm:crystal_osmiridium","hbm:ingot_osmiridium",2.0);
        Crafting.smelt(NS, "ingot_plutonium",    "hbm:ore_nether_plutonium","hbm:ingot_plutonium",24.0);
        Crafting.smelt(NS, "ingot_plutonium_1",  "hbm:powder_plutonium","hbm:ingot_plutonium",   1.0);
        Crafting.smelt(NS, "ingot_plutonium_2",  "hbm:crystal_plutonium","hbm:ingot_plutonium",  2.0, 2);
        // hbm:crystal_trixite yields plutonium with trailing int 4, while crystal_plutonium on the
        // line above uses 2.
        Crafting.smelt(NS, "ingot_plutonium_3",  "hbm:crystal_trixite", "hbm:ingot_plutonium",   2.0, 4);
        Crafting.smelt(NS, "ingot_polonium",     "hbm:powder_polonium", "hbm:ingot_polonium",    1.0);
        Crafting.smelt(NS, "ingot_polymer",      "hbm:powder_polymer",  "hbm:ingot_polymer",     1.0);
        Crafting.smelt(NS, "ingot_ra226",        "hbm:powder_ra226",    "hbm:ingot_ra226",       1.0);
        Crafting.smelt(NS, "ingot_red_copper_1", "hbm:powder_red_copper","hbm:ingot_red_copper", 1.0);
        Crafting.smelt(NS, "ingot_saturnite",    "hbm:arc_electrode_burnt_saturnite","hbm:ingot_saturnite",3.0);
        Crafting.smelt(NS, "ingot_schrabidate",  "hbm:powder_schrabidate","hbm:ingot_schrabidate", 5.0);
        // Plain schrabidium ore uses 128.0, the nether and gneiss ores use 256.0, and the powder
        // uses 5.0.
        Crafting.smelt(NS, "ingot_schrabidium_1","hbm:ore_schrabidium", "hbm:ingot_schrabidium", 128.0);
        Crafting.smelt(NS, "ingot_schrabidium_2","hbm:ore_nether_schrabidium","hbm:ingot_schrabidium",256.0);
        Crafting.smelt(NS, "ingot_schrabidium_3","hbm:ore_gneiss_schrabidium","hbm:ingot_schrabidium",256.0);
        Crafting.smelt(NS, "ingot_schrabidium_4","hbm:powder_schrabidium","hbm:ingot_schrabidium", 5.0);
        Crafting.smelt(NS, "ingot_schrabidium_5","hbm:crystal_schrabidium","hbm:ingot_schrabidium",2.0, 2);
        Crafting.smelt(NS, "ingot_sr90",         "hbm:powder_sr90",     "hbm:ingot_sr90",        1.0);
        Crafting.smelt(NS, "ingot_starmetal",    "hbm:crystal_starmetal","hbm:ingot_starmetal",  2.0, 2);
        Crafting.smelt(NS, "ingot_steel",        "hbm:powder_steel",    "hbm:ingot_steel",       1.0);
        Crafting.smelt(NS, "ingot_tantalium",    "hbm:powder_tantalium","hbm:ingot_tantalium",   1.0);
        Crafting.smelt(NS, "ingot_tcalloy",      "hbm:powder_tcalloy",  "hbm:ingot_tcalloy",     1.0);
        Crafting.smelt(NS, "ingot_th232",        "hbm:ore_thorium",     "hbm:ingot_th232",       3.0);
        Crafting.smelt(NS, "ingot_th232_1",      "hbm:powder_thorium",  "hbm:ingot_th232",       1.0);
        Crafting.smelt(NS, "ingot_th232_2",      "hbm:crystal_thorium", "hbm:ingot_th232",       2.0, 2);
        Crafting.smelt(NS, "ingot_titanium",     "hbm:ore_titanium",    "hbm:ingot_titanium",    3.0);
        Crafting.smelt(NS, "ingot_titanium_1",   "hbm:powder_titanium", "hbm:ingot_titanium",    1.0);
        Crafting.smelt(NS, "ingot_titanium_2",   "hbm:crystal_titanium","hbm:ingot_titanium",    2.0, 2);
        Crafting.smelt(NS, "ingot_tungsten_1",   "hbm:ore_tungsten",    "hbm:ingot_tungsten",    6.0);
        // Nether tungsten uses twice the overworld ore's experience, 12.0 against 6.0. Nether and
        // gneiss uranium follow the same pattern.
        Crafting.smelt(NS, "ingot_tungsten_2",   "hbm:ore_nether_tungsten","hbm:ingot_tungsten", 12.0);
        Crafting.smelt(NS, "ingot_tungsten_3",   "hbm:powder_tungsten", "hbm:ingot_tungsten",    1.0);
        Crafting.smelt(NS, "ingot_tungsten_4",   "hbm:crystal_tungsten","hbm:ingot_tungsten",    2.0, 2);
        // Five uranium ore forms are declared here: plain and scorched at 6.0, and nether,
        // scorched nether and gneiss at 12.0. The numbering continues in smelting1 with
        // ingot_uranium_5.
        Crafting.smelt(NS, "ingot_uranium",      "hbm:ore_uranium",     "hbm:ingot_uranium",     6.0);
        Crafting.smelt(NS, "ingot_uranium_1",    "hbm:ore_uranium_scorched","hbm:ingot_uranium",  6.0);
        Crafting.smelt(NS, "ingot_uranium_2",    "hbm:ore_nether_uranium","hbm:ingot_uranium",   12.0);
        Crafting.smelt(NS, "ingot_uranium_3",    "hbm:ore_nether_uranium_scorched","hbm:ingot_uranium",12.0);
        Crafting.smelt(NS, "ingot_uranium_4",    "hbm:ore_gneiss_uranium","hbm:ingot_uranium",   12.0);

        // Deepslate ore variants.
        Crafting.smelt(NS, "chunk_ore_cryolite_deepslate",
                "hbm:ore_aluminium_deepslate",  "hbm:chunk_ore_cryolite", 2.5);
        // Deepslate ore smelts: each name is the overworld recipe's name plus _deepslate, with the
        // same result and experience. For example, both beryllium ores give hbm:ingot_beryllium at
        // 2.0.
        Crafting.smelt(NS, "ingot_beryllium_deepslate",
                "hbm:ore_beryllium_deepslate",  "hbm:ingot_beryllium",  2.0);
        Crafting.smelt(NS, "ingot_cobalt_deepslate",
                "hbm:ore_cobalt_deepslate",     "hbm:ingot_cobalt",     2.0);
        Crafting.smelt(NS, "ingot_lead_deepslate",
                "hbm:ore_lead_deepslate",       "hbm:ingot_lead",       3.0);
        Crafting.smelt(NS, "ingot_th232_deepslate",
                "hbm:ore_thorium_deepslate",    "hbm:ingot_th232",      3.0);
        Crafting.smelt(NS, "ingot_titanium_deepslate",
                "hbm:ore_titanium_deepslate",   "hbm:ingot_titanium",   3.0);
        Crafting.smelt(NS, "ingot_tungsten_deepslate",
                "hbm:ore_tungsten_deepslate",   "hbm:ingot_tungsten",   6.0);
        Crafting.smelt(NS, "ingot_uranium_deepslate",
                "hbm:ore_uranium_deepslate",    "hbm:ingot_uranium",    6.0);
    }

    /**
     * Continues smelting0's alphabetical list from ingot_uranium_5 through sulfur.
     */
    private static void smelting1() {
        // The scorched gneiss ore matches the plain gneiss uranium smelt at 12.0.
        Crafting.smelt(NS, "ingot_uranium_5",     "hbm:ore_gneiss_uranium_scorched","hbm:ingot_uranium",12.0);
        Crafting.smelt(NS, "ingot_uranium_6",     "hbm:powder_uranium",   "hbm:ingot_uranium",     1.0);
        Crafting.smelt(NS, "ingot_uranium_7",     "hbm:crystal_uranium",  "hbm:ingot_uranium",     2.0, 2);
        Crafting.smelt(NS, "ingot_zirconium",     "hbm:powder_zirconium", "hbm:ingot_zirconium",   1.0);
        // The three iron sources follow the same pattern as gold and copper: gneiss ore at 5.0,
        // powder at 1.0, and crystal at 2.0 with trailing int 2.
        Crafting.smelt(NS, "iron_ingot",          "hbm:ore_gneiss_iron",  "minecraft:iron_ingot",  5.0);
        Crafting.smelt(NS, "iron_ingot_1",        "hbm:powder_iron",      "minecraft:iron_ingot",  1.0);
        Crafting.smelt(NS, "iron_ingot_2",        "hbm:crystal_iron",     "minecraft:iron_ingot",  2.0, 2);
        // The gneiss lithium ore uses 10.0 experience, the same value rawOre("lithium") uses for
        // hbm:raw_lithium.
        Crafting.smelt(NS, "lithium",             "hbm:ore_gneiss_lithium","hbm:lithium",         10.0);
        Crafting.smelt(NS, "lithium_1",           "hbm:powder_lithium",   "hbm:lithium",           1.0);
        Crafting.smelt(NS, "lithium_2",           "hbm:crystal_lithium",  "hbm:lithium",           2.0, 2);
        // Crystal niter uses trailing int 6, as do the fluorite, phosphorus, redstone and sulfur
        // crystals.
        Crafting.smelt(NS, "niter",               "hbm:crystal_niter",    "hbm:niter",             2.0, 6);
        // Australium ore smelts to a nugget, not an ingot, at 2.5 experience.
        Crafting.smelt(NS, "nugget_australium",   "hbm:ore_australium",   "hbm:nugget_australium", 2.5);
        // Smelting hbm:ingot_schraranium gives hbm:nugget_schrabidium. The same ingot is also the
        // result of the ingot_schraranium decompress in unpacking.
        Crafting.smelt(NS, "nugget_schrabidium",  "hbm:ingot_schraranium","hbm:nugget_schrabidium",2.0);
        Crafting.smelt(NS, "nugget_schrabidium_1","hbm:crystal_schraranium","hbm:nugget_schrabidium",2.0,2);
        Crafting.smelt(NS, "obsidian",            "hbm:gravel_obsidian",  "minecraft:obsidian",    0.0);
        // Crystal input with the five-argument form. Its result is a powder mix rather than an
        // ingot.
        Crafting.smelt(NS, "powder_desh_mix",     "hbm:crystal_rare",     "hbm:powder_desh_mix",   2.0);
        // Another route to hbm:powder_fire, the item the red_phosphorus fragment tag also packs
        // into.
        Crafting.smelt(NS, "powder_fire",         "hbm:crystal_phosphorus","hbm:powder_fire",      2.0, 6);
        Crafting.smelt(NS, "redstone",            "hbm:crystal_redstone", "minecraft:redstone",    2.0, 6);
        Crafting.smelt(NS, "sulfur",              "hbm:crystal_sulfur",   "hbm:sulfur",            2.0, 6);
    }
}
