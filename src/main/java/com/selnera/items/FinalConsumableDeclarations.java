/*
 * Registers end-game consumables in the hbm namespace. songs() declares four jukebox songs and
 * lists their disc items. recipes() then adds shaped, shapeless, smelting and compress/decompress
 * recipes for foods, tools, robes, legendary parts, batteries, discs and the circuit_star chain. A
 * static flag guards declare(), so only the first call registers anything, and songs always run
 * before recipes.
 */
package com.selnera.items;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.JukeboxSongs;

/**
 * Consumables finaux : musique (définitions de jukebox) + recettes.
 * Déclaration idempotente : seul le premier appel à {@link #declare()} agit.
 */
public final class FinalConsumableDeclarations {

    private static final String NS = "hbm";
    /**
     * The flag is set before songs() and recipes() run, so any later call returns at once, even
     * one reached while they are still running.
     */
    private static boolean declared = false;

    private FinalConsumableDeclarations() {}

    public static void declare() {
        if (declared) return;
        declared = true;
        songs();
        recipes();
    }

    // ---------------------------------------------------------------- musique
    private static void songs() {
        // Each song takes the namespace, a short name, a sound event id, a description translation
        // key, a float and the int 15; the names lc, ss, vc and glass reappear in the disc ids
        // below.
        JukeboxSongs.declare(NS, "lc",    "hbm:music.record_lambda_core", "item.hbm.record_lc.desc",    104.54f, 15);
        JukeboxSongs.declare(NS, "ss",    "hbm:music.record_sector_sweep", "item.hbm.record_ss.desc",   166.5f,  15);
        JukeboxSongs.declare(NS, "vc",    "hbm:music.record_vortal_combat", "item.hbm.record_vc.desc",  194.72f, 15);
        JukeboxSongs.declare(NS, "glass", "hbm:music.transmission", "item.hbm.record_glass.desc",       62.23f,  15);
        // Each disc id is hbm:record_ followed by one of the song names declared above, listed in
        // the same order.
        JukeboxSongs.discs("hbm:record_lc", "hbm:record_ss", "hbm:record_vc", "hbm:record_glass");
    }

    // ---------------------------------------------------------------- recettes
    private static void recipes() {
        // The letter/ingredient pairs after Crafting.rows map each pattern letter to an
        // ingredient; a space in a row leaves that grid slot empty.
        Crafting.shaped(NS, "bomb_waffle", "hbm:bomb_waffle", Crafting.rows("WEW", "MPM", "WEW"),
                "W", "minecraft:wheat", "E", "minecraft:egg", "M", "minecraft:milk_bucket", "P", "hbm:man_core");
        // Unlike bomb_waffle, this call passes an integer (3) between the result and the pattern,
        // as the cotton_candy, matchstick, upgrade_muffler and rag recipes also do.
        Crafting.shaped(NS, "schnitzel_vegan", "hbm:schnitzel_vegan", 3, Crafting.rows("RWR", "WPW", "RWR"),
                "W", "hbm:nuclear_waste", "R", "minecraft:sugar_cane", "P", "minecraft:pumpkin_seeds");
        Crafting.shaped(NS, "cotton_candy", "hbm:cotton_candy", 2, Crafting.rows(" S ", "SPS", " H "),
                "P", "#c:nuggets/pu239", "S", "minecraft:sugar", "H", "minecraft:stick");

        // pommes : variantes pépites / lingots / blocs
        apples("apple_schrabidium", "schrabidium");
        apples("apple_lead", "lead");
        // Written out by hand rather than through apples(), so euphemium gets only the nugget
        // version: eight nuggets around one apple.
        Crafting.shaped(NS, "apple_euphemium", "hbm:apple_euphemium", Crafting.rows("EEE", "EAE", "EEE"),
                "E", "#c:nuggets/euphemium", "A", "minecraft:apple");

        // flocons (or)
        Crafting.shapeless(NS, "tem_flakes", "hbm:tem_flakes", "#c:nuggets/gold", "minecraft:paper");
        // The three flake tiers differ only in their gold, each with one paper: one nugget, then
        // three nuggets, then two ingots plus two nuggets.
        Crafting.shapeless(NS, "tem_flakes_normal", "hbm:tem_flakes_normal", "#c:nuggets/gold", "#c:nuggets/gold", "#c:nuggets/gold", "minecraft:paper");
        Crafting.shapeless(NS, "tem_flakes_expensive", "hbm:tem_flakes_expensive", "#c:ingots/gold", "#c:ingots/gold", "#c:nuggets/gold", "#c:nuggets/gold", "minecraft:paper");

        // nourriture inventaire
        Crafting.shapeless(NS, "glowing_stew", "hbm:glowing_stew", "minecraft:bowl", "hbm:mush", "hbm:mush");
        // balefire_scrambled feeds the next recipe, which adds cooked beef to make
        // balefire_and_ham.
        Crafting.shapeless(NS, "balefire_scrambled", "hbm:balefire_scrambled", "minecraft:bowl", "hbm:egg_balefire");
        Crafting.shapeless(NS, "balefire_and_ham", "hbm:balefire_and_ham", "hbm:balefire_scrambled", "minecraft:cooked_beef");
        Crafting.shapeless(NS, "pancake", "hbm:pancake", "#c:dusts/redstone", "#c:dusts/diamond", "minecraft:wheat", "#c:bolts/steel", "#c:wires/copper", "#c:plates/steel");
        // Same result as pancake, with emerald dust in place of diamond; the _1 suffix keeps the
        // recipe id unique, as with powder_fertilizer_1 and matchstick_1.
        Crafting.shapeless(NS, "pancake_1", "hbm:pancake", "#c:dusts/redstone", "#c:dusts/emerald", "minecraft:wheat", "#c:bolts/steel", "#c:wires/copper", "#c:plates/steel");
        Crafting.shapeless(NS, "ingot_smore", "hbm:ingot_smore", "minecraft:wheat", "hbm:marshmallow_roasted", "minecraft:cocoa_beans");

        // vodka
        Crafting.shapeless(NS, "canned_conserve_recursion", "hbm:canned_conserve_recursion", "hbm:canned_conserve_recursion");
        Crafting.shaped(NS, "peas", "hbm:peas", Crafting.rows(" S ", "SNS", " S "), "S", "minecraft:wheat_seeds", "N", "#c:nuggets/gold");
        Crafting.shaped(NS, "canteen_vodka", "hbm:canteen_vodka", Crafting.rows("O", "P"), "O", "minecraft:potato", "P", "#c:plates/steel");
        // five_htp consumes a canteen_vodka, so it depends on the one-column recipe just above,
        // where the potato sits directly over the steel plate.
        Crafting.shapeless(NS, "five_htp", "hbm:five_htp", "#c:dusts/coal", "#c:dusts/euphemium", "hbm:canteen_vodka");

        // tabac
        Crafting.shapeless(NS, "cigarette", "hbm:cigarette", 16, "#c:ingots/asbestos", "#c:tars", "#c:nuggets/polonium", "hbm:plant_item_tobacco");
        Crafting.shapeless(NS, "crackpipe", "hbm:crackpipe", "hbm:catalytic_converter");
        Crafting.shapeless(NS, "powder_fertilizer", "hbm:powder_fertilizer", 4, "#c:dusts/calcium", "#c:dusts/red_phosphorus", "#c:dusts/niter", "#c:dusts/sulfur");
        Crafting.shapeless(NS, "powder_fertilizer_1", "hbm:powder_fertilizer", 4, "#c:dusts/ash", "#c:dusts/red_phosphorus", "#c:dusts/niter", "#c:dusts/sulfur");

        // smelting
        Crafting.smelt(NS, "coke_coal_from_briquette", "hbm:briquette_coal", "hbm:coke_coal", 1.0);
        // Smelting ids follow "<output>_from_<input>"; the final double is 1.0 for the three
        // briquettes and 0.1 for the two rags.
        Crafting.smelt(NS, "coke_lignite_from_briquette", "hbm:briquette_lignite", "hbm:coke_lignite", 1.0);
        Crafting.smelt(NS, "charcoal_from_briquette", "hbm:briquette_wood", "minecraft:charcoal", 1.0);
        Crafting.smelt(NS, "rag_from_rag_damp", "hbm:rag_damp", "hbm:rag", 0.1);
        Crafting.smelt(NS, "rag_from_rag_piss", "hbm:rag_piss", "hbm:rag", 0.1);

        // compression/décompression
        Crafting.compress(NS, "block_smore", "hbm:ingot_smore", "hbm:block_smore");
        // Reverses the compress recipe above, so ingot_smore and block_smore convert both ways;
        // the distinct id ingot_smore_from_block keeps it from clashing with block_smore.
        Crafting.decompress(NS, "ingot_smore_from_block", "hbm:block_smore", "hbm:ingot_smore");

        // bricolage / découpe / outils
        Crafting.shaped(NS, "matchstick", "hbm:matchstick", 16, Crafting.rows("I", "S"), "I", "#c:dusts/sulfur", "S", "minecraft:stick");
        // Red phosphorus passes 24 where the sulfur version passes 16, with the same one-column
        // pattern.
        Crafting.shaped(NS, "matchstick_1", "hbm:matchstick", 24, Crafting.rows("I", "S"), "I", "#c:dusts/red_phosphorus", "S", "minecraft:stick");
        Crafting.shaped(NS, "chemistry_set", "hbm:chemistry_set", Crafting.rows("GIG", "GCG"), "G", "#c:glass_blocks", "I", "#c:ingots/iron", "C", "#c:ingots/copper");
        // Same GIG/GCG layout as chemistry_set, with boron glass, steel and cobalt in place of
        // glass blocks, iron and copper.
        Crafting.shaped(NS, "chemistry_set_boron", "hbm:chemistry_set_boron", Crafting.rows("GIG", "GCG"), "G", "hbm:glass_boron", "I", "#c:ingots/steel", "C", "#c:ingots/cobalt");

        // robes
        Crafting.shaped(NS, "robes_helmet", "hbm:robes_helmet", Crafting.rows("EEE", "E E"), "E", "hbm:rag");
        // The plate takes eight rags and leaves the top-middle slot empty; the helmet takes five,
        // the legs seven, and the boots two rags plus two rubber ingots.
        Crafting.shaped(NS, "robes_plate", "hbm:robes_plate", Crafting.rows("E E", "EEE", "EEE"), "E", "hbm:rag");
        Crafting.shaped(NS, "robes_legs", "hbm:robes_legs", Crafting.rows("EEE", "E E", "E E"), "E", "hbm:rag");
        Crafting.shaped(NS, "robes_boots", "hbm:robes_boots", Crafting.rows("R R", "P P"), "R", "hbm:rag", "P", "#c:ingots/any_rubber");

        Crafting.shapeless(NS, "gun_double_barrel_sacred_dragon", "hbm:gun_double_barrel_sacred_dragon", "hbm:gun_double_barrel", "hbm:item_secret_selenium_steel");

        // --- upgrade_muffler ---
        Crafting.shaped(NS, "upgrade_muffler", "hbm:upgrade_muffler", 16, Crafting.rows("III", "IWI", "III"),
                "I", "#c:ingots/any_rubber", "W", "#minecraft:wool");

        // --- lasers ---
        Crafting.shaped(NS, "laser_crystal_dnt", "hbm:laser_crystal_dnt", Crafting.rows("QDQ", "SBS", "QDQ"),
                "Q", "hbm:glass_quartz", "D", "#c:ingots/dineutronium", "B", "hbm:egg_balefire", "S", "hbm:powder_spark_mix");
        Crafting.shaped(NS, "laser_crystal_digamma", "hbm:laser_crystal_digamma", Crafting.rows("QUQ", "UEU", "QUQ"),
                "Q", "hbm:glass_quartz", "U", "hbm:undefined", "E", "hbm:ingot_electronium");

        // --- batteries ---
        Crafting.shapeless(NS, "battery_potato", "hbm:battery_potato", "minecraft:potato", "#c:wires/aluminium", "#c:wires/copper");
        // battery_potatos consumes the battery_potato made just above, plus a turret chip and
        // redstone dust.
        Crafting.shapeless(NS, "battery_potatos", "hbm:battery_potatos", "hbm:battery_potato", "hbm:turret_chip", "#c:dusts/redstone");

        // --- disques de jukebox ---
        Crafting.shaped(NS, "record_lc",    "hbm:record_lc",    Crafting.rows(" S ", "SDS", " S "), "S", "#c:ingots/any_plastic", "D", "#c:dusts/lapis");
        // The three disc recipes share one pattern, four plastic around one dust, and differ only
        // in the dust: lapis, red copper or combine steel.
        Crafting.shaped(NS, "record_ss",    "hbm:record_ss",    Crafting.rows(" S ", "SDS", " S "), "S", "#c:ingots/any_plastic", "D", "#c:dusts/red_copper");
        Crafting.shaped(NS, "record_vc",    "hbm:record_vc",    Crafting.rows(" S ", "SDS", " S "), "S", "#c:ingots/any_plastic", "D", "#c:dusts/combine_steel");
        // hbm:rag is the ingredient of the robes and also the smelted product of rag_damp and
        // rag_piss; this recipe passes 4 and uses two string and two wool.
        Crafting.shaped(NS, "rag", "hbm:rag", 4, Crafting.rows("SW", "WS"), "S", "minecraft:string", "W", "#minecraft:wool");

        // --- parts_legendary ---
        Crafting.shapeless(NS, "parts_legendary_tier1", "hbm:parts_legendary_tier1", "hbm:ingot_chainsteel", "#c:ingots/asbestos", "hbm:gem_alexandrite");
        // The from_tier recipes pass the integer 3 and a single higher-tier part, stepping down
        // one tier; building up instead costs one, then two, then three alexandrite gems per tier.
        Crafting.shapeless(NS, "parts_legendary_tier1_from_tier2", "hbm:parts_legendary_tier1", 3, "hbm:parts_legendary_tier2");
        Crafting.shapeless(NS, "parts_legendary_tier2", "hbm:parts_legendary_tier2", "hbm:ingot_chainsteel", "hbm:ingot_bismuth", "hbm:gem_alexandrite", "hbm:gem_alexandrite");
        Crafting.shapeless(NS, "parts_legendary_tier2_from_tier3", "hbm:parts_legendary_tier2", 3, "hbm:parts_legendary_tier3");
        // Tier 3 also needs ingot_smore, made by the wheat, marshmallow and cocoa recipe above.
        Crafting.shapeless(NS, "parts_legendary_tier3", "hbm:parts_legendary_tier3", "hbm:ingot_chainsteel", "hbm:ingot_smore", "hbm:gem_alexandrite", "hbm:gem_alexandrite", "hbm:gem_alexandrite");
        Crafting.shapeless(NS, "upgrade_5g", "hbm:upgrade_5g", "hbm:upgrade_template", "hbm:gem_alexandrite");

        // --- book_of_ ---
        Crafting.shapeless(NS, "book_of_", "hbm:book_of_",
                "hbm:page_of_page1", "hbm:page_of_page2", "hbm:page_of_page3", "hbm:page_of_page4",
                "hbm:page_of_page5", "hbm:page_of_page6", "hbm:page_of_page7", "hbm:page_of_page8", "hbm:egg_balefire");

        // --- circuit_star : pièces -> composants -> circuit ---
        final String p = "hbm:circuit_star_piece_";
        // p and c prefix piece and component ids: p + "cpu_cache" gives
        // hbm:circuit_star_piece_cpu_cache, and c + "cpu" gives hbm:circuit_star_component_cpu.
        final String c = "hbm:circuit_star_component_";
        // The four components take seven, six, five and two pieces, each within the nine slots of
        // a 3x3 crafting grid.
        Crafting.shapeless(NS, "circuit_star_component_chipset", c + "chipset",
                p + "bridge_bios", p + "bridge_bus", p + "bridge_chipset", p + "bridge_cmos", p + "bridge_io", p + "bridge_north", p + "bridge_south");
        Crafting.shapeless(NS, "circuit_star_component_cpu", c + "cpu",
                p + "cpu_cache", p + "cpu_clock", p + "cpu_ext", p + "cpu_logic", p + "cpu_register", p + "cpu_socket");
        Crafting.shapeless(NS, "circuit_star_component_ram", c + "ram",
                p + "mem_socket", p + "mem_16k_a", p + "mem_16k_b", p + "mem_16k_c", p + "mem_16k_d");
        Crafting.shapeless(NS, "circuit_star_component_card", c + "card",
                p + "card_board", p + "card_processor");
        // Needs all four components, so each must be crafted first, plus three board pieces, for
        // seven ingredients in all.
        Crafting.shapeless(NS, "circuit_star", "hbm:circuit_star",
                c + "chipset", c + "cpu", c + "ram", c + "card",
                p + "board_transistor", p + "board_converter", p + "board_blank");
    }

    /** Déclare les trois pommes d'un matériau (pépites, lingots, blocs) -> id, id_ingot, id_block. */
    private static void apples(String id, String material) {
        // Eight material items ring one apple; apples("apple_lead", "lead") uses #c:nuggets/lead,
        // #c:ingots/lead and #c:storage_blocks/lead, giving apple_lead, apple_lead_ingot and
        // apple_lead_block.
        Crafting.shaped(NS, id, "hbm:" + id, Crafting.rows("SSS", "SAS", "SSS"),
                "S", "#c:nuggets/" + material, "A", "minecraft:apple");
        Crafting.shaped(NS, id + "_ingot", "hbm:" + id + "_ingot", Crafting.rows("SSS", "SAS", "SSS"),
                "S", "#c:ingots/" + material, "A", "minecraft:apple");
        Crafting.shaped(NS, id + "_block", "hbm:" + id + "_block", Crafting.rows("SSS", "SAS", "SSS"),
                "S", "#c:storage_blocks/" + material, "A", "minecraft:apple");
    }
}
