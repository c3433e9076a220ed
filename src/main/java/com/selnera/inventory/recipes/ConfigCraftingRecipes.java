/*
 * Registers a fixed set of crafting recipes under the hbm namespace, passing each one to
 * Crafting.requires together with a single gate key. declare runs six private groups in a set
 * order. The plate, wire, armorSet and toolSet helpers stamp out families of recipes that differ
 * only in name and ingredient, and each helper builds its recipe id by adding an _lbsm suffix. A
 * static flag makes every call to declare after the first return without declaring anything again.
 */
package com.selnera.inventory.recipes;

import dev.golem.core.dejson.Crafting;

/** Config-gated crafting recipes. Gates use the config keys lbsm_simple_crafting / lbsm_simple_armor /
 *  lbsm_simple_tool / lbsm_simple_medicine and enable_528. */
public final class ConfigCraftingRecipes {
    /**
     * Every member is static, and the private constructor prevents instances.
     */
    private ConfigCraftingRecipes() {}

    /**
     * Passed as the namespace argument of every recipe declared here; result and ingredient ids
     * carry their own prefixes.
     */
    private static final String NS = "hbm";
    /**
     * Gate key for the general recipes: ore washing, plates, fine wires, powders, cordite, semtex,
     * the diesel canister and the book.
     */
    private static final String CRAFTING = "lbsm_simple_crafting";
    /**
     * Gate key for every piece produced by armorSet.
     */
    private static final String ARMOR = "lbsm_simple_armor";
    /**
     * Gate key for every tool produced by toolSet.
     */
    private static final String TOOL = "lbsm_simple_tool";
    /**
     * Gate key for the two consumables in consumables().
     */
    private static final String MEDICINE = "lbsm_simple_medicine";
    /**
     * Separate gate key used only by the two control-rod recipes in craftingManager528.
     */
    private static final String M528 = "enable_528";

    /**
     * False until the first declare call, then true for the life of the class.
     */
    private static boolean declared;

    public static void declare() {
        if (declared) return;
        // The flag is set before any registration starts, so a nested call to declare that happens
        // during registration also returns early.
        declared = true;

        craftingManager528();
        craftingManagerLbsm();
        armor();
        consumables();
        powders();
        tools();
    }

    private static void craftingManager528() {
        // Motors sit above and below the absorber, with graphite ingots on both sides, in a 3x3
        // cross.
        Crafting.requires(Crafting.shaped(NS, "rbmk_control_reasim_528", "hbm:rbmk_control_reasim",
                Crafting.rows(new String[]{" B ", "GRG", " B "}),
                new String[]{"G", "#c:ingots/graphite", "B", "hbm:motor", "R", "hbm:rbmk_absorber"}), new String[]{M528});
        // A one-wide column: an advanced circuit on top of a control rod on top of a display.
        Crafting.requires(Crafting.shaped(NS, "rbmk_control_reasim_auto_528", "hbm:rbmk_control_reasim_auto",
                Crafting.rows(new String[]{"C", "R", "D"}),
                new String[]{"C", "hbm:circuit_advanced", "R", "hbm:rbmk_control", "D", "hbm:crt_display"}), new String[]{M528});
    }

    private static void craftingManagerLbsm() {
        // The three listed ingredients give three cordite; the wool ingredient is a tag, so any
        // wool matches.
        Crafting.requires(Crafting.shapeless(NS, "cordite_lbsm", "hbm:cordite", 3,
                new String[]{"hbm:ballistite", "minecraft:gunpowder", "#minecraft:wool"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shapeless(NS, "ingot_semtex_lbsm", "hbm:ingot_semtex", 3,
                new String[]{"minecraft:slime_ball", "minecraft:tnt", "#c:dusts/niter"}), new String[]{CRAFTING});
        // Needs a full canister whose fluid component is oil, plus redstone dust and an empty
        // canister. The result is a canister whose fluid component is diesel with an amount of
        // 1000.
        Crafting.requires(Crafting.componentShapeless(NS, "canister_full_diesel_lbsm",
                Crafting.stack("hbm:canister_full").with("hbm:fluid", "hbm:diesel").with("hbm:fluid_amount", 1000),
                new Crafting.Ingredient[]{Crafting.item("hbm:canister_full").with("hbm:fluid", "hbm:oil"),
                Crafting.tag("#c:dusts/redstone"),
                Crafting.item("hbm:canister_empty")}), new String[]{CRAFTING});

        // Each ore kind has two forms. The shapeless form turns one scorched ore and a water
        // bucket into one ore. The shaped form puts eight scorched ores around the bucket and
        // gives eight ores.
        Crafting.requires(Crafting.shapeless(NS, "ore_uranium_lbsm", "hbm:ore_uranium",
                new String[]{"hbm:ore_uranium_scorched", "minecraft:water_bucket"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shaped(NS, "ore_uranium_8_lbsm", "hbm:ore_uranium", 8,
                Crafting.rows(new String[]{"OOO", "OBO", "OOO"}),
                new String[]{"O", "hbm:ore_uranium_scorched", "B", "minecraft:water_bucket"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shapeless(NS, "ore_nether_uranium_lbsm", "hbm:ore_nether_uranium",
                new String[]{"hbm:ore_nether_uranium_scorched", "minecraft:water_bucket"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shaped(NS, "ore_nether_uranium_8_lbsm", "hbm:ore_nether_uranium", 8,
                Crafting.rows(new String[]{"OOO", "OBO", "OOO"}),
                new String[]{"O", "hbm:ore_nether_uranium_scorched", "B", "minecraft:water_bucket"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shapeless(NS, "ore_gneiss_uranium_lbsm", "hbm:ore_gneiss_uranium",
                new String[]{"hbm:ore_gneiss_uranium_scorched", "minecraft:water_bucket"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shaped(NS, "ore_gneiss_uranium_8_lbsm", "hbm:ore_gneiss_uranium", 8,
                Crafting.rows(new String[]{"OOO", "OBO", "OOO"}),
                new String[]{"O", "hbm:ore_gneiss_uranium_scorched", "B", "minecraft:water_bucket"}), new String[]{CRAFTING});
        // The scorched Sellafield variants give plain uranium ore, not a Sellafield ore.
        Crafting.requires(Crafting.shapeless(NS, "ore_uranium_from_sellafield_lbsm", "hbm:ore_uranium",
                new String[]{"hbm:ore_sellafield_uranium_scorched", "minecraft:water_bucket"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shaped(NS, "ore_uranium_8_from_sellafield_lbsm", "hbm:ore_uranium", 8,
                Crafting.rows(new String[]{"OOO", "OBO", "OOO"}),
                new String[]{"O", "hbm:ore_sellafield_uranium_scorched", "B", "minecraft:water_bucket"}), new String[]{CRAFTING});

        // plate("plate_iron", ...) declares id plate_iron_lbsm with result hbm:plate_iron.
        // neutron_reflector also goes through plate and is made from tungsten ingots.
        plate("plate_iron", "hbm:plate_iron", "#c:ingots/iron");
        plate("plate_gold", "hbm:plate_gold", "#c:ingots/gold");
        plate("plate_aluminium", "hbm:plate_aluminium", "#c:ingots/aluminium");
        plate("plate_titanium", "hbm:plate_titanium", "#c:ingots/titanium");
        plate("plate_copper", "hbm:plate_copper", "#c:ingots/copper");
        plate("plate_lead", "hbm:plate_lead", "#c:ingots/lead");
        plate("plate_steel", "hbm:plate_steel", "#c:ingots/steel");
        plate("plate_schrabidium", "hbm:plate_schrabidium", "#c:ingots/schrabidium");
        plate("plate_saturnite", "hbm:plate_saturnite", "#c:ingots/saturnite");
        plate("plate_combine_steel", "hbm:plate_combine_steel", "#c:ingots/combine_steel");
        plate("neutron_reflector", "hbm:neutron_reflector", "#c:ingots/tungsten");

        // wire("wire_fine_copper", ...) declares id wire_fine_copper_lbsm. The third argument is
        // any tag, so carbon works the same way as the metals.
        wire("wire_fine_carbon", "hbm:wire_fine_carbon", "#c:ingots/carbon");
        wire("wire_fine_gold", "hbm:wire_fine_gold", "#c:ingots/gold");
        wire("wire_fine_schrabidium", "hbm:wire_fine_schrabidium", "#c:ingots/schrabidium");
        wire("wire_fine_copper", "hbm:wire_fine_copper", "#c:ingots/copper");
        wire("wire_fine_tungsten", "hbm:wire_fine_tungsten", "#c:ingots/tungsten");
        wire("wire_fine_aluminium", "hbm:wire_fine_aluminium", "#c:ingots/aluminium");
        wire("wire_fine_lead", "hbm:wire_fine_lead", "#c:ingots/lead");
        wire("wire_fine_zirconium", "hbm:wire_fine_zirconium", "#c:ingots/zirconium");
        wire("wire_fine_steel", "hbm:wire_fine_steel", "#c:ingots/steel");
        wire("wire_fine_red_copper", "hbm:wire_fine_red_copper", "#c:ingots/red_copper");
        wire("wire_fine_magnetized_tungsten", "hbm:wire_fine_magnetized_tungsten", "#c:ingots/magnetized_tungsten");

        // Gold ingots sit on the four edges, balefire shards in the four corners, and a book in
        // the centre.
        Crafting.requires(Crafting.shaped(NS, "book_of__lbsm", "hbm:book_of_", Crafting.rows(new String[]{"BGB", "GAG", "BGB"}),
                new String[]{"B", "hbm:egg_balefire_shard", "G", "#c:ingots/gold", "A", "minecraft:book"}), new String[]{CRAFTING});
    }

    private static void armor() {
        // Each call declares four pieces: for example, starmetal gives starmetal_helmet_lbsm
        // through starmetal_boots_lbsm.
        armorSet("starmetal", "#c:ingots/starmetal");
        armorSet("schrabidium", "#c:ingots/schrabidium");
    }

    private static void consumables() {
        // Coal dust, asbestos dust and a gold nugget give eight siox.
        Crafting.requires(Crafting.shapeless(NS, "siox_lbsm", "hbm:siox", 8,
                new String[]{"#c:dusts/coal", "#c:dusts/asbestos", "#c:nuggets/gold"}), new String[]{MEDICINE});
        Crafting.requires(Crafting.shapeless(NS, "xanax_lbsm", "hbm:xanax",
                new String[]{"#c:dusts/coal", "#c:dusts/niter", "#c:dusts/quartz"}), new String[]{MEDICINE});
    }

    private static void powders() {
        // Redstone dust and copper dust give two red copper powder.
        Crafting.requires(Crafting.shapeless(NS, "powder_red_copper_lbsm", "hbm:powder_red_copper", 2,
                new String[]{"#c:dusts/redstone", "#c:dusts/copper"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shapeless(NS, "powder_dura_steel_lbsm", "hbm:powder_dura_steel", 2,
                new String[]{"#c:dusts/steel", "#c:dusts/tungsten"}), new String[]{CRAFTING});
        // The four dura steel recipes share one result, so the _1, _2 and _3 suffixes keep their
        // ids distinct.
        Crafting.requires(Crafting.shapeless(NS, "powder_dura_steel_1_lbsm", "hbm:powder_dura_steel", 2,
                new String[]{"#c:dusts/steel", "#c:dusts/cobalt"}), new String[]{CRAFTING});
        // Iron, coal and two tungsten dusts give four, which doubles the two-ingredient yield.
        Crafting.requires(Crafting.shapeless(NS, "powder_dura_steel_2_lbsm", "hbm:powder_dura_steel", 4,
                new String[]{"#c:dusts/iron", "#c:dusts/coal", "#c:dusts/tungsten", "#c:dusts/tungsten"}), new String[]{CRAFTING});
        Crafting.requires(Crafting.shapeless(NS, "powder_dura_steel_3_lbsm", "hbm:powder_dura_steel", 4,
                new String[]{"#c:dusts/iron", "#c:dusts/coal", "#c:dusts/cobalt", "#c:dusts/cobalt"}), new String[]{CRAFTING});
        // Bricks and nether bricks in a 2x2 checkerboard give four firebricks.
        Crafting.requires(Crafting.shaped(NS, "ingot_firebrick_lbsm", "hbm:ingot_firebrick", 4, Crafting.rows(new String[]{"BN", "NB"}),
                new String[]{"B", "minecraft:brick", "N", "minecraft:nether_brick"}), new String[]{CRAFTING});
    }

    private static void tools() {
        // The cobalt set passes a storage-block tag, so every cobalt tool costs blocks rather than
        // ingots.
        toolSet("cobalt_decorated", "#c:storage_blocks/cobalt");
        toolSet("starmetal", "#c:ingots/starmetal");
        toolSet("schrabidium", "#c:ingots/schrabidium");
    }

    /** Four ingots in a square give four plates. */
    private static void plate(String name, String result, String ingot) {
        // For example, plate("plate_lead", "hbm:plate_lead", "#c:ingots/lead") declares
        // plate_lead_lbsm: four lead ingots in a 2x2 square give four plates.
        Crafting.requires(Crafting.shaped(NS, name + "_lbsm", result, 4, Crafting.rows(new String[]{"##", "##"}),
                new String[]{"#", ingot}), new String[]{CRAFTING});
    }

    /** Three ingots in a row give 24 fine wires. */
    private static void wire(String name, String result, String tag) {
        // A single row of three tagged ingots yields 24 wires, so each ingot is worth eight.
        Crafting.requires(Crafting.shaped(NS, name + "_lbsm", result, 24, Crafting.rows(new String[]{"###"}),
                new String[]{"#", tag}), new String[]{CRAFTING});
    }

    /**
     * The result id is hbm:<set>_<piece>. Ingot counts are 5 for the helmet, 8 for the plate, 7
     * for the legs and 4 for the boots, all taken from the same ingredient.
     */
    private static void armorSet(String set, String ingot) {
        Crafting.requires(Crafting.shaped(NS, set + "_helmet_lbsm", "hbm:" + set + "_helmet",
                Crafting.rows(new String[]{"XXX", "X X"}), new String[]{"X", ingot}), new String[]{ARMOR});
        Crafting.requires(Crafting.shaped(NS, set + "_plate_lbsm", "hbm:" + set + "_plate",
                Crafting.rows(new String[]{"X X", "XXX", "XXX"}), new String[]{"X", ingot}), new String[]{ARMOR});
        Crafting.requires(Crafting.shaped(NS, set + "_legs_lbsm", "hbm:" + set + "_legs",
                Crafting.rows(new String[]{"XXX", "X X", "X X"}), new String[]{"X", ingot}), new String[]{ARMOR});
        Crafting.requires(Crafting.shaped(NS, set + "_boots_lbsm", "hbm:" + set + "_boots",
                Crafting.rows(new String[]{"X X", "X X"}), new String[]{"X", ingot}), new String[]{ARMOR});
    }

    private static void toolSet(String set, String ingot) {
        // Every tool uses vanilla sticks for its handle, keyed as '#' in each pattern.
        String stick = "minecraft:stick";
        // Ingredient counts are: sword 2 ingots and 1 stick, pickaxe 3 and 2, axe 3 and 2, shovel
        // 1 and 2, hoe 2 and 2.
        Crafting.requires(Crafting.shaped(NS, set + "_sword_lbsm", "hbm:" + set + "_sword", Crafting.rows(new String[]{"X", "X", "#"}),
                new String[]{"X", ingot, "#", stick}), new String[]{TOOL});
        Crafting.requires(Crafting.shaped(NS, set + "_pickaxe_lbsm", "hbm:" + set + "_pickaxe", Crafting.rows(new String[]{"XXX", " # ", " # "}),
                new String[]{"X", ingot, "#", stick}), new String[]{TOOL});
        Crafting.requires(Crafting.shaped(NS, set + "_axe_lbsm", "hbm:" + set + "_axe", Crafting.rows(new String[]{"XX", "X#", " #"}),
                new String[]{"X", ingot, "#", stick}), new String[]{TOOL});
        Crafting.requires(Crafting.shaped(NS, set + "_shovel_lbsm", "hbm:" + set + "_shovel", Crafting.rows(new String[]{"X", "#", "#"}),
                new String[]{"X", ingot, "#", stick}), new String[]{TOOL});
        Crafting.requires(Crafting.shaped(NS, set + "_hoe_lbsm", "hbm:" + set + "_hoe", Crafting.rows(new String[]{"XX", " #", " #"}),
                new String[]{"X", ingot, "#", stick}), new String[]{TOOL});
    }
}
