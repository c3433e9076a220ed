/*
 * Registers a fixed table of crafting and smelting recipes through the Crafting helper, with a
 * static flag so the work runs once per loaded class. The public entry point checks and sets that
 * flag, then runs three private batches in a fixed order. Each batch is a flat run of Crafting
 * calls with no branches, loops or shared locals. Every call passes the namespace constant first,
 * then a recipe id, then the result and its inputs as literal ids. Ingredient strings that begin
 * with '#' mark tags, as the one key list that splits them between Crafting.tag and Crafting.item
 * shows.
 */
package com.selnera.inventory.recipes.gen;

import dev.golem.core.dejson.Crafting;

/**
 * Declares the generated crafting and smelting recipes. Repeated calls to
 * {@link #declare()} after the first one do nothing.
 */
public final class CraftingRecipesGenerated {

    /**
     * Passed as the first argument of every Crafting call below. The item ids inside the string
     * literals spell out their own 'hbm:' prefix and are not built from this constant, so changing
     * it leaves them as they are.
     */
    private static final String NS = "hbm";

    /**
     * Starts false as a static default and becomes true on the first call to declare(). Nothing
     * here resets it, so within one loaded class the three batches run at most once.
     */
    private static boolean declared;

    /**
     * Private and empty, so the class cannot be instantiated; every member is static and is
     * reached through the class name.
     */
    private CraftingRecipesGenerated() {
    }

    /**
     * Takes no argument and returns nothing; its whole effect is the Crafting calls the three
     * batches make, run in the order 0, 1, 2.
     */
    public static void declare() {
        if (declared) return;
        // The flag is set before any batch runs. If a Crafting call throws part-way, the exception
        // propagates out of declare(), and later calls still return early without retrying the
        // remaining declarations.
        declared = true;
        // The batches pass no data to each other; each one calls Crafting only with literals and
        // NS. Moving a declaration from one batch to another changes only the order in which it is
        // made.
        declare0();
        declare1();
        declare2();
    }

    /**
     * First batch: tools, drones, meteor-ore smelting and several round-trip conversions. The
     * calls come in three forms: shapeless(ns, id, result, [count], ingredients), shaped(ns, id,
     * result, [count], rows, pairs) and smelt(ns, id, input, output, number, [number]). Where the
     * int count is left out, the output amount is whatever Crafting uses by default.
     */
    private static void declare0() {
        // The ingredient list holds six identical weed entries, so the recipe asks for six of
        // them; with the count of 4 that makes six weeds into four biomass.
        Crafting.shapeless(NS, "biomass_12",
            "hbm:biomass", 4,
            new String[]{"hbm:plant_flower_weed","hbm:plant_flower_weed","hbm:plant_flower_weed","hbm:plant_flower_weed","hbm:plant_flower_weed","hbm:plant_flower_weed"});
        // In shaped calls the String array holds pairs: each even slot is a symbol used in the
        // rows, and the odd slot after it is that symbol's ingredient id. Here the rows H, G, G
        // form one column: a head above two handles.
        Crafting.shaped(NS, "shimmer_sledge", "hbm:shimmer_sledge",
            Crafting.rows("H", "G", "G"), new String[]{"G", "hbm:shimmer_handle", "H", "hbm:shimmer_head"});
        // Same pattern and G key as the sledge; only the H ingredient changes, so the two results
        // differ by their head item alone.
        Crafting.shaped(NS, "shimmer_axe", "hbm:shimmer_axe",
            Crafting.rows("H", "G", "G"), new String[]{"G", "hbm:shimmer_handle", "H", "hbm:shimmer_axe_head"});
        Crafting.shapeless(NS, "powder_poison_g1",
            "hbm:powder_poison", new String[]{"hbm:plant_flower_nightshade"});
        // Three distinct ingredients and no count. A vanilla id sits in the same list as the mod
        // ids, with no separate handling.
        Crafting.shapeless(NS, "syringe_metal_stimpak_g1",
            "hbm:syringe_metal_stimpak", new String[]{"hbm:syringe_metal_empty","minecraft:carrot","hbm:plant_flower_foxglove"});
        Crafting.shapeless(NS, "pill_herbal",
            "hbm:pill_herbal", new String[]{"#c:dusts/coal","minecraft:poisonous_potato","minecraft:nether_wart","hbm:plant_flower_foxglove"});
        // A single weed gives three string here, while biomass above wants six weeds for four
        // biomass, so both recipes draw on the same input.
        Crafting.shapeless(NS, "string",
            "minecraft:string", 3, new String[]{"hbm:plant_flower_weed"});
        // A tag entry and a plain item id can be mixed in one shapeless list: here the steel-bolt
        // tag and the wrench item.
        Crafting.shapeless(NS, "cbt_device",
            "hbm:cbt_device", new String[]{"#c:bolts/steel","hbm:wrench"});
        // The count 16 sits between the result and the rows. The middle row 'I I' contains a
        // space, and no pair defines a space as a symbol, so the grid uses four ropes, two plates
        // and two ingots.
        Crafting.shaped(NS, "conveyor_wand_regular_1", "hbm:conveyor_wand_regular",
            16, Crafting.rows("RSR", "I I", "RSR"), new String[]{"I", "#c:ingots/iron", "R",
            "hbm:plant_item_rope", "S", "#c:plates/iron"});
        Crafting.shapeless(NS, "detonator_laser",
            "hbm:detonator_laser", new String[]{"hbm:rangefinder","hbm:circuit_advanced","#c:ingots/rubber","#c:wires_dense/gold"});
        // In every call in this class the pairs are listed in the alphabetical order of their
        // symbols, not in the order the symbols appear in the rows. The order of pairs in the
        // array is therefore not tied to the grid.
        Crafting.shaped(NS, "watz_pump", "hbm:watz_pump",
            Crafting.rows("MPM", "PCP", "PSP"), new String[]{"C", "hbm:circuit_bismoid", "M", "hbm:motor_desh",
            "P", "#c:plates_cast/any_resistant_alloy", "S", "#c:pipes/dura_steel"});
        // The 3x3 checkerboard has five F cells and four B cells, so one craft uses five fences
        // and four bricks to make four lights.
        Crafting.shaped(NS, "brick_light_g1", "hbm:brick_light",
            4, Crafting.rows("FBF", "BFB", "FBF"), new String[]{"B", "minecraft:bricks",
            "F", "minecraft:oak_fence"});
        // The rows ' S ' appear twice, so two steel beams run down the centre column under the
        // middle of the top row, with blank cells on either side.
        Crafting.shaped(NS, "lantern", "hbm:lantern",
            Crafting.rows("PGP", " S ", " S "), new String[]{"G", "minecraft:glowstone_dust",
            "P", "#c:glass_panes", "S", "hbm:steel_beam"});
        // Count 4 per craft. The grid holds six polymer plates in rows two and three, plus one
        // gold wire, one redstone dust and one cobalt dust, for four batteries.
        Crafting.shaped(NS, "hev_battery", "hbm:hev_battery",
            4, Crafting.rows(" W ", "IEI", "ICI"), new String[]{"C", "#c:dusts/cobalt",
            "E", "#c:dusts/redstone", "I", "hbm:plate_polymer", "W", "#c:wires/gold"});
        // Same as hev_battery but with rows two and three swapped, so the redstone and cobalt
        // dusts trade places. It has its own id because the shape differs.
        Crafting.shaped(NS, "hev_battery_1", "hbm:hev_battery",
            4, Crafting.rows(" W ", "ICI", "IEI"), new String[]{"C", "#c:dusts/cobalt",
            "E", "#c:dusts/redstone", "I", "hbm:plate_polymer", "W", "#c:wires/gold"});
        // This call and the next form a one-for-one loop between the battery and its block item,
        // and neither passes a count.
        Crafting.shapeless(NS, "hev_battery_2",
            "hbm:hev_battery", new String[]{"hbm:hev_battery_block"});
        // Because both directions exist, adding a count to one side but not the other would make
        // repeated conversion gain or lose items.
        Crafting.shapeless(NS, "hev_battery_block",
            "hbm:hev_battery_block", new String[]{"hbm:hev_battery"});
        Crafting.shaped(NS, "key_red", "hbm:key_red",
            Crafting.rows("RCA", "CIC", "KCR"), new String[]{"A", "hbm:gem_alexandrite",
            "C", "#c:wires_dense/starmetal", "I", "hbm:ingot_chainsteel", "K", "hbm:key",
            "R", "minecraft:red_dye"});
        Crafting.shaped(NS, "crystal_virus", "hbm:crystal_virus",
            Crafting.rows("STS", "THT", "STS"), new String[]{"H", "hbm:crystal_horn",
            "S", "hbm:particle_strange", "T", "#c:dusts/tungsten"});
        // The middle row is three spaces, so the pattern is two plate rows with an empty row
        // between. One craft uses four steel plates and two aluminium plates to make eight ducts.
        Crafting.shaped(NS, "fluid_duct_neo", "hbm:fluid_duct_neo",
            8, Crafting.rows("SAS", "   ", "SAS"), new String[]{"A", "#c:plates/aluminium",
            "S", "#c:plates/steel"});
        // Two rows of one column each: a lever directly above a paintable duct.
        Crafting.shaped(NS, "fluid_valve", "hbm:fluid_valve",
            Crafting.rows("S", "W"), new String[]{"S", "minecraft:lever", "W",
            "hbm:fluid_duct_paintable"});
        Crafting.shaped(NS, "ams_core_wormhole_g1", "hbm:ams_core_wormhole",
            Crafting.rows("DPD", "PSP", "DPD"), new String[]{"D", "hbm:plate_dineutronium",
            "P", "hbm:powder_spark_mix", "S", "hbm:singularity"});
        // The row 'G G' leaves its centre empty. Gold ingots G and gold nuggets N are separate
        // keys, so the pattern uses four nuggets, three ingots and one quantum battery.
        Crafting.shaped(NS, "ams_core_thingy", "hbm:ams_core_thingy",
            Crafting.rows("NSN", "NGN", "G G"), new String[]{"G", "#c:ingots/gold",
            "N", "#c:nuggets/gold", "S", "hbm:battery_quantum"});
        // Turns a geiger item into a geiger_counter. The reverse is 'geiger' in the second batch,
        // and geiger_counter_1 there builds the counter from parts.
        Crafting.shapeless(NS, "geiger_counter",
            "hbm:geiger_counter", new String[]{"hbm:geiger"});
        Crafting.shaped(NS, "vent_chlorine", "hbm:vent_chlorine",
            Crafting.rows("IGI", "ICI", "IDI"), new String[]{"C", "hbm:pellet_gas",
            "D", "minecraft:dispenser", "G", "minecraft:iron_bars", "I", "#c:plates/iron"});
        Crafting.shaped(NS, "vent_chlorine_seal", "hbm:vent_chlorine_seal",
            Crafting.rows("ISI", "SCS", "ISI"), new String[]{"C", "hbm:chlorine_pinwheel",
            "I", "#c:ingots/saturnite", "S", "#c:ingots/starmetal"});
        // casing_bag and casing_bag_1 share the pattern and the G key. They differ only in L:
        // leather here and the any_rubber ingot tag in the _1 variant. ammo_bag and
        // gun_charge_thrower split the same way.
        Crafting.shaped(NS, "casing_bag", "hbm:casing_bag",
            Crafting.rows(" L ", "LGL", " L "), new String[]{"G", "#c:plates/gunmetal",
            "L", "minecraft:leather"});
        Crafting.shaped(NS, "casing_bag_1", "hbm:casing_bag",
            Crafting.rows(" L ", "LGL", " L "), new String[]{"G", "#c:plates/gunmetal",
            "L", "#c:ingots/any_rubber"});
        Crafting.shaped(NS, "ammo_bag", "hbm:ammo_bag",
            Crafting.rows("LLL", "MGM", "LLL"), new String[]{"G", "#c:plates/weaponsteel",
            "L", "minecraft:leather", "M", "#c:mechanisms/weaponsteel"});
        Crafting.shaped(NS, "ammo_bag_1", "hbm:ammo_bag",
            Crafting.rows("LLL", "MGM", "LLL"), new String[]{"G", "#c:plates/weaponsteel",
            "L", "#c:ingots/any_rubber", "M", "#c:mechanisms/weaponsteel"});
        // Two rows make a grid three wide and two high. One craft turns three grates, one
        // hydraulic piston and two steel ingots into three elevators.
        Crafting.shaped(NS, "cargo_elevator", "hbm:cargo_elevator",
            3, Crafting.rows("GGG", "SPS"), new String[]{"G", "hbm:steel_grate",
            "P", "hbm:part_generic_piston_hydraulic", "S", "#c:ingots/steel"});
        Crafting.shaped(NS, "ams_lens_g1", "hbm:ams_lens",
            Crafting.rows("PDP", "GDG", "PDP"), new String[]{"D", "minecraft:diamond_block",
            "G", "hbm:reinforced_glass", "P", "hbm:plate_dineutronium"});
        Crafting.shaped(NS, "struct_watz_core", "hbm:struct_watz_core",
            Crafting.rows("CBC", "BHB", "CBC"), new String[]{"B", "#c:plates_cast/any_resistant_alloy",
            "C", "hbm:circuit_advanced", "H", "hbm:watz_cooler"});
        // componentShaped takes a Crafting.stack result and a Key array of Crafting.key(symbol,
        // ingredient) in place of a String array, so an ingredient can carry data. The P key is a
        // fluid barrel with a fluid_amount of 16000 and a peroxide fluid attached through with,
        // and remainder names the same barrel id. P appears twice in the top row.
        Crafting.componentShaped(NS, "upgrade_crystallizer", Crafting.stack("hbm:upgrade_crystallizer"),
            Crafting.rows("PHP", "CUC", "DTD"), new Crafting.Key[]{
            Crafting.key("C", Crafting.item("hbm:barrel_steel")),
            Crafting.key("D", Crafting.item("hbm:motor")),
            Crafting.key("H", Crafting.item("hbm:circuit_advanced")),
            Crafting.key("P", Crafting.item("hbm:fluid_barrel").with("hbm:fluid_amount", 16000).with("hbm:fluid", "hbm:peroxide").remainder("hbm:fluid_barrel")),
            Crafting.key("T", Crafting.item("hbm:machine_transformer")),
            Crafting.key("U", Crafting.item("hbm:upgrade_centrifuge"))});
        Crafting.shaped(NS, "mech_key", "hbm:mech_key",
            Crafting.rows("MCM", "MKM", "MMM"), new String[]{"C", "hbm:coin_maskman",
            "K", "hbm:key", "M", "hbm:ingot_meteorite_forged"});
        Crafting.shaped(NS, "spawn_ufo", "hbm:spawn_ufo",
            Crafting.rows("MMM", "DCD", "MMM"), new String[]{"C", "hbm:coin_worm",
            "D", "#c:ingots/dineutronium", "M", "hbm:ingot_meteorite"});
        // The W key uses '#minecraft:planks', a tag in the vanilla namespace, which shows that
        // tags here are not limited to the 'c:' namespace.
        Crafting.shaped(NS, "fireworks", "hbm:fireworks",
            Crafting.rows("PPP", "PPP", "WIW"), new String[]{"I", "#c:ingots/iron",
            "P", "minecraft:paper", "W", "#minecraft:planks"});
        // A single row of three cells, rope, slime ball and rope, gives four vanilla leads.
        Crafting.shaped(NS, "lead", "minecraft:lead",
            4, Crafting.rows("RSR"), new String[]{"R", "hbm:plant_item_rope",
            "S", "minecraft:slime_ball"});
        Crafting.shaped(NS, "drone_patrol", "hbm:drone_patrol",
            2, Crafting.rows(" P ", "HCH", " B "), new String[]{"B", "#c:shells/steel",
            "C", "hbm:circuit_vacuum_tube", "H", "#c:pipes/steel", "P", "#c:ingots/any_plastic"});
        // Placing an ender pearl above a patrol drone gives the chunk-loading version.
        // drone_patrol_1 below reverses this with a one-item shapeless recipe whose only result is
        // the drone.
        Crafting.shaped(NS, "drone_patrol_chunkloading",
            "hbm:drone_patrol_chunkloading", Crafting.rows("E", "D"), new String[]{"D",
            "hbm:drone_patrol", "E", "minecraft:ender_pearl"});
        // Two K keys flank the drone, each a fluid tank holding a fluid_amount of 1000 of kerosene
        // set through with. The P key is a plain item with no components.
        Crafting.componentShaped(NS, "drone_patrol_express", Crafting.stack("hbm:drone_patrol_express"),
            Crafting.rows(" P ", "KDK", " P "), new Crafting.Key[]{
            Crafting.key("D", Crafting.item("hbm:drone_patrol")),
            Crafting.key("K", Crafting.item("hbm:fluid_tank").with("hbm:fluid_amount", 1000).with("hbm:fluid", "hbm:kerosene").remainder("hbm:fluid_tank")),
            Crafting.key("P", Crafting.item("hbm:plate_welded_titanium"))});
        Crafting.shaped(NS, "drone_patrol_express_chunkloading",
            "hbm:drone_patrol_express_chunkloading", Crafting.rows("E", "D"), new String[]{"D",
            "hbm:drone_patrol_express", "E", "minecraft:ender_pearl"});
        // A second route to the same result as the call before it. That call adds the pearl to an
        // express drone, while this one applies the kerosene upgrade to a drone that already loads
        // chunks. Both routes end on one result id, and the _1 suffix keeps the two declarations
        // apart.
        Crafting.componentShaped(NS, "drone_patrol_express_chunkloading_1", Crafting.stack("hbm:drone_patrol_express_chunkloading"),
            Crafting.rows(" P ", "KDK", " P "), new Crafting.Key[]{
            Crafting.key("D", Crafting.item("hbm:drone_patrol_chunkloading")),
            Crafting.key("K", Crafting.item("hbm:fluid_tank").with("hbm:fluid_amount", 1000).with("hbm:fluid", "hbm:kerosene").remainder("hbm:fluid_tank")),
            Crafting.key("P", Crafting.item("hbm:plate_welded_titanium"))});
        // drone_patrol_1 and drone_patrol_express_1 undo the chunk-loading upgrade, one for each
        // drone tier.
        Crafting.shapeless(NS, "drone_patrol_1",
            "hbm:drone_patrol", new String[]{"hbm:drone_patrol_chunkloading"});
        Crafting.shapeless(NS, "drone_patrol_express_1",
            "hbm:drone_patrol_express", new String[]{"hbm:drone_patrol_express_chunkloading"});
        // Same item-above-drone shape as the chunk-loading recipe, with a circuit chip in the E
        // slot instead of a pearl.
        Crafting.shaped(NS, "drone_request", "hbm:drone_request",
            Crafting.rows("E", "D"), new String[]{"D", "hbm:drone_patrol",
            "E", "hbm:circuit_chip"});
        // smelt takes an input id and an output id, then a double and, in some calls, an int. The
        // five meteor-ore calls all pass 10.000 and differ only in the int: 16 for four of them
        // and 4 for cobalt. The two calls after them pass only the double.
        Crafting.smelt(NS, "iron_ingot_g1",
            "hbm:ore_meteor_iron", "minecraft:iron_ingot", 10.000, 16);
        Crafting.smelt(NS, "ingot_copper_2_g1",
            "hbm:ore_meteor_copper", "minecraft:copper_ingot", 10.000, 16);
        // The aluminium and rare-earth meteor ores smelt to ore chunks rather than ingots, so an
        // output id need not share the input's material name.
        Crafting.smelt(NS, "chunk_ore_cryolite_1",
            "hbm:ore_meteor_aluminium", "hbm:chunk_ore_cryolite", 10.000, 16);
        Crafting.smelt(NS, "chunk_ore_rare",
            "hbm:ore_meteor_rareearth", "hbm:chunk_ore_rare", 10.000, 16);
        Crafting.smelt(NS, "ingot_cobalt_2_g1",
            "hbm:ore_meteor_cobalt", "hbm:ingot_cobalt", 10.000, 4);
        // The smallest double in the class, 0.100, passed with no int.
        Crafting.smelt(NS, "plant_item_tobacco",
            "hbm:plant_flower_tobacco", "hbm:plant_item_tobacco", 0.100);
        Crafting.smelt(NS, "crystal_iron",
            "hbm:lodestone", "hbm:crystal_iron", 5.000);
        // One vitrified block gives nine vitrified waste here, and the next call turns nine back
        // into a block, so the pair balances at 9 to 9.
        Crafting.shapeless(NS, "nuclear_waste_vitrified_1",
            "hbm:nuclear_waste_vitrified", 9, new String[]{"hbm:block_waste_vitrified"});
        // Here '#' is the key symbol in the even slot and in every cell of the rows, not a tag
        // prefix; the odd slot after it is a plain item id. The full 3x3 grid takes nine items.
        Crafting.shaped(NS, "block_waste_vitrified", "hbm:block_waste_vitrified",
            Crafting.rows("###", "###", "###"), new String[]{"#", "hbm:nuclear_waste_vitrified"});
        // A one-cell pattern, again with '#' as the symbol: one painted waste block gives nine
        // nuclear_waste.
        Crafting.shaped(NS, "nuclear_waste_2", "hbm:nuclear_waste",
            9, Crafting.rows("#"), new String[]{"#", "hbm:block_waste_painted"});
        // Mixes plain items, a limestone resource and the '#c:sands' tag. Four entries, with the
        // clay ball listed twice, give four fireclay balls.
        Crafting.shapeless(NS, "ball_fireclay_2",
            "hbm:ball_fireclay", 4, new String[]{"minecraft:clay_ball","minecraft:clay_ball","hbm:stone_resource_limestone","#c:sands"});
        Crafting.shaped(NS, "bottle_opener", "hbm:bottle_opener",
            Crafting.rows("S", "P"), new String[]{"P", "#minecraft:planks",
            "S", "#c:plates/steel"});
        // The result is a vanilla id, yet the recipe id is still passed alongside NS, the same as
        // for mod results.
        Crafting.shaped(NS, "saddle", "minecraft:saddle",
            Crafting.rows("LLL", "LRL", " S "), new String[]{"L", "minecraft:leather",
            "R", "hbm:plant_item_rope", "S", "#c:ingots/steel"});
    }

    /**
     * Second batch: designators, detectors, firearms, ammunition, missiles and missile parts. Many
     * gun recipes reuse B, G, M, R and S for barrel, grip, mechanism, receiver and stock tags, but
     * each call defines its own pairs, so a letter's meaning holds only inside its call. In
     * gun_maresleg_akimbo, for example, S is a gun.
     */
    private static void declare1() {
        // Both designator recipes combine a rangefinder with the any_plastic ingot tag. They
        // differ in the second item: the designator here, an advanced circuit in the next call.
        Crafting.shapeless(NS, "designator_range",
            "hbm:designator_range", new String[]{"hbm:rangefinder","hbm:designator","#c:ingots/any_plastic"});
        Crafting.shapeless(NS, "designator_arty_range",
            "hbm:designator_arty_range", new String[]{"hbm:rangefinder","hbm:circuit_advanced","#c:ingots/any_plastic"});
        Crafting.shaped(NS, "oil_detector", "hbm:oil_detector",
            Crafting.rows("W I", "WCI", "PPP"), new String[]{"C", "hbm:circuit_analog",
            "I", "#c:ingots/copper", "P", "#c:plates/steel", "W", "#c:wires/gold"});
        // Six keys fill the full 3x3 grid: two gold wires, two any_rubber ingots and two beryllium
        // ingots, plus one each of G, C and S.
        Crafting.shaped(NS, "geiger_counter_1", "hbm:geiger_counter",
            Crafting.rows("GPP", "WCS", "WBB"), new String[]{"B", "#c:ingots/beryllium",
            "C", "hbm:circuit_basic", "G", "#c:ingots/gold", "P", "#c:ingots/any_rubber",
            "S", "#c:plates/steel", "W", "#c:wires/gold"});
        // Reverse of geiger_counter in the first batch; together the two recipes swap the items
        // one for one.
        Crafting.shapeless(NS, "geiger",
            "hbm:geiger", new String[]{"hbm:geiger_counter"});
        // The rows 'L L' over 'LLL' use five rubber ingots, with the top middle cell empty.
        Crafting.shaped(NS, "boat_rubber", "hbm:boat_rubber",
            Crafting.rows("L L", "LLL"), new String[]{"L", "#c:ingots/any_rubber"});
        // casing_shotshell and casing_buckshot_advanced each give two casings from one plate or
        // plastic ingot placed above a large casing. The two calls use different large casings.
        Crafting.shaped(NS, "casing_shotshell", "hbm:casing_shotshell",
            2, Crafting.rows("P", "C"), new String[]{"C", "hbm:casing_large",
            "P", "#c:plates/gunmetal"});
        Crafting.shaped(NS, "casing_buckshot_advanced", "hbm:casing_buckshot_advanced",
            2, Crafting.rows("P", "C"), new String[]{"C", "hbm:casing_large_steel",
            "P", "#c:ingots/any_plastic"});
        Crafting.shaped(NS, "gun_maresleg", "hbm:gun_maresleg",
            Crafting.rows("BRM", "BGS"), new String[]{"B", "#c:barrels_light/steel",
            "G", "#c:bolts/steel", "M", "#c:mechanisms/gunmetal", "R", "#c:receivers_light/steel",
            "S", "#c:stocks/wood"});
        // Two maresleg guns on either side of a weaponsteel mechanism, in one row, make the akimbo
        // item. The guns are plain item ids, not tags.
        Crafting.shaped(NS, "gun_maresleg_akimbo", "hbm:gun_maresleg_akimbo",
            Crafting.rows("SMS"), new String[]{"M", "#c:mechanisms/weaponsteel",
            "S", "hbm:gun_maresleg"});
        // The second row '  G' puts the grip alone in the right column under the mechanism.
        Crafting.shaped(NS, "gun_flaregun", "hbm:gun_flaregun",
            Crafting.rows("BRM", "  G"), new String[]{"B", "#c:barrels_heavy/steel",
            "G", "#c:grips/steel", "M", "#c:mechanisms/gunmetal", "R", "#c:receivers_light/steel"});
        Crafting.shaped(NS, "gun_liberator", "hbm:gun_liberator",
            Crafting.rows("BB ", "BBM", "G G"), new String[]{"B", "#c:barrels_light/dura_steel",
            "G", "#c:grips/wood", "M", "#c:mechanisms/gunmetal"});
        Crafting.shaped(NS, "gun_congolake", "hbm:gun_congolake",
            Crafting.rows("BM ", "BRS", "G  "), new String[]{"B", "#c:barrels_heavy/dura_steel",
            "G", "#c:grips/wood", "M", "#c:mechanisms/gunmetal", "R", "#c:receivers_light/dura_steel",
            "S", "#c:stocks/wood"});
        Crafting.shaped(NS, "gun_flamer", "hbm:gun_flamer",
            Crafting.rows(" MG", "BBR", " GM"), new String[]{"B", "#c:barrels_heavy/dura_steel",
            "G", "#c:grips/dura_steel", "M", "#c:mechanisms/gunmetal", "R", "#c:receivers_heavy/dura_steel"});
        // Upgrade shape used several times in this batch: four M mechanism cells surround one gun
        // in the centre, so one base gun plus four mechanisms gives the variant. gun_g3_zebra,
        // gun_autoshotgun_shredder and gun_laser_pistol_pew_pew follow it with saturnite
        // mechanisms.
        Crafting.shaped(NS, "gun_flamer_topaz", "hbm:gun_flamer_topaz",
            Crafting.rows(" M ", "MFM", " M "), new String[]{"F", "hbm:gun_flamer",
            "M", "#c:mechanisms/weaponsteel"});
        Crafting.shaped(NS, "gun_carbine", "hbm:gun_carbine",
            Crafting.rows("BRM", "G S"), new String[]{"B", "#c:barrels_light/desh",
            "G", "#c:grips/wood", "M", "#c:mechanisms/gunmetal", "R", "#c:receivers_light/desh",
            "S", "#c:stocks/wood"});
        Crafting.shaped(NS, "gun_spas12", "hbm:gun_spas12",
            Crafting.rows("BRM", "BGS"), new String[]{"B", "#c:barrels_light/desh",
            "G", "#c:grips/any_plastic", "M", "#c:mechanisms/gunmetal", "R", "#c:receivers_light/desh",
            "S", "#c:stocks/desh"});
        // gun_panzerschreck and gun_stinger share the 'BBB' over 'PGM' layout. Only the material
        // tags and the P ingredient change: a cast steel plate here, an advanced circuit in
        // gun_stinger.
        Crafting.shaped(NS, "gun_panzerschreck", "hbm:gun_panzerschreck",
            Crafting.rows("BBB", "PGM"), new String[]{"B", "#c:barrels_heavy/desh",
            "G", "#c:grips/desh", "M", "#c:mechanisms/gunmetal", "P", "#c:plates_cast/steel"});
        Crafting.shaped(NS, "gun_g3_zebra", "hbm:gun_g3_zebra",
            Crafting.rows(" M ", "MPM", " M "), new String[]{"M", "#c:mechanisms/saturnite",
            "P", "hbm:gun_g3"});
        Crafting.shaped(NS, "gun_stinger", "hbm:gun_stinger",
            Crafting.rows("BBB", "PGM"), new String[]{"B", "#c:barrels_heavy/weaponsteel",
            "G", "#c:grips/weaponsteel", "M", "#c:mechanisms/weaponsteel", "P", "hbm:circuit_advanced"});
        Crafting.shaped(NS, "gun_mk108", "hbm:gun_mk108",
            Crafting.rows(" GG", "BRM", " D "), new String[]{"B", "#c:barrels_heavy/weaponsteel",
            "D", "#c:shells/weaponsteel", "G", "#c:grips/any_plastic", "M", "#c:mechanisms/weaponsteel",
            "R", "#c:receivers_heavy/weaponsteel"});
        // gun_m2, gun_autoshotgun and gun_quadro all draw on the ferrouranium heavy barrel tag,
        // and the first two also on the ferrouranium heavy receiver.
        Crafting.shaped(NS, "gun_m2", "hbm:gun_m2",
            Crafting.rows("  G", "BRM", "  G"), new String[]{"B", "#c:barrels_heavy/ferrouranium",
            "G", "#c:grips/wood", "M", "#c:mechanisms/weaponsteel", "R", "#c:receivers_heavy/ferrouranium"});
        Crafting.shaped(NS, "gun_autoshotgun", "hbm:gun_autoshotgun",
            Crafting.rows("BRM", "G G"), new String[]{"B", "#c:barrels_heavy/ferrouranium",
            "G", "#c:grips/any_plastic", "M", "#c:mechanisms/weaponsteel", "R", "#c:receivers_heavy/ferrouranium"});
        Crafting.shaped(NS, "gun_autoshotgun_shredder", "hbm:gun_autoshotgun_shredder",
            Crafting.rows(" M ", "MAM", " M "), new String[]{"A", "hbm:gun_autoshotgun",
            "M", "#c:mechanisms/saturnite"});
        Crafting.shaped(NS, "gun_quadro", "hbm:gun_quadro",
            Crafting.rows("BCB", "BMB", "GG "), new String[]{"B", "#c:barrels_heavy/ferrouranium",
            "C", "hbm:circuit_advanced", "G", "#c:grips/any_plastic", "M", "#c:mechanisms/weaponsteel"});
        // Three light barrels run down the left column. The desh motor E and the
        // any_resistant_alloy heavy receiver share the middle row.
        Crafting.shaped(NS, "gun_minigun", "hbm:gun_minigun",
            Crafting.rows("BMG", "BRE", "BGM"), new String[]{"B", "#c:barrels_light/any_resistant_alloy",
            "E", "hbm:motor_desh", "G", "#c:grips/any_plastic", "M", "#c:mechanisms/weaponsteel",
            "R", "#c:receivers_heavy/any_resistant_alloy"});
        Crafting.shaped(NS, "gun_missile_launcher", "hbm:gun_missile_launcher",
            Crafting.rows(" CM", "BBB", "G  "), new String[]{"B", "#c:barrels_heavy/any_resistant_alloy",
            "C", "hbm:circuit_advanced", "G", "#c:grips/any_plastic", "M", "#c:mechanisms/weaponsteel"});
        // Six keys in a full grid: three copper coils along the top, two heavy barrels, and one
        // each of receiver, mechanism, grip and circuit.
        Crafting.shaped(NS, "gun_tesla_cannon", "hbm:gun_tesla_cannon",
            Crafting.rows("CCC", "BRB", "MGE"), new String[]{"B", "#c:barrels_heavy/any_resistant_alloy",
            "C", "hbm:coil_copper", "E", "hbm:circuit_advanced", "G", "#c:grips/any_plastic",
            "M", "#c:mechanisms/weaponsteel", "R", "#c:receivers_heavy/any_resistant_alloy"});
        // Uses the any_hardplastic grip tag, which gun_fatman and gun_tau below also use, where
        // the weaponsteel-tier guns use any_plastic.
        Crafting.shaped(NS, "gun_laser_pistol", "hbm:gun_laser_pistol",
            Crafting.rows("CRM", "GG "), new String[]{"C", "hbm:crystal_redstone",
            "G", "#c:grips/any_hardplastic", "M", "#c:mechanisms/saturnite", "R", "#c:receivers_light/saturnite"});
        Crafting.shaped(NS, "gun_laser_pistol_pew_pew", "hbm:gun_laser_pistol_pew_pew",
            Crafting.rows(" M ", "MPM", " M "), new String[]{"M", "#c:mechanisms/saturnite",
            "P", "hbm:gun_laser_pistol"});
        Crafting.shaped(NS, "gun_fatman", "hbm:gun_fatman",
            Crafting.rows("PPP", "BSR", "G M"), new String[]{"B", "#c:barrels_heavy/saturnite",
            "G", "#c:grips/any_hardplastic", "M", "#c:mechanisms/saturnite", "P", "#c:plates/saturnite",
            "R", "#c:receivers_heavy/saturnite", "S", "#c:shells/saturnite"});
        Crafting.shaped(NS, "gun_tau", "hbm:gun_tau",
            Crafting.rows(" RD", "CTT", "GMS"), new String[]{"C", "#c:pipes/copper",
            "D", "hbm:circuit_bismoid", "G", "#c:grips/any_hardplastic", "M", "#c:mechanisms/saturnite",
            "R", "#c:receivers_light/saturnite", "S", "#c:stocks/any_hardplastic", "T", "hbm:coil_copper_torus"});
        // gun_charge_thrower and its _1 twin differ only in L: leather here, the any_rubber ingot
        // tag in the other.
        Crafting.shaped(NS, "gun_charge_thrower", "hbm:gun_charge_thrower",
            Crafting.rows("MMM", "BBL", "GG "), new String[]{"B", "#c:barrels_heavy/steel",
            "G", "#c:grips/steel", "L", "minecraft:leather", "M", "#c:mechanisms/gunmetal"});
        Crafting.shaped(NS, "gun_charge_thrower_1", "hbm:gun_charge_thrower",
            Crafting.rows("MMM", "BBL", "GG "), new String[]{"B", "#c:barrels_heavy/steel",
            "G", "#c:grips/steel", "L", "#c:ingots/any_rubber", "M", "#c:mechanisms/gunmetal"});
        // A steel storage-block tag sits in the centre. Around it are two gunmetal ingots, two
        // rubber ingots, one titanium ingot and one selenium piston.
        Crafting.shaped(NS, "gun_drill", "hbm:gun_drill",
            Crafting.rows(" GL", "IBP", " GL"), new String[]{"B", "#c:storage_blocks/steel",
            "G", "#c:ingots/gunmetal", "I", "#c:ingots/titanium", "L", "#c:ingots/any_rubber",
            "P", "hbm:piston_selenium"});
        Crafting.shaped(NS, "gun_pa_melee", "hbm:gun_pa_melee",
            Crafting.rows(" C ", "MWM"), new String[]{"C", "hbm:circuit_basic",
            "M", "hbm:motor", "W", "#c:wires_dense/gold"});
        Crafting.shaped(NS, "gun_pa_ranged", "hbm:gun_pa_ranged",
            Crafting.rows("C", "W", "P"), new String[]{"C", "hbm:circuit_basic",
            "P", "#c:ingots/any_plastic", "W", "#c:wires_dense/gold"});
        // Nine entries in one list: seven mortar rounds and two duct tapes make one charge.
        Crafting.shapeless(NS, "ammo_standard_ct_mortar_charge",
            "hbm:ammo_standard_ct_mortar_charge", new String[]{"hbm:ammo_standard_ct_mortar","hbm:ammo_standard_ct_mortar","hbm:ammo_standard_ct_mortar","hbm:ammo_standard_ct_mortar","hbm:ammo_standard_ct_mortar","hbm:ammo_standard_ct_mortar","hbm:ammo_standard_ct_mortar","hbm:ducttape","hbm:ducttape"});
        // Each of the three equestrian recipes turns one standard round plus one selenium steel
        // item into six secret rounds. Only the first ingredient changes between them.
        Crafting.shapeless(NS, "ammo_secret_m44_equestrian",
            "hbm:ammo_secret_m44_equestrian", 6, new String[]{"hbm:ammo_standard_m44_jhp","hbm:item_secret_selenium_steel"});
        Crafting.shapeless(NS, "ammo_secret_g12_equestrian",
            "hbm:ammo_secret_g12_equestrian", 6, new String[]{"hbm:ammo_standard_g12","hbm:item_secret_selenium_steel"});
        Crafting.shapeless(NS, "ammo_secret_bmg50_equestrian",
            "hbm:ammo_secret_bmg50_equestrian", 6, new String[]{"hbm:ammo_standard_bmg50_fmj","hbm:item_secret_selenium_steel"});
        // missile_micro and missile_bhole both start from a missile assembly and duct tape. The
        // payload sets the result, and the black hole version also needs an advanced controller
        // circuit.
        Crafting.shapeless(NS, "missile_micro",
            "hbm:missile_micro", new String[]{"hbm:missile_assembly","hbm:ducttape","hbm:ammo_standard_nuke_high"});
        Crafting.shapeless(NS, "missile_bhole",
            "hbm:missile_bhole", new String[]{"hbm:missile_assembly","hbm:ducttape","hbm:black_hole","hbm:circuit_controller_advanced"});
        // '#hbm:steel_scaffolds' is a tag under the mod's own namespace, unlike the 'c:' tags used
        // elsewhere.
        Crafting.shaped(NS, "mp_stability_10_flat", "hbm:mp_stability_10_flat",
            Crafting.rows("PSP", "P P"), new String[]{"P", "#c:plates/steel",
            "S", "#hbm:steel_scaffolds"});
        Crafting.shaped(NS, "mp_stability_10_cruise", "hbm:mp_stability_10_cruise",
            Crafting.rows("ASA", " S ", "PSP"), new String[]{"A", "#c:plates/titanium",
            "P", "#c:plates/steel", "S", "#hbm:steel_scaffolds"});
        // mp_stability_10_space and mp_stability_15_flat share their rows and the A and S keys.
        // They differ only in P: steel ingots here, steel plates in the other.
        Crafting.shaped(NS, "mp_stability_10_space", "hbm:mp_stability_10_space",
            Crafting.rows("ASA", "PSP"), new String[]{"A", "#c:plates/aluminium",
            "P", "#c:ingots/steel", "S", "#hbm:steel_scaffolds"});
        Crafting.shaped(NS, "mp_stability_15_flat", "hbm:mp_stability_15_flat",
            Crafting.rows("ASA", "PSP"), new String[]{"A", "#c:plates/aluminium",
            "P", "#c:plates/steel", "S", "#hbm:steel_scaffolds"});
        Crafting.shaped(NS, "mp_stability_15_thin", "hbm:mp_stability_15_thin",
            Crafting.rows("A A", "PSP", "PSP"), new String[]{"A", "#c:plates/aluminium",
            "P", "#c:plates/steel", "S", "#hbm:steel_scaffolds"});
        // Ring pattern: eight C cells surround one T cell, so eight cast copper plates wrap a
        // balefire thruster. The fuselage insulation, desh and metal recipes below reuse this ring
        // with other C ingredients.
        Crafting.shaped(NS, "mp_thruster_15_balefire_large_rad", "hbm:mp_thruster_15_balefire_large_rad",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:plates_cast/copper",
            "T", "hbm:mp_thruster_15_balefire_large"});
        // Each of the six insulation calls wraps one fuselage part in eight any_rubber ingots,
        // changing only the T part and the result. mp_fuselage_15_solid also gets a desh ring just
        // after them.
        Crafting.shaped(NS, "mp_fuselage_10_kerosene_insulation", "hbm:mp_fuselage_10_kerosene_insulation",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:ingots/any_rubber",
            "T", "hbm:mp_fuselage_10_kerosene"});
        Crafting.shaped(NS, "mp_fuselage_10_long_kerosene_insulation", "hbm:mp_fuselage_10_long_kerosene_insulation",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:ingots/any_rubber",
            "T", "hbm:mp_fuselage_10_long_kerosene"});
        Crafting.shaped(NS, "mp_fuselage_15_kerosene_insulation", "hbm:mp_fuselage_15_kerosene_insulation",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:ingots/any_rubber",
            "T", "hbm:mp_fuselage_15_kerosene"});
        Crafting.shaped(NS, "mp_fuselage_10_solid_insulation", "hbm:mp_fuselage_10_solid_insulation",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:ingots/any_rubber",
            "T", "hbm:mp_fuselage_10_solid"});
        Crafting.shaped(NS, "mp_fuselage_10_long_solid_insulation", "hbm:mp_fuselage_10_long_solid_insulation",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:ingots/any_rubber",
            "T", "hbm:mp_fuselage_10_long_solid"});
        Crafting.shaped(NS, "mp_fuselage_15_solid_insulation", "hbm:mp_fuselage_15_solid_insulation",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:ingots/any_rubber",
            "T", "hbm:mp_fuselage_15_solid"});
        Crafting.shaped(NS, "mp_fuselage_15_solid_desh", "hbm:mp_fuselage_15_solid_desh",
            Crafting.rows("CCC", "CTC", "CCC"), new String[]{"C", "#c:ingots/desh",
            "T", "hbm:mp_fuselage_15_solid"});
        Crafting.shaped(NS, "mp_fuselage_10_kerosene_metal", "hbm:mp_fuselage_10_kerosene_metal",
            Crafting.rows("ICI", "CTC", "ICI"), new String[]{"C", "#c:plates/steel",
            "I", "#c:plates/iron", "T", "hbm:mp_fuselage_10_kerosene"});
        Crafting.shaped(NS, "mp_fuselage_10_long_kerosene_metal", "hbm:mp_fuselage_10_long_kerosene_metal",
            Crafting.rows("ICI", "CTC", "ICI"), new String[]{"C", "#c:plates/steel",
            "I", "#c:plates/iron", "T", "hbm:mp_fuselage_10_long_kerosene"});
        Crafting.shaped(NS, "mp_fuselage_15_kerosene_metal", "hbm:mp_fuselage_15_kerosene_metal",
            Crafting.rows("ICI", "CTC", "ICI"), new String[]{"C", "#c:plates/steel",
            "I", "#c:plates/iron", "T", "hbm:mp_fuselage_15_kerosene"});
    }

    /**
     * Third batch: fire-extinguisher gear, artillery shells, grenade parts, explosives and
     * consumables. It holds the only componentShaped call whose keys mix Crafting.tag with
     * Crafting.item.
     */
    private static void declare2() {
        // A two-by-two pattern with the bottom-left cell blank: pipe and bolt on top, and the
        // steel tank under the bolt.
        Crafting.shaped(NS, "gun_fireext", "hbm:gun_fireext",
            Crafting.rows("HB", " T"), new String[]{"B", "#c:bolts/steel", "H", "#c:pipes/steel",
            "T", "hbm:tank_steel"});
        // Built with componentShaped even though no key uses with or remainder; both keys are
        // plain Crafting.item calls. Phosphorus ingots sit above and below one artillery shell.
        Crafting.componentShaped(NS, "ammo_arty_3_g1", Crafting.stack("hbm:ammo_arty_phosphorus"),
            Crafting.rows("D", "S", "D"), new Crafting.Key[]{
            Crafting.key("D", Crafting.item("hbm:ingot_phosphorus")),
            Crafting.key("S", Crafting.item("hbm:ammo_arty"))});
        // Four phosphorus shells surround one det cord, with phosphorus ingots in the corners. The
        // shell made by ammo_arty_3_g1 is the S ingredient here, so that recipe feeds this one.
        Crafting.componentShaped(NS, "ammo_arty_4_g1", Crafting.stack("hbm:ammo_arty_phosphorus_multi"),
            Crafting.rows("DSD", "SCS", "DSD"), new Crafting.Key[]{
            Crafting.key("C", Crafting.item("hbm:det_cord")),
            Crafting.key("D", Crafting.item("hbm:ingot_phosphorus")),
            Crafting.key("S", Crafting.item("hbm:ammo_arty_phosphorus"))});
        // Same layout as ammo_arty_4_g1, with neutron reflectors in the corners and mini-nuke
        // shells on the edges.
        Crafting.componentShaped(NS, "ammo_arty_6", Crafting.stack("hbm:ammo_arty_mini_nuke_multi"),
            Crafting.rows("DSD", "SCS", "DSD"), new Crafting.Key[]{
            Crafting.key("C", Crafting.item("hbm:det_cord")),
            Crafting.key("D", Crafting.item("hbm:neutron_reflector")),
            Crafting.key("S", Crafting.item("hbm:ammo_arty_mini_nuke"))});
        // B and P go through Crafting.tag with the '#' prefix kept in the string. D goes through
        // Crafting.item as a fluid tank with a fluid_amount of 1000 of water, and the tank named
        // as remainder.
        Crafting.componentShaped(NS, "ammo_fireext", Crafting.stack("hbm:ammo_fireext"),
            Crafting.rows(" P ", "BDB", " P "), new Crafting.Key[]{
            Crafting.key("B", Crafting.tag("#c:bolts/steel")),
            Crafting.key("D", Crafting.item("hbm:fluid_tank").with("hbm:fluid_amount", 1000).with("hbm:fluid", "minecraft:water").remainder("hbm:fluid_tank")),
            Crafting.key("P", Crafting.tag("#c:plates/steel"))});
        // Four niter dusts around one extinguisher round from the call above give one foam round.
        Crafting.shaped(NS, "ammo_fireext_foam", "hbm:ammo_fireext_foam",
            Crafting.rows(" N ", "NFN", " N "), new String[]{"F", "hbm:ammo_fireext",
            "N", "#c:dusts/niter"});
        // Each grenade shell recipe combines three or five parts. Frag, stick and tech give four
        // shells per craft, and nuke gives two.
        Crafting.shaped(NS, "grenade_shell_frag", "hbm:grenade_shell_frag",
            4, Crafting.rows("B", "P", "S"), new String[]{"B", "#c:bolts/steel",
            "P", "#c:plates/aluminium", "S", "#c:shells/steel"});
        Crafting.shaped(NS, "grenade_shell_stick", "hbm:grenade_shell_stick",
            4, Crafting.rows("S", "B", "W"), new String[]{"B", "#c:bolts/steel",
            "S", "#c:shells/steel", "W", "#minecraft:planks"});
        Crafting.shaped(NS, "grenade_shell_tech", "hbm:grenade_shell_tech",
            4, Crafting.rows("C", "M", "S"), new String[]{"C", "hbm:circuit_basic",
            "M", "#c:mechanisms/weaponsteel", "S", "#c:shells/weaponsteel"});
        Crafting.shaped(NS, "grenade_shell_nuke", "hbm:grenade_shell_nuke",
            2, Crafting.rows(" S ", "CMC", " S "), new String[]{"C", "hbm:circuit_advanced",
            "M", "#c:mechanisms/weaponsteel", "S", "#c:shells/weaponsteel"});
        // The timed fuzes add safety fuse as their pattern grows: one in s3, two in s7, four in
        // s15. Each has one steel bolt on top and makes four fuzes.
        Crafting.shaped(NS, "grenade_fuze_s3", "hbm:grenade_fuze_s3",
            4, Crafting.rows("S", "F"), new String[]{"F", "hbm:safety_fuse",
            "S", "#c:bolts/steel"});
        Crafting.shaped(NS, "grenade_fuze_s7", "hbm:grenade_fuze_s7",
            4, Crafting.rows("S", "F", "F"), new String[]{"F", "hbm:safety_fuse",
            "S", "#c:bolts/steel"});
        Crafting.shaped(NS, "grenade_fuze_s15", "hbm:grenade_fuze_s15",
            4, Crafting.rows(" S ", " F ", "FFF"), new String[]{"F", "hbm:safety_fuse",
            "S", "#c:bolts/steel"});
        // Impact and airburst share the C, S, F column and the count 4. They differ only in C: the
        // smokeless dust tag here, a vacuum tube in airburst.
        Crafting.shaped(NS, "grenade_fuze_impact", "hbm:grenade_fuze_impact",
            4, Crafting.rows("C", "S", "F"), new String[]{"C", "#c:dusts/any_smokeless",
            "F", "hbm:safety_fuse", "S", "#c:bolts/steel"});
        Crafting.shaped(NS, "grenade_fuze_airburst", "hbm:grenade_fuze_airburst",
            4, Crafting.rows("C", "S", "F"), new String[]{"C", "hbm:circuit_vacuum_tube",
            "F", "hbm:safety_fuse", "S", "#c:bolts/steel"});
        // Six filling recipes share the rows F, I, F and the count 4: two F items around one
        // polymer plate give four fillings. Only F changes between them.
        Crafting.shaped(NS, "grenade_filling_powder", "hbm:grenade_filling_powder",
            4, Crafting.rows("F", "I", "F"), new String[]{"F", "minecraft:gunpowder",
            "I", "hbm:plate_polymer"});
        Crafting.shaped(NS, "grenade_filling_he", "hbm:grenade_filling_he",
            4, Crafting.rows("F", "I", "F"), new String[]{"F", "hbm:ball_dynamite",
            "I", "hbm:plate_polymer"});
        Crafting.shaped(NS, "grenade_filling_demo", "hbm:grenade_filling_demo",
            4, Crafting.rows("F", "I", "F"), new String[]{"F", "#c:ingots/any_highexplosive",
            "I", "hbm:plate_polymer"});
        Crafting.shaped(NS, "grenade_filling_inc", "hbm:grenade_filling_inc",
            4, Crafting.rows("F", "I", "F"), new String[]{"F", "#c:dusts/red_phosphorus",
            "I", "hbm:plate_polymer"});
        Crafting.shaped(NS, "grenade_filling_wp", "hbm:grenade_filling_wp",
            4, Crafting.rows("F", "I", "F"), new String[]{"F", "#c:ingots/phosphorus",
            "I", "hbm:plate_polymer"});
        Crafting.shaped(NS, "grenade_filling_cluster", "hbm:grenade_filling_cluster",
            4, Crafting.rows("F", "I", "F"), new String[]{"F", "hbm:pellet_cluster",
            "I", "hbm:plate_polymer"});
        // Unlike the regular cluster filling, no count is passed, and the centre is a weaponsteel
        // plate instead of polymer.
        Crafting.shaped(NS, "grenade_filling_cluster_heavy", "hbm:grenade_filling_cluster_heavy",
            Crafting.rows("F", "I", "F"), new String[]{"F", "hbm:pellet_cluster",
            "I", "#c:plates/weaponsteel"});
        // The EMP and laser fillings share ' C ' over 'KWK' and the count 4: one circuit, two K
        // items and one weaponsteel plate.
        Crafting.shaped(NS, "grenade_filling_emp", "hbm:grenade_filling_emp",
            4, Crafting.rows(" C ", "KWK"), new String[]{"C", "hbm:circuit_basic",
            "K", "hbm:coil_gold", "W", "#c:plates/weaponsteel"});
        Crafting.shaped(NS, "grenade_filling_laser", "hbm:grenade_filling_laser",
            4, Crafting.rows(" C ", "KWK"), new String[]{"C", "hbm:circuit_atomic_clock",
            "K", "hbm:crystal_redstone", "W", "#c:plates/weaponsteel"});
        // nuclear takes one pu239 nugget and two TATB balls. nuclear_demo takes three nuggets and
        // four balls, and uses neutron reflectors for C in place of weaponsteel plates.
        Crafting.shaped(NS, "grenade_filling_nuclear", "hbm:grenade_filling_nuclear",
            Crafting.rows(" T ", "CPC", " T "), new String[]{"C", "#c:plates/weaponsteel",
            "P", "#c:nuggets/pu239", "T", "hbm:ball_tatb"});
        Crafting.shaped(NS, "grenade_filling_nuclear_demo", "hbm:grenade_filling_nuclear_demo",
            Crafting.rows("TPT", "CPC", "TPT"), new String[]{"C", "hbm:neutron_reflector",
            "P", "#c:nuggets/pu239", "T", "hbm:ball_tatb"});
        // The glue that makes a grenade stick is the program's sticky extra.
        Crafting.shaped(NS, "grenade_extra_glue", "hbm:grenade_extra_sticky",
            Crafting.rows(" P ", "PSP", " P "), new String[]{"P", "minecraft:paper",
            "S", "minecraft:slime_ball"});
        // The three extras, sticky, proxy fuze and frag sleeve, pass no count.
        Crafting.shaped(NS, "grenade_extra_proxy_fuze", "hbm:grenade_extra_proxy_fuze",
            Crafting.rows("C", "F"), new String[]{"C", "hbm:circuit_chip",
            "F", "hbm:safety_fuse"});
        Crafting.shaped(NS, "grenade_extra_frag_sleeve", "hbm:grenade_extra_frag_sleeve",
            Crafting.rows("BBB", " T ", "BBB"), new String[]{"B", "#c:bolts/steel",
            "T", "hbm:ducttape"});
        // The four stick recipes share one layout and the count 4: two D items and four papers,
        // with a fuse on top. stick_dynamite uses a safety fuse, and the other three use det cord.
        Crafting.shaped(NS, "stick_dynamite", "hbm:stick_dynamite",
            4, Crafting.rows(" S ", "PDP", "PDP"), new String[]{"D", "hbm:ball_dynamite",
            "P", "minecraft:paper", "S", "hbm:safety_fuse"});
        Crafting.shaped(NS, "stick_tnt", "hbm:stick_tnt",
            4, Crafting.rows(" S ", "PDP", "PDP"), new String[]{"D", "hbm:ball_tnt",
            "P", "minecraft:paper", "S", "hbm:det_cord"});
        Crafting.shaped(NS, "stick_semtex", "hbm:stick_semtex",
            4, Crafting.rows(" S ", "PDP", "PDP"), new String[]{"D", "hbm:ingot_semtex",
            "P", "minecraft:paper", "S", "hbm:det_cord"});
        Crafting.shaped(NS, "stick_c4", "hbm:stick_c4",
            4, Crafting.rows(" S ", "PDP", "PDP"), new String[]{"D", "hbm:ingot_c4",
            "P", "minecraft:paper", "S", "hbm:det_cord"});
        // Eight dynamite sticks around a safety fuse make one dynamite. stick_dynamite makes four
        // sticks per craft, so two of its crafts cover one of these.
        Crafting.shaped(NS, "dynamite", "hbm:dynamite",
            Crafting.rows("DDD", "DSD", "DDD"), new String[]{"D", "hbm:stick_dynamite",
            "S", "hbm:safety_fuse"});
        // Two det charges sit on either side of a redstone storage-block tag, with duct tape above
        // and below.
        Crafting.shaped(NS, "n2_charge", "hbm:n2_charge",
            Crafting.rows(" D ", "ERE", " D "), new String[]{"D", "hbm:ducttape",
            "E", "hbm:det_charge", "R", "#c:storage_blocks/redstone"});
        // The food and drink recipes that follow are shapeless, each with two or three ingredients
        // and no count.
        Crafting.shapeless(NS, "loop_stew",
            "hbm:loop_stew", new String[]{"hbm:loops","hbm:can_smart","minecraft:bowl"});
        Crafting.shapeless(NS, "coffee_radium",
            "hbm:coffee_radium", new String[]{"hbm:coffee","#c:nuggets/ra226"});
        // bottle_sparkle and bottle_rad add the same carrot and gold nugget to different base
        // bottles.
        Crafting.shapeless(NS, "bottle_sparkle",
            "hbm:bottle_sparkle", new String[]{"hbm:bottle_nuka","minecraft:carrot","#c:nuggets/gold"});
        Crafting.shapeless(NS, "bottle_rad",
            "hbm:bottle_rad", new String[]{"hbm:bottle_quantum","minecraft:carrot","#c:nuggets/gold"});
        // The four syringe_metal_super recipes cover every pairing of two N bottles, nuka or
        // cherry, with two L inputs, leather or the any_rubber ingot tag. The rest of the recipe
        // is shared, and the suffixes _1 to _3 keep the ids apart.
        Crafting.shaped(NS, "syringe_metal_super", "hbm:syringe_metal_super",
            Crafting.rows(" N ", "PSP", "L L"), new String[]{"L", "minecraft:leather",
            "N", "hbm:bottle_nuka", "P", "#c:plates/steel", "S", "hbm:syringe_metal_stimpak"});
        Crafting.shaped(NS, "syringe_metal_super_1", "hbm:syringe_metal_super",
            Crafting.rows(" N ", "PSP", "L L"), new String[]{"L", "#c:ingots/any_rubber",
            "N", "hbm:bottle_nuka", "P", "#c:plates/steel", "S", "hbm:syringe_metal_stimpak"});
        Crafting.shaped(NS, "syringe_metal_super_2", "hbm:syringe_metal_super",
            Crafting.rows(" N ", "PSP", "L L"), new String[]{"L", "minecraft:leather",
            "N", "hbm:bottle_cherry", "P", "#c:plates/steel", "S", "hbm:syringe_metal_stimpak"});
        // The last pairing: a cherry bottle with the any_rubber ingot tag.
        Crafting.shaped(NS, "syringe_metal_super_3", "hbm:syringe_metal_super",
            Crafting.rows(" N ", "PSP", "L L"), new String[]{"L", "#c:ingots/any_rubber",
            "N", "hbm:bottle_cherry", "P", "#c:plates/steel", "S", "hbm:syringe_metal_stimpak"});
    }
}
