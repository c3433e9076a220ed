/*
 * Declares crafting, smelting, component-copying and special recipes under the "hbm" namespace by
 * calling static helpers on Crafting. declare() is the only public entry point. It runs four
 * private groups in a fixed order: shaped and shapeless grid recipes, smelting, copy recipes, then
 * one special recipe. A static flag turns every later call into a no-op. Ingredients come in three
 * forms: plain item ids, "#c:" tag strings, and fluids. A fluid is given either as a container
 * item filtered by its hbm:fluid and hbm:fluid_amount components, or through Crafting.fluid with
 * an upper-case name and an amount. The groups share no state beyond NS.
 */
package com.selnera.inventory.recipes;

import dev.golem.core.dejson.Crafting;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated, so
 * declare() is the only way in.
 */
public final class ModComponentRecipes {
    /**
     * Passed as the first argument of every Crafting call in this class. Changing it moves all
     * recipe ids here at once, but the "hbm:" item ids and component keys inside the recipes are
     * spelled out by hand and would not follow.
     */
    private static final String NS = "hbm";
    static final int FILES_REPLACED = 95;
    private static final String FORGE_COUNT = "hbm:forge_count";

    /**
     * Private and empty, so no instance of this holder class can be made from outside it.
     */
    private ModComponentRecipes() {
    }

    /**
     * Starts false with the class and is written only by declare(). Nothing here resets it, so the
     * groups run at most once per loaded class.
     */
    private static boolean declared;
    /**
     * Idempotent entry point: the first call passes every recipe in this class to Crafting, and
     * any later call returns before touching Crafting.
     */
    public static void declare() {
        if (declared) return;
        // The flag is set before any group runs. A later call, or one re-entering from inside a
        // group, returns at once, even if an earlier group threw partway through.
        declared = true;
        // The four groups pass independent declarations, so this order only fixes the sequence in
        // which Crafting receives them.
        shaped();
        smelting();
        copying();
        programs();
    }

    /**
     * Each componentShaped call takes the namespace, a recipe id, a result stack, grid rows and a
     * key array. The key array maps every non-space character of the rows to one ingredient; a
     * space is an empty cell and has no key. The two componentShapeless calls further down take an
     * ingredient array instead of rows and key.
     */
    private static void shaped() {
        // A plus shape: four dynamite balls around one ammo_arty, with empty corners. ammo_arty_2
        // fills all eight neighbours with TNT balls instead, and ammo_arty_3 mixes a tag and an
        // item around the same centre.
        Crafting.componentShaped(NS, "ammo_arty_1",
            Crafting.stack("hbm:ammo_arty_classic"),
            Crafting.rows(new String[]{" D ", "DSD", " D "}),
            new Crafting.Key[]{Crafting.key("D", Crafting.item("hbm:ball_dynamite")),
            Crafting.key("S", Crafting.item("hbm:ammo_arty"))});

        Crafting.componentShaped(NS, "ammo_arty_2",
            Crafting.stack("hbm:ammo_arty_he"),
            Crafting.rows(new String[]{"TTT", "TST", "TTT"}),
            new Crafting.Key[]{Crafting.key("T", Crafting.item("hbm:ball_tnt")),
            Crafting.key("S", Crafting.item("hbm:ammo_arty"))});

        Crafting.componentShaped(NS, "ammo_arty_3",
            Crafting.stack("hbm:ammo_arty_mini_nuke"),
            Crafting.rows(new String[]{" P ", "NSN", " P "}),
            new Crafting.Key[]{Crafting.key("P", Crafting.tag("#c:nuggets/pu239")),
            Crafting.key("N", Crafting.item("hbm:neutron_reflector")),
            Crafting.key("S", Crafting.item("hbm:ammo_arty"))});

        // The L key is a fluid barrel filtered to lava at 16000 with
        // remainder("hbm:fluid_barrel"), so each of the four L cells names an empty barrel to be
        // left behind. The pattern uses four such barrels.
        Crafting.componentShaped(NS, "ams_core_eyeofharmony",
            Crafting.stack("hbm:ams_core_eyeofharmony"),
            Crafting.rows(new String[]{"ALA", "LSL", "ALA"}),
            new Crafting.Key[]{Crafting.key("A", Crafting.item("hbm:plate_dalekanium")),
            Crafting.key("L", Crafting.item("hbm:fluid_barrel").with("hbm:fluid", "minecraft:lava").with("hbm:fluid_amount", 16000).remainder("hbm:fluid_barrel")),
            Crafting.key("S", Crafting.item("hbm:black_hole"))});

        // The A ingredient is a cell filtered to hbm:aschrab at 1000 with the cell as remainder;
        // laser_crystal_cmb and singularity below use the same filtered cell.
        Crafting.componentShaped(NS, "ams_core_sing",
            Crafting.stack("hbm:ams_core_sing"),
            Crafting.rows(new String[]{"EAE", "ASA", "EAE"}),
            new Crafting.Key[]{Crafting.key("E", Crafting.item("hbm:plate_euphemium")),
            Crafting.key("A", Crafting.item("hbm:cell").with("hbm:fluid", "hbm:aschrab").with("hbm:fluid_amount", 1000).remainder("hbm:cell")),
            Crafting.key("S", Crafting.item("hbm:singularity"))});

        Crafting.componentShaped(NS, "ams_core_wormhole",
            Crafting.stack("hbm:ams_core_wormhole"),
            Crafting.rows(new String[]{"DPD", "PSP", "DPD"}),
            new Crafting.Key[]{Crafting.key("D", Crafting.item("hbm:plate_dineutronium")),
            Crafting.key("P", Crafting.item("hbm:powder_spark_mix")),
            Crafting.key("S", Crafting.item("hbm:singularity"))});

        Crafting.componentShaped(NS, "ams_lens",
            Crafting.stack("hbm:ams_lens"),
            Crafting.rows(new String[]{"PDP", "GDG", "PDP"}),
            new Crafting.Key[]{Crafting.key("P", Crafting.item("hbm:plate_dineutronium")),
            Crafting.key("G", Crafting.item("hbm:reinforced_glass")),
            Crafting.key("D", Crafting.item("minecraft:diamond_block"))});

        // Eight barbed wires around one peroxide tank give eight acid wires, so the output count
        // equals the wire count put in. The tank is named as remainder.
        Crafting.componentShaped(NS, "barbed_wire_acid",
            Crafting.stack("hbm:barbed_wire_acid", 8),
            Crafting.rows(new String[]{"BBB", "BIB", "BBB"}),
            new Crafting.Key[]{Crafting.key("B", Crafting.item("hbm:barbed_wire")),
            Crafting.key("I", Crafting.item("hbm:fluid_tank").with("hbm:fluid", "hbm:peroxide").with("hbm:fluid_amount", 1000).remainder("hbm:fluid_tank"))});

        // A full 3x3 grid with no blanks and six keys. T appears twice, so the recipe takes two
        // xenon tanks at 1000 each, each naming an empty tank as remainder.
        Crafting.componentShaped(NS, "bj_plate_jetpack",
            Crafting.stack("hbm:bj_plate_jetpack"),
            Crafting.rows(new String[]{"NFN", "TPT", "ICI"}),
            new Crafting.Key[]{Crafting.key("N", Crafting.item("hbm:plate_armor_lunar")),
            Crafting.key("F", Crafting.item("hbm:fins_quad_titanium")),
            Crafting.key("T", Crafting.item("hbm:fluid_tank").with("hbm:fluid", "hbm:xenon").with("hbm:fluid_amount", 1000).remainder("hbm:fluid_tank")),
            Crafting.key("P", Crafting.item("hbm:bj_plate")),
            Crafting.key("I", Crafting.item("hbm:mp_thruster_10_xenon")),
            Crafting.key("C", Crafting.item("hbm:crystal_phosphorus"))});

        // The result stack carries components: eight cells marked as deuterium at 1000. The D key
        // uses without() on both fluid keys, so only cells carrying neither component match. Eight
        // D cells around one mike_deut give eight filled cells.
        Crafting.componentShaped(NS, "cell_1",
            Crafting.stack("hbm:cell", 8).with("hbm:fluid", "hbm:deuterium").with("hbm:fluid_amount", 1000),
            Crafting.rows(new String[]{"DDD", "DTD", "DDD"}),
            new Crafting.Key[]{Crafting.key("D", Crafting.item("hbm:cell").without(new String[]{"hbm:fluid", "hbm:fluid_amount"})),
            Crafting.key("T", Crafting.item("hbm:mike_deut"))});

        // Stair pattern: six blocks arranged as a step give eight stairs. Every concrete stair
        // recipe below reuses these rows and this count and differs only in the source block and
        // result id.
        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_bronze_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_bronze", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_bronze"))});

        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_hazard_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_hazard", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_hazard"))});

        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_indigo_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_indigo", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_indigo"))});

        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_machine_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_machine", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_machine"))});

        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_machine_stripe_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_machine_stripe", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_machine_stripe"))});

        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_pink_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_pink", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_pink"))});

        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_purple_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_purple", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_purple"))});

        Crafting.componentShaped(NS, "concrete_colored_ext_stairs_sand_from_block",
            Crafting.stack("hbm:concrete_colored_ext_stairs_sand", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_ext_sand"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_black",
            Crafting.stack("hbm:concrete_colored_stairs_black", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_black"))});

        // A single row of three blocks gives six slabs. Each slab recipe below pairs with the
        // stair recipe just before it and shares that recipe's source block.
        Crafting.componentShaped(NS, "concrete_colored_stairs_black_slab",
            Crafting.stack("hbm:concrete_black_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_black"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_blue",
            Crafting.stack("hbm:concrete_colored_stairs_blue", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_blue"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_blue_slab",
            Crafting.stack("hbm:concrete_blue_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_blue"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_brown",
            Crafting.stack("hbm:concrete_colored_stairs_brown", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_brown"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_brown_slab",
            Crafting.stack("hbm:concrete_brown_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_brown"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_cyan",
            Crafting.stack("hbm:concrete_colored_stairs_cyan", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_cyan"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_cyan_slab",
            Crafting.stack("hbm:concrete_cyan_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_cyan"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_gray",
            Crafting.stack("hbm:concrete_colored_stairs_gray", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_gray"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_gray_slab",
            Crafting.stack("hbm:concrete_gray_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_gray"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_green",
            Crafting.stack("hbm:concrete_colored_stairs_green", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_green"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_green_slab",
            Crafting.stack("hbm:concrete_green_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_green"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_light_blue",
            Crafting.stack("hbm:concrete_colored_stairs_light_blue", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_light_blue"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_light_blue_slab",
            Crafting.stack("hbm:concrete_light_blue_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_light_blue"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_lime",
            Crafting.stack("hbm:concrete_colored_stairs_lime", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_lime"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_lime_slab",
            Crafting.stack("hbm:concrete_lime_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_lime"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_magenta",
            Crafting.stack("hbm:concrete_colored_stairs_magenta", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_magenta"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_magenta_slab",
            Crafting.stack("hbm:concrete_magenta_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_magenta"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_orange",
            Crafting.stack("hbm:concrete_colored_stairs_orange", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_orange"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_orange_slab",
            Crafting.stack("hbm:concrete_orange_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_orange"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_pink",
            Crafting.stack("hbm:concrete_colored_stairs_pink", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_pink"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_pink_slab",
            Crafting.stack("hbm:concrete_pink_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_pink"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_purple",
            Crafting.stack("hbm:concrete_colored_stairs_purple", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_purple"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_purple_slab",
            Crafting.stack("hbm:concrete_purple_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_purple"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_red",
            Crafting.stack("hbm:concrete_colored_stairs_red", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_red"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_red_slab",
            Crafting.stack("hbm:concrete_red_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_red"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_silver",
            Crafting.stack("hbm:concrete_colored_stairs_silver", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_silver"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_silver_slab",
            Crafting.stack("hbm:concrete_silver_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_silver"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_white",
            Crafting.stack("hbm:concrete_colored_stairs_white", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_white"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_white_slab",
            Crafting.stack("hbm:concrete_white_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_white"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_yellow",
            Crafting.stack("hbm:concrete_colored_stairs_yellow", 8),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_yellow"))});

        Crafting.componentShaped(NS, "concrete_colored_stairs_yellow_slab",
            Crafting.stack("hbm:concrete_yellow_slab", 6),
            Crafting.rows(new String[]{"###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:concrete_yellow"))});

        // The lubricant is given with Crafting.fluid by name and amount, not as a filtered
        // container item with a remainder as in the cell and tank recipes above. Eight regular
        // wands around it give eight express wands.
        Crafting.componentShaped(NS, "conveyor_wand_express",
            Crafting.stack("hbm:conveyor_wand_express", 8),
            Crafting.rows(new String[]{"CCC", "CLC", "CCC"}),
            new Crafting.Key[]{Crafting.key("C", Crafting.item("hbm:conveyor_wand_regular")),
            Crafting.key("L", Crafting.fluid("LUBRICANT", 1000))});

        // The fluid key fills four cells, so the pattern takes four kerosene entries of 1000 each
        // around one steel ingot tag.
        Crafting.componentShaped(NS, "flame_conspiracy",
            Crafting.stack("hbm:flame_conspiracy"),
            Crafting.rows(new String[]{" S ", "STS", " S "}),
            new Crafting.Key[]{Crafting.key("S", Crafting.fluid("KEROSENE", 1000)),
            Crafting.key("T", Crafting.tag("#c:ingots/steel"))});

        // Only one K cell, so this pattern takes a single kerosene entry, between two steel bolts,
        // with steel plates above and below.
        Crafting.componentShaped(NS, "jetpack_tank",
            Crafting.stack("hbm:jetpack_tank"),
            Crafting.rows(new String[]{" S ", "BKB", " S "}),
            new Crafting.Key[]{Crafting.key("S", Crafting.tag("#c:plates/steel")),
            Crafting.key("B", Crafting.tag("#c:bolts/steel")),
            Crafting.key("K", Crafting.fluid("KEROSENE", 1000))});

        // Shapeless: the four ingredients may sit anywhere in the grid. The blue and green lamps
        // differ only in the last dust (aluminium vs sulfur).
        Crafting.componentShapeless(NS, "lamp_tritium_blue_off",
            Crafting.stack("hbm:lamp_tritium_blue_off"),
            new Crafting.Ingredient[]{Crafting.tag("#c:glass_blocks"),
            Crafting.tag("#c:dusts/red_phosphorus"),
            Crafting.fluid("TRITIUM", 1000),
            Crafting.tag("#c:dusts/aluminium")});

        Crafting.componentShapeless(NS, "lamp_tritium_green_off",
            Crafting.stack("hbm:lamp_tritium_green_off"),
            new Crafting.Ingredient[]{Crafting.tag("#c:glass_blocks"),
            Crafting.tag("#c:dusts/red_phosphorus"),
            Crafting.fluid("TRITIUM", 1000),
            Crafting.tag("#c:dusts/sulfur")});

        // Four quartz glass panes in the corners, two tag-matched ingots each of combine steel and
        // schrabidate, and one filled cell in the centre that names an empty cell as remainder.
        Crafting.componentShaped(NS, "laser_crystal_cmb",
            Crafting.stack("hbm:laser_crystal_cmb"),
            Crafting.rows(new String[]{"QBQ", "CSC", "QBQ"}),
            new Crafting.Key[]{Crafting.key("Q", Crafting.item("hbm:glass_quartz")),
            Crafting.key("B", Crafting.tag("#c:ingots/combine_steel")),
            Crafting.key("C", Crafting.tag("#c:ingots/schrabidate")),
            Crafting.key("S", Crafting.item("hbm:cell").with("hbm:fluid", "hbm:aschrab").with("hbm:fluid_amount", 1000).remainder("hbm:cell"))});

        // Same frame as laser_crystal_cmb, but the centre is a tank filtered to hbm:carbondioxide
        // at 1000 with the tank as remainder.
        Crafting.componentShaped(NS, "laser_crystal_co2",
            Crafting.stack("hbm:laser_crystal_co2"),
            Crafting.rows(new String[]{"QDQ", "NCN", "QDQ"}),
            new Crafting.Key[]{Crafting.key("Q", Crafting.item("hbm:glass_quartz")),
            Crafting.key("D", Crafting.tag("#c:ingots/desh")),
            Crafting.key("N", Crafting.tag("#c:ingots/niobium")),
            Crafting.key("C", Crafting.item("hbm:fluid_tank").with("hbm:fluid", "hbm:carbondioxide").with("hbm:fluid_amount", 1000).remainder("hbm:fluid_tank"))});

        // A 2x2 pattern: four tiles give four bricks. With the recipes below, unrefined lightstone
        // goes to tiles (2x2) and tiles go to bricks (2x2). Bricks go to chiseled bricks (one
        // cell) or to stairs.
        Crafting.componentShaped(NS, "lightstone_bricks",
            Crafting.stack("hbm:lightstone_bricks", 4),
            Crafting.rows(new String[]{"CC", "CC"}),
            new Crafting.Key[]{Crafting.key("C", Crafting.item("hbm:lightstone_tile"))});

        // A one-cell pattern: a single brick gives a single chiseled brick, so it can sit in any
        // slot.
        Crafting.componentShaped(NS, "lightstone_bricks_chiseled",
            Crafting.stack("hbm:lightstone_bricks_chiseled"),
            Crafting.rows(new String[]{"#"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:lightstone_bricks"))});

        // Same stair rows as the concrete recipes, but this gives four stairs, not eight, from the
        // six blocks.
        Crafting.componentShaped(NS, "lightstone_bricks_stairs_from_block",
            Crafting.stack("hbm:lightstone_bricks_stairs", 4),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:lightstone_bricks"))});

        Crafting.componentShaped(NS, "lightstone_chiseled",
            Crafting.stack("hbm:lightstone_chiseled"),
            Crafting.rows(new String[]{"#"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:lightstone_unrefined"))});

        Crafting.componentShaped(NS, "lightstone_tile",
            Crafting.stack("hbm:lightstone_tile", 4),
            Crafting.rows(new String[]{"CC", "CC"}),
            new Crafting.Key[]{Crafting.key("C", Crafting.item("hbm:lightstone_unrefined"))});

        Crafting.componentShaped(NS, "lightstone_tile_stairs_from_block",
            Crafting.stack("hbm:lightstone_tile_stairs", 4),
            Crafting.rows(new String[]{"#  ", "## ", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:lightstone_tile"))});

        // Four steel-and-titanium frame pieces around one lubricant entry give four hydraulic
        // pistons.
        Crafting.componentShaped(NS, "part_generic_piston_hydraulic",
            Crafting.stack("hbm:part_generic_piston_hydraulic", 4),
            Crafting.rows(new String[]{" I ", "CPC", " I "}),
            new Crafting.Key[]{Crafting.key("I", Crafting.tag("#c:ingots/steel")),
            Crafting.key("C", Crafting.tag("#c:ingots/titanium")),
            Crafting.key("P", Crafting.fluid("LUBRICANT", 1000))});

        // All nine cells hold a cell filtered to hbm:amat at 1000. Each names an empty cell as
        // remainder, so one pellet is made from nine filled cells.
        Crafting.componentShaped(NS, "pellet_antimatter",
            Crafting.stack("hbm:pellet_antimatter"),
            Crafting.rows(new String[]{"###", "###", "###"}),
            new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:cell").with("hbm:fluid", "hbm:amat").with("hbm:fluid_amount", 1000).remainder("hbm:cell"))});

        // The lava is a Crafting.fluid entry in the centre, flanked by stone, with copper plates
        // on top and tungsten ingots and stone below.
        Crafting.componentShaped(NS, "press_preheater",
            Crafting.stack("hbm:press_preheater"),
            Crafting.rows(new String[]{"CCC", "SLS", "TST"}),
            new Crafting.Key[]{Crafting.key("C", Crafting.tag("#c:plates/copper")),
            Crafting.key("S", Crafting.item("minecraft:stone")),
            Crafting.key("L", Crafting.fluid("LAVA", 1000)),
            Crafting.key("T", Crafting.tag("#c:ingots/tungsten"))});

        // Unload recipes give one filled tritium cell per empty cell in the pattern. "RCC" holds
        // two C and gives 2. The quad rod's "RCC","CC " holds four and gives 4. The single rod's
        // "RC" holds one and gives 1.
        Crafting.componentShaped(NS, "rod_dual_tritium_unload",
            Crafting.stack("hbm:cell", 2).with("hbm:fluid", "hbm:tritium").with("hbm:fluid_amount", 1000),
            Crafting.rows(new String[]{"RCC"}),
            new Crafting.Key[]{Crafting.key("R", Crafting.item("hbm:rod_dual_tritium")),
            Crafting.key("C", Crafting.item("hbm:cell").without(new String[]{"hbm:fluid", "hbm:fluid_amount"}))});

        Crafting.componentShaped(NS, "rod_quad_tritium_unload",
            Crafting.stack("hbm:cell", 4).with("hbm:fluid", "hbm:tritium").with("hbm:fluid_amount", 1000),
            Crafting.rows(new String[]{"RCC", "CC "}),
            new Crafting.Key[]{Crafting.key("R", Crafting.item("hbm:rod_quad_tritium")),
            Crafting.key("C", Crafting.item("hbm:cell").without(new String[]{"hbm:fluid", "hbm:fluid_amount"}))});

        // Result count defaults to one here because stack() gets no count, matching the single C
        // cell.
        Crafting.componentShaped(NS, "rod_tritium_unload",
            Crafting.stack("hbm:cell").with("hbm:fluid", "hbm:tritium").with("hbm:fluid_amount", 1000),
            Crafting.rows(new String[]{"RC"}),
            new Crafting.Key[]{Crafting.key("R", Crafting.item("hbm:rod_tritium")),
            Crafting.key("C", Crafting.item("hbm:cell").without(new String[]{"hbm:fluid", "hbm:fluid_amount"}))});

        // The singularity made here is itself an input to ams_core_sing and ams_core_wormhole
        // above. Four filled hbm:aschrab cells sit on the edges, each naming an empty cell as
        // remainder.
        Crafting.componentShaped(NS, "singularity",
            Crafting.stack("hbm:singularity"),
            Crafting.rows(new String[]{"ESE", "SBS", "ESE"}),
            new Crafting.Key[]{Crafting.key("E", Crafting.tag("#c:nuggets/euphemium")),
            Crafting.key("S", Crafting.item("hbm:cell").with("hbm:fluid", "hbm:aschrab").with("hbm:fluid_amount", 1000).remainder("hbm:cell")),
            Crafting.key("B", Crafting.tag("#c:storage_blocks/schrabidium"))});

        // A one-wide vertical pattern of plate over empty cell over iron bars gives six syringes.
        // The C key uses the same without() filter as the cell recipes above.
        Crafting.componentShaped(NS, "syringe_empty",
            Crafting.stack("hbm:syringe_empty", 6),
            Crafting.rows(new String[]{"P", "C", "B"}),
            new Crafting.Key[]{Crafting.key("B", Crafting.item("minecraft:iron_bars")),
            Crafting.key("C", Crafting.item("hbm:cell").without(new String[]{"hbm:fluid", "hbm:fluid_amount"})),
            Crafting.key("P", Crafting.tag("#c:plates/iron"))});
    }

    /**
     * Each componentSmelt call takes the namespace, an id, an input ingredient, an output stack
     * and a final number, which is 0.000 for chainsteel and 1.000 for the dusted steel recipes.
     */
    private static void smelting() {
        // Input and output are the same item; the output stack adds hbm:heat at 100 and the input
        // carries no component filter.
        Crafting.componentSmelt(NS, "ingot_chainsteel",
            Crafting.item("hbm:ingot_chainsteel"),
            Crafting.stack("hbm:ingot_chainsteel").with("hbm:heat", 100),
            0.000);

        // The input is filtered with without() on hbm:forge_count, so only dusted ingots lacking
        // that key match here. Ingots carrying a count fall to the loop recipes below. The literal
        // key matches the FORGE_COUNT string.
        Crafting.componentSmelt(NS, "ingot_steel_dusted",
            Crafting.item("hbm:ingot_steel_dusted").without(new String[]{"hbm:forge_count"}),
            Crafting.stack("hbm:ingot_steel_dusted").with("hbm:heat", 100),
            1.000);

        // Declares nine more recipes, ids ingot_steel_dusted_1 to ingot_steel_dusted_9. For index
        // 4, the input must carry hbm:forge_count 4 and the output is the same ingot with hbm:heat
        // 100 and forge_count still 4, so smelting keeps the count. A count outside 1 to 9 matches
        // none of these.
        for (int index = 1; index <= 9; index++) {
            Crafting.componentSmelt(NS, "ingot_steel_dusted_" + index,
                Crafting.item("hbm:ingot_steel_dusted").with("hbm:forge_count", index),
                Crafting.stack("hbm:ingot_steel_dusted").with("hbm:heat", 100).with("hbm:forge_count", index),
                1.000);
        }
    }

    /**
     * Each copyShapeless call takes the namespace, an id, the result item, a source item id and
     * the ingredient strings. The source is always hbm:rod_zirnox_empty, which also leads each
     * ingredient list, and the ingredients mix item ids with "#c:" tag strings.
     */
    private static void copying() {
        Crafting.copyShapeless(NS, "rod_zirnox_les_fuel", "hbm:rod_zirnox_les_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "hbm:billet_les", "hbm:billet_les"});

        // Lithium is given as a tag string in the ingredient list, not an item id; two lithium
        // ingots fill the empty rod.
        Crafting.copyShapeless(NS, "rod_zirnox_lithium_fuel", "hbm:rod_zirnox_lithium_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "#c:ingots/lithium", "#c:ingots/lithium"});

        Crafting.copyShapeless(NS, "rod_zirnox_mox_fuel", "hbm:rod_zirnox_mox_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel"});

        Crafting.copyShapeless(NS, "rod_zirnox_natural_uranium_fuel", "hbm:rod_zirnox_natural_uranium_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "#c:billets/uranium", "#c:billets/uranium"});

        Crafting.copyShapeless(NS, "rod_zirnox_plutonium_fuel", "hbm:rod_zirnox_plutonium_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel"});

        Crafting.copyShapeless(NS, "rod_zirnox_th232_fuel", "hbm:rod_zirnox_th232_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "#c:billets/th232", "#c:billets/th232"});

        Crafting.copyShapeless(NS, "rod_zirnox_thorium_fuel", "hbm:rod_zirnox_thorium_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel"});

        Crafting.copyShapeless(NS, "rod_zirnox_u233_fuel", "hbm:rod_zirnox_u233_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "#c:billets/u233", "#c:billets/u233"});

        Crafting.copyShapeless(NS, "rod_zirnox_u235_fuel", "hbm:rod_zirnox_u235_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "#c:billets/u235", "#c:billets/u235"});

        Crafting.copyShapeless(NS, "rod_zirnox_uranium_fuel", "hbm:rod_zirnox_uranium_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel"});

        // The only copy recipe here whose two fillers differ: one MOX fuel billet by item id and
        // one zirconium billet by tag.
        Crafting.copyShapeless(NS, "rod_zirnox_zfb_mox_fuel", "hbm:rod_zirnox_zfb_mox_fuel",
            "hbm:rod_zirnox_empty",
            new String[]{"hbm:rod_zirnox_empty", "hbm:billet_mox_fuel", "#c:billets/zirconium"});

    }

    /**
     * Declares one special recipe by id and item. Its crafting behaviour is not built here and is
     * only named to Crafting.
     */
    private static void programs() {
        Crafting.special(NS, "rbmk_fuel_disassembly", "hbm:rbmk_fuel_disassembly");
    }
}
