/*
 * Registers item tags for tool repairs and the shaped crafting and smelting recipes for the tool
 * sets, all under the hbm namespace. A static flag makes declare run its body at most once: it
 * writes the tag entries, then calls recipes. recipes hands the five plain metal sets to toolSet
 * and writes every other recipe inline, including upgrade chains where one tier's tool is an
 * ingredient of the next. Several recipes share patterns or ingredient strings held in local
 * variables.
 */
package com.selnera.items;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Tags;

/**
 * Item tags for tool repairs and the crafting and smelting recipes for the
 * tool sets.
 */
public final class AbilityToolDeclarations {

    /**
     * Namespace of every tag and recipe id written here; output item ids spell out "hbm:"
     * literally, so changing this moves the ids but not the items produced.
     */
    private static final String NS = "hbm";

    /**
     * Static, so the guard holds for the whole run, not per instance.
     */
    private static boolean declared;

    private AbilityToolDeclarations() {}

    /** Declares the tags and recipes once; later calls do nothing. */
    public static void declare() {
        if (declared) {
            return;
        }
        // Set before any tag or recipe is written, so even if a later step throws, every later
        // call still returns early without retrying.
        declared = true;
        // The leading '#' makes this a tag reference, so the whole hbm melee_kit_swords tag joins
        // the vanilla swords tag rather than a single item.
        Tags.item("minecraft", "swords", "#hbm:melee_kit_swords");
        // Each repair tag gets exactly one entry; copper uses the vanilla ingot, not an hbm item.
        Tags.item(NS, "repairs/cmb", "hbm:ingot_combine_steel");
        Tags.item(NS, "repairs/desh", "hbm:ingot_desh");
        Tags.item(NS, "repairs/bismuth", "hbm:ingot_bismuth");
        Tags.item(NS, "repairs/chlorophyte", "hbm:powder_chlorophyte");
        Tags.item(NS, "repairs/copper", "minecraft:copper_ingot");
        Tags.item(NS, "repairs/cobalt_ingot", "hbm:ingot_cobalt");
        Tags.item(NS, "repairs/starmetal_ingot", "hbm:ingot_starmetal");
        // Called only past the guard, so the recipes are also declared once.
        recipes();
    }

    /** The crafting and smelting recipes. */
    private static void recipes() {
        String stick = "minecraft:stick";
        // Each toolSet call writes five recipes, so these five calls give 25, such as steel_sword
        // through steel_hoe; the c: ingot tags let any item in the tag serve as the metal.
        toolSet("steel", "#c:ingots/steel", stick);
        toolSet("titanium", "#c:ingots/titanium", stick);
        toolSet("cobalt", "#c:ingots/cobalt", stick);
        toolSet("cmb", "#c:ingots/combine_steel", stick);
        toolSet("desh", "#c:ingots/desh", stick);

        String plastic = "#c:ingots/any_plastic";
        String duraBolt = "#c:bolts/dura_steel";
        // In each rows pattern, every letter is keyed by the symbol and ingredient pairs that
        // follow, and a space is an empty slot; a letter without a pair would leave the pattern
        // unresolved.
        Crafting.shaped(NS, "elec_sword", "hbm:elec_sword",
                Crafting.rows("RPR", "RPR", " B "),
                "P", plastic, "R", duraBolt, "B", "hbm:battery_lead");
        Crafting.shaped(NS, "elec_pickaxe", "hbm:elec_pickaxe",
                Crafting.rows("RDM", " PB", " P "),
                "P", plastic, "D", "#c:ingots/dura_steel", "R", duraBolt,
                "M", "hbm:motor", "B", "hbm:battery_lead");
        Crafting.shaped(NS, "elec_axe", "hbm:elec_axe",
                Crafting.rows(" DP", "RRM", " PB"),
                "P", plastic, "D", "#c:ingots/dura_steel", "R", duraBolt,
                "M", "hbm:motor", "B", "hbm:battery_lead");
        Crafting.shaped(NS, "elec_shovel", "hbm:elec_shovel",
                Crafting.rows("  P", "RRM", "  B"),
                "P", plastic, "R", duraBolt, "M", "hbm:motor", "B", "hbm:battery_lead");
        Crafting.shaped(NS, "smashing_hammer", "hbm:smashing_hammer",
                Crafting.rows("STS", "SPS", " P "),
                "S", "#c:storage_blocks/steel", "T", "#c:storage_blocks/tungsten", "P", plastic);
        Crafting.shaped(NS, "meteorite_sword", "hbm:meteorite_sword",
                Crafting.rows("  B", "GB ", "SG "),
                "B", "hbm:blade_meteorite", "G", "#c:plates/gold", "S", stick);
        Crafting.shaped(NS, "dwarven_pickaxe", "hbm:dwarven_pickaxe",
                Crafting.rows("CIC", " S ", " S "),
                "C", "#c:ingots/copper", "I", "#c:ingots/iron", "S", stick);
        // For each of pickaxe and axe, writes an upgrade chain: the starmetal tool becomes bismuth
        // or volcanic, either of those becomes chlorophyte, and chlorophyte becomes mese. The
        // previous tier always sits in the centre slot P; for "axe", bismuth_axe consumes
        // hbm:starmetal_axe.
        for (String kind : new String[] {"pickaxe", "axe"}) {
            Crafting.shaped(NS, "bismuth_" + kind, "hbm:bismuth_" + kind,
                    Crafting.rows(" BM", "BPB", "TB "),
                    "B", "#c:ingots/bismuth", "M", "hbm:ingot_meteorite",
                    "P", "hbm:starmetal_" + kind, "T", "#c:bolts/tungsten");
            Crafting.shaped(NS, "volcanic_" + kind, "hbm:volcanic_" + kind,
                    Crafting.rows(" BM", "BPB", "TB "),
                    "B", "hbm:gem_volcanic", "M", "hbm:ingot_meteorite",
                    "P", "hbm:starmetal_" + kind, "T", "#c:bolts/tungsten");
            // Two chlorophyte recipes: one from the bismuth tool, one from the volcanic tool.
            Crafting.shaped(NS, "chlorophyte_" + kind, "hbm:chlorophyte_" + kind,
                    Crafting.rows(" SD", "APS", "FA "),
                    "S", "hbm:blades_steel", "D", "hbm:powder_chlorophyte",
                    "A", "#c:ingots/fiberglass", "P", "hbm:bismuth_" + kind, "F", duraBolt);
            // The "_1" suffix keeps this recipe id distinct from the one above, since both produce
            // the same item.
            Crafting.shaped(NS, "chlorophyte_" + kind + "_1", "hbm:chlorophyte_" + kind,
                    Crafting.rows(" SD", "APS", "FA "),
                    "S", "hbm:blades_steel", "D", "hbm:powder_chlorophyte",
                    "A", "#c:ingots/fiberglass", "P", "hbm:volcanic_" + kind, "F", duraBolt);
            // Takes only the chlorophyte tool, so both chlorophyte recipes lead to the same mese
            // tool.
            Crafting.shaped(NS, "mese_" + kind, "hbm:mese_" + kind,
                    Crafting.rows(" SD", "APS", "FA "),
                    "S", "hbm:blades_desh", "D", "hbm:powder_dineutronium",
                    "A", "hbm:plate_paa", "P", "hbm:chlorophyte_" + kind, "F", "hbm:shimmer_handle");
        }
        // The output stack is built with hbm:tool_fuel set to 0 instead of a bare item id.
        Crafting.shaped(NS, "chainsaw", Crafting.stack("hbm:chainsaw").with("hbm:tool_fuel", 0),
                Crafting.rows("CCH", "BBP", "CCE"),
                "H", "#c:shells/steel", "B", "hbm:blades_steel",
                "P", "hbm:piston_selenium", "C", "#c:chains", "E", "hbm:canister_empty");
        String star = "#c:ingots/starmetal";
        String ring = "hbm:ring_starmetal";
        // Each starmetal and schrabidium recipe is wrapped by Crafting.requires with the same
        // string "!lbsm_simple_tool"; each upgrades the matching cobalt_decorated or desh tool in
        // slot B or W.
        Crafting.requires(Crafting.shaped(NS, "starmetal_sword", "hbm:starmetal_sword",
                        Crafting.rows(" I ", " B ", "ISI"),
                        "I", star, "S", ring, "B", "hbm:cobalt_decorated_sword"),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "starmetal_pickaxe", "hbm:starmetal_pickaxe",
                        Crafting.rows("ISI", " B ", " I "),
                        "I", star, "S", ring, "B", "hbm:cobalt_decorated_pickaxe"),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "starmetal_axe", "hbm:starmetal_axe",
                        Crafting.rows("IS", "IB", " I"),
                        "I", star, "S", ring, "B", "hbm:cobalt_decorated_axe"),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "starmetal_shovel", "hbm:starmetal_shovel",
                        Crafting.rows("I", "B", "I"),
                        "I", star, "B", "hbm:cobalt_decorated_shovel"),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "starmetal_hoe", "hbm:starmetal_hoe",
                        Crafting.rows("IS", " B", " I"),
                        "I", star, "S", ring, "B", "hbm:cobalt_decorated_hoe"),
                "!lbsm_simple_tool");
        String schrabBlock = "#c:storage_blocks/schrabidium";
        // The sword and shovel take a schrabidium storage block, while the hoe takes only a
        // schrabidium ingot.
        Crafting.requires(Crafting.shaped(NS, "schrabidium_sword", "hbm:schrabidium_sword",
                        Crafting.rows("I", "W", "S"),
                        "I", schrabBlock, "W", "hbm:desh_sword", "S", plastic),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "schrabidium_pickaxe", "hbm:schrabidium_pickaxe",
                        Crafting.rows("BSB", " W ", " P "),
                        "B", "hbm:blades_desh", "S", schrabBlock, "W", "hbm:desh_pickaxe", "P", plastic),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "schrabidium_axe", "hbm:schrabidium_axe",
                        Crafting.rows("BS", "BW", " P"),
                        "B", "hbm:blades_desh", "S", schrabBlock, "W", "hbm:desh_axe", "P", plastic),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "schrabidium_shovel", "hbm:schrabidium_shovel",
                        Crafting.rows("B", "W", "P"),
                        "B", schrabBlock, "W", "hbm:desh_shovel", "P", plastic),
                "!lbsm_simple_tool");
        Crafting.requires(Crafting.shaped(NS, "schrabidium_hoe", "hbm:schrabidium_hoe",
                        Crafting.rows("IW", " S", " S"),
                        "I", "#c:ingots/schrabidium", "W", "hbm:desh_hoe", "S", plastic),
                "!lbsm_simple_tool");
        Crafting.shaped(NS, "redstone_sword", "hbm:redstone_sword",
                Crafting.rows("R", "R", "S"),
                "R", "#c:storage_blocks/redstone", "S", stick);
        // The crucible's output stack carries minecraft:damage 3 rather than being a plain item.
        Crafting.shaped(NS, "crucible", Crafting.stack("hbm:crucible").with("minecraft:damage", 3),
                Crafting.rows("MEM", "YDY", "YCY"),
                "M", "hbm:ingot_meteorite_forged", "E", "#c:ingots/euphemium", "Y", "hbm:billet_yharonite",
                "D", "hbm:demon_core_closed", "C", "hbm:ingot_chainsteel");
        // Smelting a meteorite part yields the same part, heated.
        for (String id : new String[] {"ingot_meteorite", "ingot_meteorite_forged", "blade_meteorite"}) {
            // The recipe id is the part id plus "_heat", such as ingot_meteorite_heat; input and
            // output name the same item, and the output differs only by hbm:heat set to 100.
            Crafting.componentSmelt(NS, id + "_heat", Crafting.item("hbm:" + id),
                    Crafting.stack("hbm:" + id).with("hbm:heat", 100), 0.0);
        }
        // A plain smelt that turns the meteorite sword into a separate item,
        // meteorite_sword_seared.
        Crafting.smelt(NS, "meteorite_sword_seared", "hbm:meteorite_sword",
                "hbm:meteorite_sword_seared", 0.0);
    }

    /** One complete base-metal tool set: sword, pickaxe, axe, shovel and hoe. */
    private static void toolSet(String set, String ingot, String stick) {
        // Recipe ids are set plus the tool name, and outputs are "hbm:" plus the same;
        // toolSet("cmb", ...) yields hbm:cmb_pickaxe from three combine-steel ingots over two
        // sticks.
        Crafting.shaped(NS, set + "_sword", "hbm:" + set + "_sword",
                Crafting.rows("X", "X", "#"), "X", ingot, "#", stick);
        Crafting.shaped(NS, set + "_pickaxe", "hbm:" + set + "_pickaxe",
                Crafting.rows("XXX", " # ", " # "), "X", ingot, "#", stick);
        Crafting.shaped(NS, set + "_axe", "hbm:" + set + "_axe",
                Crafting.rows("XX", "X#", " #"), "X", ingot, "#", stick);
        Crafting.shaped(NS, set + "_shovel", "hbm:" + set + "_shovel",
                Crafting.rows("X", "#", "#"), "X", ingot, "#", stick);
        Crafting.shaped(NS, set + "_hoe", "hbm:" + set + "_hoe",
                Crafting.rows("XX", " #", " #"), "X", ingot, "#", stick);
    }
}
