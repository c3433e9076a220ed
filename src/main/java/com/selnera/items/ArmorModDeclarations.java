/*
 * Registers this module's item tags and crafting recipes through the `Tags` and `Crafting`
 * helpers, all from static code with no instances. `declare` is the only entry point: it checks a
 * static flag, adds the three tags, then calls `consumables` and `armor`, which each issue one
 * `Crafting` call per recipe. Several recipes take the output of another as an ingredient, such as
 * servo sets, pads, magnets, hearts and ink.
 */
package com.selnera.items;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Tags;

/**
 * Declares the armor-mod module: the crafting recipes for armor mods,
 * consumables and a few armor sets, plus the item tags those recipes use
 * ({@code #hbm:repairs/liquidator}, {@code #hbm:repairs/infamy} and
 * {@code #hbm:red_flowers}).
 */
public final class ArmorModDeclarations {
    /**
     * Passed as the namespace argument to every call, and also prefixed with a colon to build item
     * ids such as "hbm:ducttape".
     */
    private static final String NS = "hbm";
    /**
     * Starts false and is set on the first `declare` call, so later calls register nothing.
     */
    private static boolean declared;

    /**
     * Blocks instantiation, since every member is static.
     */
    private ArmorModDeclarations() {}

    /**
     * Registers everything only once per class load, with tags added before the recipes.
     */
    public static void declare() {
        if (declared) return;
        // The flag is set before any registration, so a call that throws partway is not retried by
        // a later `declare`.
        declared = true;

        // Each repair tag holds a single item, given as a full "namespace:path" id.
        Tags.item(NS, "repairs/liquidator", "hbm:plate_lead");
        Tags.item(NS, "repairs/infamy", "minecraft:iron_ingot");
        // Nine vanilla flowers; the ink recipe reads this tag as "#hbm:red_flowers".
        Tags.item(NS, "red_flowers",
                "minecraft:poppy", "minecraft:blue_orchid", "minecraft:allium",
                "minecraft:azure_bluet", "minecraft:red_tulip", "minecraft:orange_tulip",
                "minecraft:white_tulip", "minecraft:pink_tulip", "minecraft:oxeye_daisy");

        consumables();
        armor();
    }

    private static void consumables() {
        // Built once because many recipes below use duct tape as a key.
        String tape = NS + ":ducttape";

        // Arguments are namespace, recipe name, result id, the grid rows, and then
        // letter/ingredient pairs, where each letter matches a character in the rows. Ids starting
        // with "#" name tags, and a space in a row leaves that slot empty.
        Crafting.shaped(NS, "cladding_obsidian", NS + ":cladding_obsidian", Crafting.rows("OOO", "PDP", "OOO"),
                "O", "minecraft:obsidian", "P", "#c:plates/steel", "D", tape);
        Crafting.shaped(NS, "cladding_iron", NS + ":cladding_iron", Crafting.rows("OOO", "PDP", "OOO"),
                "O", "#c:plates/iron", "P", NS + ":plate_polymer", "D", tape);
        Crafting.shaped(NS, "insert_era", NS + ":insert_era", Crafting.rows("DPD", "PSP", "DPD"),
                "D", tape, "P", "#c:plates/iron", "S", NS + ":ingot_semtex");

        // Each recipe's pairs may come in any order; here "W" is listed last but fills the top
        // row.
        Crafting.shaped(NS, "australium_iii", NS + ":australium_iii", Crafting.rows("WSW", "PAP", "SPS"),
                "S", "#c:plates_welded/steel", "P", "#c:ingots/any_plastic",
                "A", "#c:ingots/australium", "W", "#c:wires_dense/gold");
        Crafting.shaped(NS, "servo_set", NS + ":servo_set", Crafting.rows("MBM", "PBP", "MBM"),
                "M", NS + ":motor", "B", "#c:bolts/steel", "P", "#c:plates/iron");
        // An upgrade tier: the centre slot takes a finished `servo_set`, so the plain recipe above
        // must be craftable first.
        Crafting.shaped(NS, "servo_set_desh", NS + ":servo_set_desh", Crafting.rows("MBM", "PSP", "MBM"),
                "M", NS + ":motor_desh", "B", "#c:bolts/dura_steel",
                "P", NS + ":plate_desh", "S", NS + ":servo_set");

        Crafting.shaped(NS, "attachment_mask", NS + ":attachment_mask", Crafting.rows("DID", "IGI", " F "),
                "D", tape, "I", "#c:ingots/any_rubber", "G", "#c:glass_panes", "F", "#c:plates/iron");
        // Needs only three keys because the glass pane slot of the full mask is dropped.
        Crafting.shaped(NS, "attachment_mask_mono", NS + ":attachment_mask_mono", Crafting.rows(" D ", "DID", " F "),
                "D", tape, "I", "#c:ingots/any_rubber", "F", "#c:plates/iron");

        // Start of a chain: `pads_slime` consumes these pads, and `pads_static` consumes
        // `pads_slime`.
        Crafting.shaped(NS, "pads_rubber", NS + ":pads_rubber", Crafting.rows("P P", "IDI", "P P"),
                "P", "#c:ingots/any_rubber", "I", "#c:plates/iron", "D", tape);
        Crafting.shaped(NS, "pads_slime", NS + ":pads_slime", Crafting.rows("SPS", "DSD", "SPS"),
                "S", "#c:slime_balls", "P", NS + ":pads_rubber", "D", tape);
        Crafting.shaped(NS, "pads_static", NS + ":pads_static", Crafting.rows("CDC", "ISI", "CDC"),
                "C", "#c:ingots/copper", "D", tape, "I", "#c:ingots/any_rubber", "S", NS + ":pads_slime");

        Crafting.shaped(NS, "horseshoe_magnet", NS + ":horseshoe_magnet", Crafting.rows("L L", "I I", "ILI"),
                "L", NS + ":lodestone", "I", "#c:ingots/iron");
        // Uses two horseshoe magnets from the recipe above.
        Crafting.shaped(NS, "industrial_magnet", NS + ":industrial_magnet", Crafting.rows("SMS", " B ", "SMS"),
                "S", "#c:ingots/steel", "M", NS + ":horseshoe_magnet", "B", "#c:wires_dense/red_copper");

        // Start of a three-step chain (container, booster, fab), where each step uses the previous
        // one and a different coin.
        Crafting.shaped(NS, "heart_container", NS + ":heart_container", Crafting.rows("HAH", "ACA", "HAH"),
                "H", NS + ":heart_piece", "A", "#c:ingots/aluminium", "C", NS + ":coin_creeper");
        Crafting.shaped(NS, "heart_booster", NS + ":heart_booster", Crafting.rows("GHG", "MCM", "GHG"),
                "G", "#c:ingots/gold", "H", NS + ":heart_container", "M", NS + ":morning_glory",
                "C", NS + ":coin_maskman");
        Crafting.shaped(NS, "heart_fab", NS + ":heart_fab", Crafting.rows("GHG", "MCM", "GHG"),
                "G", "#c:billets/polonium", "H", NS + ":heart_booster", "M", "#c:cokes",
                "C", NS + ":coin_worm");

        // "#" + NS + ":red_flowers" gives "#hbm:red_flowers", which matches the tag declared in
        // `declare`. The result feeds `black_diamond` below.
        Crafting.shaped(NS, "ink", NS + ":ink", Crafting.rows("FPF", "PIP", "FPF"),
                "F", "#" + NS + ":red_flowers", "P", NS + ":armor_polish", "I", "#c:dyes/black");

        Crafting.shaped(NS, "bathwater_mk2", NS + ":bathwater_mk2", Crafting.rows("MWM", "WBW", "MWM"),
                "M", NS + ":bottle_mercury", "W", NS + ":nuclear_waste", "B", NS + ":bathwater");
        Crafting.shaped(NS, "back_tesla", NS + ":back_tesla", Crafting.rows("DGD", "GTG", "DGD"),
                "D", tape, "G", "#c:wires/gold", "T", NS + ":tesla");
        Crafting.shaped(NS, "medal_liquidator", NS + ":medal_liquidator", Crafting.rows("GBG", "BFB", "GBG"),
                "G", "#c:nuggets/au198", "B", "#c:ingots/boron", "F", NS + ":debris_fuel");

        // Shapeless recipes list ingredients only, with no grid or letter keys, so slot placement
        // does not matter.
        Crafting.shapeless(NS, "injector_5htp", NS + ":injector_5htp",
                NS + ":five_htp", NS + ":circuit_basic", "#c:plates/saturnite");
        Crafting.shapeless(NS, "injector_knife", NS + ":injector_knife",
                NS + ":injector_5htp", "minecraft:iron_sword");

        Crafting.shaped(NS, "shackles", NS + ":shackles", Crafting.rows("CIC", "C C", "I I"),
                "I", NS + ":ingot_chainsteel", "C", NS + ":dungeon_chain");

        Crafting.shaped(NS, "black_diamond", NS + ":black_diamond", Crafting.rows("NIN", "IGI", "NIN"),
                "N", "#c:nuggets/au198", "I", NS + ":ink", "G", "#c:gems/volcanic");
        // Shares its grid with `meteor_charm`; the two differ only in the gem under "D".
        Crafting.shaped(NS, "protection_charm", NS + ":protection_charm", Crafting.rows(" M ", "MDM", " M "),
                "M", NS + ":fragment_meteorite", "D", "#c:gems/diamond");
        Crafting.shaped(NS, "meteor_charm", NS + ":meteor_charm", Crafting.rows(" M ", "MDM", " M "),
                "M", NS + ":fragment_meteorite", "D", "#c:gems/volcanic");
        Crafting.shaped(NS, "neutrino_lens", NS + ":neutrino_lens", Crafting.rows("PSP", "SCS", "PSP"),
                "P", "#c:ingots/any_plastic", "S", "#c:ingots/starmetal", "C", NS + ":circuit_bismoid");

        // Each row is a single character, giving a grid one slot wide and three tall.
        Crafting.shaped(NS, "gas_tester", NS + ":gas_tester", Crafting.rows("G", "C", "I"),
                "G", "#c:plates/gold", "C", NS + ":circuit_vacuum_tube", "I", "#c:plates/iron");

        Crafting.shaped(NS, "ballistic_gauntlet", NS + ":ballistic_gauntlet", Crafting.rows(" WS", "WRS", " RS"),
                "W", "#c:wires/copper", "R", NS + ":ring_starmetal", "S", "#c:plates/steel");

        // Only two rows, so this recipe uses a grid three wide and two tall.
        Crafting.shaped(NS, "night_vision", NS + ":night_vision", Crafting.rows("P P", "GCG"),
                "P", "#c:ingots/any_plastic", "G", "#c:glass_blocks", "C", NS + ":circuit_basic");
    }

    /**
     * Armor sets: one made entirely of PAA plates and one built on grey hazmat pieces.
     */
    private static void armor() {
        // The helmet is the only piece of this set that needs anything besides `plate_paa`.
        Crafting.shaped(NS, "hazmat_paa_helmet", NS + ":hazmat_paa_helmet",
                Crafting.rows("EEE", "IEI", " P "),
                "E", NS + ":plate_paa", "I", "#c:glass_panes", "P", "#c:plates/iron");
        Crafting.shaped(NS, "hazmat_paa_plate", NS + ":hazmat_paa_plate",
                Crafting.rows("E E", "EEE", "EEE"), "E", NS + ":plate_paa");
        Crafting.shaped(NS, "hazmat_paa_legs", NS + ":hazmat_paa_legs",
                Crafting.rows("EEE", "E E", "E E"), "E", NS + ":plate_paa");
        // Boots use a two-row grid, as do the liquidator boots below.
        Crafting.shaped(NS, "hazmat_paa_boots", NS + ":hazmat_paa_boots",
                Crafting.rows("E E", "E E"), "E", NS + ":plate_paa");

        // Each liquidator piece places the matching grey hazmat piece under "B" and surrounds it
        // with rubber and lead cladding.
        Crafting.shaped(NS, "liquidator_helmet", NS + ":liquidator_helmet",
                Crafting.rows("III", "CBC", "III"),
                "I", "#c:ingots/any_rubber", "C", NS + ":cladding_lead", "B", NS + ":hazmat_helmet_grey");
        // The only liquidator piece with a fourth key, which puts `gas_empty` in the side slots of
        // the middle row.
        Crafting.shaped(NS, "liquidator_plate", NS + ":liquidator_plate",
                Crafting.rows("ICI", "TBT", "ICI"),
                "I", "#c:ingots/any_rubber", "C", NS + ":cladding_lead", "B", NS + ":hazmat_plate_grey",
                "T", NS + ":gas_empty");
        Crafting.shaped(NS, "liquidator_legs", NS + ":liquidator_legs",
                Crafting.rows("III", "CBC", "I I"),
                "I", "#c:ingots/any_rubber", "C", NS + ":cladding_lead", "B", NS + ":hazmat_legs_grey");
        Crafting.shaped(NS, "liquidator_boots", NS + ":liquidator_boots",
                Crafting.rows("ICI", "IBI"),
                "I", "#c:ingots/any_rubber", "C", NS + ":cladding_lead", "B", NS + ":hazmat_boots_grey");

        // Seven iron plates: two full rows plus the centre of the bottom row.
        Crafting.shaped(NS, "mask_of_infamy", NS + ":mask_of_infamy", Crafting.rows("III", "III", " I "),
                "I", "#c:plates/iron");
    }
}
