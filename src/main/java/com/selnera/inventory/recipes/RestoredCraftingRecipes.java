/*
 * Builds this mod's crafting, smelting and special recipes by calling the static Crafting helpers
 * from the dejson package, with every recipe id placed in the "hbm" namespace. declare() is the
 * only public entry point: it runs ten private group methods in a fixed order, and each group
 * makes its recipe calls directly. Small helpers build ingredient and key objects from strings,
 * where a leading "#" selects a tag instead of an item. Other helpers build fluid cells, water
 * bottles and weapon-mod ids, and modId checks each mod suffix against a fixed list. The only
 * mutable state is the declared flag, which makes repeated calls to declare() do nothing.
 */
package com.selnera.inventory.recipes;

import dev.golem.core.dejson.Crafting;

import java.util.Arrays;
import java.util.Locale;

import static dev.golem.core.dejson.Crafting.rows;

/**
 * A static-only holder with no instances: the private constructor blocks instantiation, and all
 * behaviour goes through declare().
 */
public final class RestoredCraftingRecipes {
    /**
     * Starts false when the class loads and is set to true once declaration begins, so the recipe
     * groups run only once per loaded class.
     */
    private static boolean declared;

    private RestoredCraftingRecipes() {}

    /**
     * Runs every recipe group once, from consumables() through handlers(). Any
     * IllegalArgumentException from modId, such as a suffix missing from a mod list, passes out of
     * this method partway through the groups.
     */
    public static void declare() {
        if (declared) return;
        // The flag is set before any group runs. A call to declare() made while the groups are
        // still running therefore returns at once instead of starting them again.
        declared = true;
        consumables();
        crafting();
        minerals();
        powders();
        weapons();
        weaponMods();
        tools();
        slabs();
        smelting();
        handlers();
    }

    /**
     * Fluid keys passed to cell(). Each becomes the hbm:fluid component value on a filled cell
     * ingredient, for example cell(TRITIUM) in the plasma grenade filling.
     */
    private static final String TRITIUM = "hbm:tritium";
    private static final String UF6 = "hbm:uf6";
    private static final String SAS3 = "hbm:sas3";
    private static final String AMAT = "hbm:amat";
    private static final String ASCHRAB = "hbm:aschrab";

    /**
     * The namespace passed as the first argument of every recipe call, and also the prefix that
     * modId puts in front of mod item ids.
     */
    private static final String NS = "hbm";
    /**
     * The allowed suffixes for special weapon mods. specialStack and specialMod check their
     * argument against this array through modId, so every suffix used in this class must appear
     * here exactly as written, in upper case.
     */
    private static final String[] MOD_SPECIAL = {"SILENCER","SCOPE","SAW","GREASEGUN","SLOWDOWN","SPEEDUP","CHOKE","SPEEDLOADER","FURNITURE_GREEN","FURNITURE_BLACK","BAYONET","STACK_MAG","SKIN_SATURNITE","LAS_SHOTGUN","LAS_CAPACITOR","LAS_AUTO","NICKEL","DOUBLOONS","DRILL_HSS","DRILL_WEAPONSTEEL","DRILL_TCALLOY","DRILL_SATURNITE","ENGINE_DIESEL","ENGINE_AVIATION","ENGINE_ELECTRIC","ENGINE_TURBO","MAGNET","SIFTER","CANISTERS"};
    /**
     * The allowed suffixes for generic weapon mods, checked by generic() through modId. Each of
     * the 18 entries has a matching genericMod call in weaponMods().
     */
    private static final String[] MOD_GENERIC = {"IRON_DAMAGE","IRON_DURA","STEEL_DAMAGE","STEEL_DURA","DURA_DAMAGE","DURA_DURA","DESH_DAMAGE","DESH_DURA","WSTEEL_DAMAGE","WSTEEL_DURA","FERRO_DAMAGE","FERRO_DURA","TCALLOY_DAMAGE","TCALLOY_DURA","BIGMT_DAMAGE","BIGMT_DURA","BRONZE_DAMAGE","BRONZE_DURA"};

    /**
     * Joins the namespace, a base name and the lower-cased suffix into an item id. For example,
     * modId("weapon_mod_special", MOD_SPECIAL, "SCOPE") gives "hbm:weapon_mod_special_scope".
     */
    private static String modId(String base, String[] values, String suffix) {
        // The membership check is exact and case-sensitive. Passing "scope" or "SCOPES" throws
        // IllegalArgumentException with the bad suffix as its message, and no id is returned.
        if (!Arrays.asList(values).contains(suffix)) throw new IllegalArgumentException(suffix);
        return NS + ":" + base + "_" + suffix.toLowerCase(Locale.ROOT);
    }

    /**
     * Gives the result stack for a special mod recipe. It is used only by the recipe-building
     * specialMod overload.
     */
    private static Crafting.Stack specialStack(String suffix) {
        return Crafting.stack(modId("weapon_mod_special", MOD_SPECIAL, suffix));
    }

    /**
     * Gives a special mod as an ingredient, such as the scope in the gun recipes. Despite the
     * shared name, this one-argument overload only builds an ingredient. The overload that takes a
     * pattern is the one that declares a recipe.
     */
    private static Crafting.Ingredient specialMod(String suffix) {
        return Crafting.item(modId("weapon_mod_special", MOD_SPECIAL, suffix));
    }

    /**
     * Gives the result stack for a generic mod, validated against MOD_GENERIC. genericMod uses it
     * as the output of each shapeless mod recipe.
     */
    private static Crafting.Stack generic(String suffix) {
        return Crafting.stack(modId("weapon_mod_generic", MOD_GENERIC, suffix));
    }

    /**
     * Builds an ingredient for one filled hbm:cell. The fluid key and an amount of 1000 are set as
     * components, and hbm:cell is given as the remainder.
     */
    private static Crafting.Ingredient cell(String fluidFullKey) {
        return Crafting.item("hbm:cell").with("hbm:fluid", fluidFullKey).with("hbm:fluid_amount", 1000).remainder("hbm:cell");
    }

    /**
     * Item paths for artillery shells, read by position through arty(). The order is significant:
     * arty(2) means "ammo_arty_he".
     */
    private static final String[] ARTY = {"ammo_arty","ammo_arty_classic","ammo_arty_he","ammo_arty_mini_nuke","ammo_arty_nuke","ammo_arty_phosphorus","ammo_arty_mini_nuke_multi","ammo_arty_phosphorus_multi","ammo_arty_cargo","ammo_arty_chlorine","ammo_arty_phosgene","ammo_arty_mustard_gas"};

    /**
     * Prefixes the namespace to the array entry at index. An index outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Crafting.Ingredient arty(int index) {
        return Crafting.item("hbm:" + ARTY[index]);
    }

    /**
     * Pairs a pattern symbol with an ingredient, choosing a tag when the string starts with "#".
     * For example, k("P", "#c:plates/steel") gives a tag key, while k("C", "hbm:red_cable") gives
     * an item key. The string is passed on unchanged, including the "#".
     */
    private static Crafting.Key k(String key, String itemOrTag) {
        return Crafting.key(key, itemOrTag.startsWith("#") ? Crafting.tag(itemOrTag) : Crafting.item(itemOrTag));
    }

    /**
     * Uses the same "#" rule as k but returns a bare ingredient. It is used for shapeless input
     * arrays and for the flavour argument of soda.
     */
    private static Crafting.Ingredient i(String itemOrTag) {
        return itemOrTag.startsWith("#") ? Crafting.tag(itemOrTag) : Crafting.item(itemOrTag);
    }

    /**
     * The plain shaped and shapeless calls take a recipe id, a result id, an optional output
     * count, pattern rows, and a flat array that alternates symbol and item-or-tag. The component
     * forms are used where an ingredient needs more than an id, such as the water bottle.
     */
    private static void consumables() {
        // Eight TNT around one rangefinder in a 3x3 grid. The napalm and chlorine callers that
        // follow keep this grid and change only the T ingredient.
        Crafting.shaped(NS, "bomb_caller_carpet", "hbm:bomb_caller_carpet", rows(new String[]{"TTT", "TRT", "TTT"}), new String[]{"T", "minecraft:tnt", "R", "hbm:rangefinder"});
        Crafting.shaped(NS, "bomb_caller_napalm", "hbm:bomb_caller_napalm", rows(new String[]{"TTT", "TRT", "TTT"}), new String[]{"T", "hbm:grenade_filling_inc", "R", "hbm:rangefinder"});
        Crafting.shaped(NS, "bomb_caller_chlorine", "hbm:bomb_caller_chlorine", rows(new String[]{"TTT", "TRT", "TTT"}), new String[]{"T", "hbm:pellet_gas", "R", "hbm:rangefinder"});
        // A single row of three slots, so this recipe uses a 1x3 pattern rather than the 3x3 ring
        // above.
        Crafting.shaped(NS, "bomb_caller_abomb", "hbm:bomb_caller_abomb", rows(new String[]{"TRC"}), new String[]{"T", "hbm:ammo_standard_nuke_high", "R", "hbm:rangefinder", "C", "hbm:circuit_controller"});
        // This recipe uses the component form because waterBottle() carries potion and remainder
        // settings, which the plain string form cannot express.
        Crafting.componentShapeless(NS, "coffee", Crafting.stack("hbm:coffee"), new Crafting.Ingredient[]{Crafting.tag("#c:dusts/coal"), Crafting.item("minecraft:milk_bucket"), waterBottle(), Crafting.item("minecraft:sugar")});
        soda("can_smart", "hbm:can_smart", "hbm:can_empty", "#c:dusts/niter");
        soda("can_redbomb", "hbm:can_redbomb", "hbm:can_empty", "hbm:pellet_cluster");
        soda("can_mrsugar", "hbm:can_mrsugar", "hbm:can_empty", "#c:dusts/fluorite");
        soda("can_overcharge", "hbm:can_overcharge", "hbm:can_empty", "#c:dusts/sulfur");
        soda("can_luna", "hbm:can_luna", "hbm:can_empty", "hbm:powder_meteorite_tiny");
        soda("bottle_nuka", "hbm:bottle_nuka", "hbm:bottle_empty", "#c:dusts/coal");
        soda("bottle_cherry", "hbm:bottle_cherry", "hbm:bottle_empty", "#c:dusts/redstone");
        soda("bottle_quantum", "hbm:bottle_quantum", "hbm:bottle_empty", "hbm:trinitite");
        soda("bottle2_korl", "hbm:bottle2_korl", "hbm:bottle2_empty", "#c:dusts/copper");
        soda("bottle2_fritz", "hbm:bottle2_fritz", "hbm:bottle2_empty", "#c:dusts/tungsten");
        Crafting.componentShapeless(NS, "syringe_taint", Crafting.stack("hbm:syringe_taint"), new Crafting.Ingredient[]{Crafting.item("hbm:bottle2_empty"), Crafting.item("hbm:syringe_metal_empty"), Crafting.item("hbm:ducttape"), Crafting.item("hbm:powder_magic"), Crafting.tag("#c:nuggets/schrabidium"), waterBottle()});
        // The count argument 8 sits between the result id and the pattern. One iodine dust next to
        // one fluorite dust therefore gives eight pills.
        Crafting.shaped(NS, "pill_iodine", "hbm:pill_iodine", 8, rows(new String[]{"IF"}), new String[]{"I", "#c:dusts/iodine", "F", "#c:dusts/fluorite"});
        // The shapeless recipe is wrapped in Crafting.requires with a one-element list of flag
        // strings, so the recipe carries that flag condition. The xanax recipe below uses the same
        // flag.
        Crafting.requires(Crafting.shapeless(NS, "siox", "hbm:siox", 8, new String[]{"#c:dusts/coal", "#c:dusts/asbestos", "hbm:nugget_bismuth"}), new String[]{"!lbsm_simple_medicine"});
        Crafting.requires(Crafting.shapeless(NS, "xanax", "hbm:xanax", new String[]{"#c:dusts/coal", "#c:dusts/niter", "#c:dusts/bromine"}), new String[]{"!lbsm_simple_medicine"});
        Crafting.shapeless(NS, "radaway_flush", "hbm:radaway_flush", new String[]{"hbm:radaway_strong", "#c:dusts/iodine"});
        // The recipe id ends in "_antidote" but the result is the plain hbm:med_bag: six leather,
        // two stimpaks and one antidote syringe.
        Crafting.shaped(NS, "med_bag_antidote", "hbm:med_bag", rows(new String[]{"LLL", "SIS", "LLL"}), new String[]{"L", "minecraft:leather", "S", "hbm:syringe_metal_stimpak", "I", "hbm:syringe_antidote"});
    }

    /**
     * Builds a four-ingredient shapeless drink recipe: the empty container, a water bottle, sugar,
     * and a flavour item or tag. For example, soda("can_smart", "hbm:can_smart", "hbm:can_empty",
     * "#c:dusts/niter") uses the niter tag as the flavour.
     */
    private static void soda(String id, String result, String can, String item) {
        Crafting.componentShapeless(NS, id, Crafting.stack(result), new Crafting.Ingredient[]{Crafting.item(can), waterBottle(), Crafting.item("minecraft:sugar"), i(item)});
    }

    /**
     * General materials and blocks. Several recipes here take their own output as an input, such
     * as the blade sharpening recipes, or take an anyOf choice over item variants.
     */
    private static void crafting() {
        Crafting.shaped(NS, "asbestos_cloth", "hbm:asbestos_cloth", 8, rows(new String[]{"SCS", "CPC", "SCS"}), new String[]{"S", "minecraft:string", "P", "#c:dusts/bromine", "C", "#minecraft:wool"});
        // Two fiberglass ingots side by side give sixteen polymer plates.
        Crafting.shaped(NS, "plate_polymer_fiberglass", "hbm:plate_polymer", 16, rows(new String[]{"DD"}), new String[]{"D", "#c:ingots/fiberglass"});
        Crafting.shaped(NS, "memespoon", "hbm:memespoon", rows(new String[]{"CGC", "PSP", "IAI"}), new String[]{
                "C", "hbm:powder_yellowcake",
                "G", "#c:storage_blocks/thorium",
                "P", "hbm:photo_panel",
                "S", "hbm:steel_shovel",
                "I", "hbm:plate_polymer",
                "A", "#c:ingots/australium"
        });
        Crafting.shaped(NS, "blades_steel_sharpen", "hbm:blades_steel", rows(new String[]{"PIP"}), new String[]{"P", "#c:plates/steel", "I", "hbm:blades_steel"});
        Crafting.shaped(NS, "blades_titanium_sharpen", "hbm:blades_titanium", rows(new String[]{"PIP"}), new String[]{"P", "#c:plates/titanium", "I", "hbm:blades_titanium"});
        // anyOf accepts any one of the sixteen coloured concrete ids as the single shapeless
        // input, which turns any colour back into smooth concrete. The next recipe does the same
        // for the eight extended variants.
        Crafting.componentShapeless(NS, "concrete_smooth_from_colored", Crafting.stack("hbm:concrete_smooth"), new Crafting.Ingredient[]{Crafting.anyOf(new String[]{"hbm:concrete_white","hbm:concrete_orange","hbm:concrete_magenta","hbm:concrete_light_blue","hbm:concrete_yellow","hbm:concrete_lime","hbm:concrete_pink","hbm:concrete_gray","hbm:concrete_silver","hbm:concrete_cyan","hbm:concrete_purple","hbm:concrete_blue","hbm:concrete_brown","hbm:concrete_green","hbm:concrete_red","hbm:concrete_black"})});
        Crafting.componentShapeless(NS, "concrete_smooth_from_colored_ext", Crafting.stack("hbm:concrete_smooth"), new Crafting.Ingredient[]{Crafting.anyOf(new String[]{"hbm:concrete_ext_machine","hbm:concrete_ext_machine_stripe","hbm:concrete_ext_indigo","hbm:concrete_ext_purple","hbm:concrete_ext_pink","hbm:concrete_ext_hazard","hbm:concrete_ext_sand","hbm:concrete_ext_bronze"})});
        // A 3x3 ring in which four steel bolts sit in the corners, four reinforced bricks on the
        // edges and tar in the centre, giving four compound bricks.
        Crafting.shaped(NS, "brick_compound_from_reinforced_brick", "hbm:brick_compound", 4, rows(new String[]{"FBF", "BTB", "FBF"}), new String[]{"F", "#c:bolts/steel", "B", "hbm:reinforced_brick", "T", "#c:tars"});
        scaffold(1, "red", "#c:dyes/red");
        scaffold(2, "white", "#c:dyes/white");
        scaffold(3, "yellow", "#c:dyes/yellow");
        Crafting.shapeless(NS, "crystal_horn", "hbm:crystal_horn", new String[]{"#c:dusts/neptunium","#c:dusts/iodine","#c:dusts/thorium","#c:dusts/astatine","#c:dusts/neodymium","#c:dusts/caesium","hbm:block_meteor","hbm:gravel_obsidian","minecraft:water_bucket"});
        Crafting.shapeless(NS, "crystal_charred", "hbm:crystal_charred", new String[]{"#c:dusts/strontium","#c:dusts/cobalt","#c:dusts/bromine","#c:dusts/niobium","#c:dusts/tennessine","#c:dusts/cerium","hbm:block_meteor","#c:storage_blocks/aluminium","minecraft:water_bucket"});
        // The four corners are filled uranium hexafluoride cells, built by cell(). With aluminium
        // dust on the edges and a charred crystal in the centre, the recipe gives 32 pulsar
        // crystals.
        Crafting.componentShaped(NS, "crystal_pulsar", Crafting.stack("hbm:crystal_pulsar", 32), rows(new String[]{"STS", "THT", "STS"}), new Crafting.Key[]{Crafting.key("S", cell("hbm:uf6")), k("T", "#c:dusts/aluminium"), k("H", "hbm:crystal_charred")});
        Crafting.shaped(NS, "fluid_tank_empty", "hbm:fluid_tank", 8, rows(new String[]{"121", "1G1", "121"}), new String[]{"1", "#c:plates/aluminium", "2", "#c:plates/iron", "G", "#c:glass_panes"});
        // T is an hbm:fluid_tank item restricted through without(...) on its fluid and amount
        // components. This is combined with eight lead plates, two u238 billets and four output
        // tanks.
        Crafting.componentShaped(NS, "fluid_tank_lead_empty", Crafting.stack("hbm:fluid_tank_lead_empty", 4), rows(new String[]{"LUL", "LTL", "LUL"}), new Crafting.Key[]{k("L", "#c:plates/lead"), k("U", "#c:billets/u238"), Crafting.key("T", Crafting.item("hbm:fluid_tank").without(new String[]{"hbm:fluid","hbm:fluid_amount"}))});
        Crafting.shaped(NS, "fluid_barrel_empty", "hbm:fluid_barrel", 2, rows(new String[]{"121", "1G1", "121"}), new String[]{"1", "#c:plates/steel", "2", "#c:plates/aluminium", "G", "#c:glass_panes"});
        Crafting.shapeless(NS, "fluid_duct_neo_from_fluid_duct", "hbm:fluid_duct_neo", new String[]{"hbm:fluid_duct"});
        Crafting.shaped(NS, "torch_coke", "minecraft:torch", 8, rows(new String[]{"L", "S"}), new String[]{"L", "#c:cokes", "S", "minecraft:stick"});
        Crafting.shaped(NS, "name_tag_tar", "minecraft:name_tag", rows(new String[]{"SB ", "BPB", " BP"}), new String[]{"S", "minecraft:string", "B", "#c:tars", "P", "minecraft:paper"});
        Crafting.shaped(NS, "struct_launcher", "hbm:struct_launcher", 8, rows(new String[]{"PPP", "SDS", "CCC"}), new String[]{"P", "#c:plates/steel", "S", "#hbm:steel_scaffolds", "D", "#c:pipes/steel", "C", "#c:concretes"});
        // D accepts any of the three neo duct variants through anyOf, and the scaffold key uses
        // the "#hbm:steel_scaffolds" tag. The recipe gives eight structural scaffolds.
        Crafting.componentShaped(NS, "struct_scaffold", Crafting.stack("hbm:struct_scaffold", 8), rows(new String[]{"SSS", "DCD", "SSS"}), new Crafting.Key[]{k("S", "#hbm:steel_scaffolds"), Crafting.key("D", Crafting.anyOf(new String[]{"hbm:fluid_duct_neo","hbm:fluid_duct_neo_silver","hbm:fluid_duct_neo_colored"})), k("C", "hbm:red_cable")});
        Crafting.shaped(NS, "ams_catalyst_blank", "hbm:ams_catalyst_blank", rows(new String[]{"TET", "ETE", "TET"}), new String[]{"T", "#c:dusts/tennessine", "E", "#c:ingots/euphemium"});
        Crafting.shapeless(NS, "ams_catalyst_cerium", "hbm:ams_catalyst_cerium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_hagalaz", "hbm:rune_hagalaz", "hbm:rune_jera", "hbm:rune_thurisaz", "#c:dusts/cerium", "#c:dusts/cerium", "#c:dusts/cerium", "#c:dusts/cerium"});
        Crafting.shapeless(NS, "ams_catalyst_caesium", "hbm:ams_catalyst_caesium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_isa", "hbm:rune_isa", "hbm:rune_thurisaz", "hbm:rune_thurisaz", "#c:dusts/caesium", "#c:dusts/caesium", "#c:dusts/caesium", "#c:dusts/caesium"});
        Crafting.shaped(NS, "rbmk_fuel_rod_reasim", "hbm:rbmk_fuel_rod_reasim", rows(new String[]{"ZCZ", "ZRZ", "ZCZ"}), new String[]{"C", "#c:shells/steel", "R", "hbm:rbmk_blank", "Z", "#c:ingots/zirconium"});
        Crafting.shaped(NS, "rbmk_fuel_rod_reasim_moderated", "hbm:rbmk_fuel_rod_reasim_moderated", rows(new String[]{"BGB", "GRG", "BGB"}), new String[]{"G", "#c:storage_blocks/graphite", "R", "hbm:rbmk_fuel_rod_reasim", "B", "#c:ingots/any_resistant_alloy"});
        // Wrapped in requires with the flag string "!enable_528", in the same way as the medicine
        // recipes in consumables().
        Crafting.requires(Crafting.shaped(NS, "rbmk_fuel_rod_moderated", "hbm:rbmk_fuel_rod_moderated", rows(new String[]{"BGB", "GRG", "BGB"}), new String[]{"G", "#c:storage_blocks/graphite", "R", "hbm:rbmk_fuel_rod", "B", "hbm:nugget_bismuth"}), new String[]{"!enable_528"});
    }

    /**
     * Declares one dyed scaffold recipe from the colour name and dye tag. For example, scaffold(1,
     * "red", "#c:dyes/red") gives the id "steel_scaffold_red": eight tagged scaffolds around one
     * red dye produce eight hbm:steel_scaffold_red.
     */
    private static void scaffold(int variant, String colour, String dye) {
        Crafting.componentShaped(NS, "steel_scaffold_" + colour, Crafting.stack("hbm:steel_scaffold_" + colour, 8), rows(new String[]{"SSS", "SDS", "SSS"}), new Crafting.Key[]{k("S", "#hbm:steel_scaffolds"), k("D", dye)});
    }

    /**
     * Declares pairs of waste recipes that break down and compress each item, and then two
     * standalone recipes.
     */
    private static void minerals() {
        String[] longClasses = {"uranium235","uranium233","neptunium","thorium","schrabidium"};
        String[] shortClasses = {"uranium235","uranium233","neptunium","plutonium239","plutonium240","plutonium241","americium242","schrabidium"};
        String[][] waste = {{"nuclear_waste_long","nuclear_waste_long_tiny"},{"nuclear_waste_long_depleted","nuclear_waste_long_depleted_tiny"},{"nuclear_waste_short","nuclear_waste_short_tiny"},{"nuclear_waste_short_depleted","nuclear_waste_short_depleted_tiny"}};
        for (String[] pair : waste) {
            // The two "long" prefixes contain "_long" and get five classes, while the two "short"
            // prefixes get eight. That makes 2×5 + 2×8 = 26 wastePair calls, or 52 recipes.
            String[] classes = pair[0].contains("_long") ? longClasses : shortClasses;
            // c is the position within the chosen class array. It goes into the recipe ids so that
            // each id stays distinct within its prefix pair.
            for (int c = 0; c < classes.length; c++) wastePair(pair[0], pair[1], c, classes[c]);
        }
        // A 2x2 square of nitra gives one hbm:ammo_container_alt.
        Crafting.componentShaped(NS, "ammo_container_1", Crafting.stack("hbm:ammo_container_alt"), rows(new String[]{"##", "##"}), new Crafting.Key[]{k("#", "hbm:nitra")});
        // Six pu239 nuggets and three pu240 nuggets fill all nine shapeless slots and give one
        // mixed plutonium ingot.
        Crafting.shapeless(NS, "ingot_pu_mix_from_nuggets", "hbm:ingot_pu_mix", new String[]{"#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu240", "#c:nuggets/pu240", "#c:nuggets/pu240"});
    }

    /**
     * Declares two recipes for one waste class: one item splits into nine tiny items, and nine
     * tiny items fill a 3x3 grid to make one item again. For example, with ("nuclear_waste_long",
     * "nuclear_waste_long_tiny", 0, "uranium235"), one is "hbm:nuclear_waste_long_uranium235" and
     * nine is "hbm:nuclear_waste_long_tiny_uranium235".
     */
    private static void wastePair(String itemPrefix, String tinyPrefix, int c, String waste) {
        String one = "hbm:" + itemPrefix + "_" + waste;
        String nine = "hbm:" + tinyPrefix + "_" + waste;
        // Gives the id "nuclear_waste_long_to_nuclear_waste_long_tiny_0" in the example above,
        // with an output count of 9.
        Crafting.shapeless(NS, itemPrefix + "_to_" + tinyPrefix + "_" + c, nine, 9, new String[]{one});
        // Gives the reverse id "nuclear_waste_long_tiny_to_nuclear_waste_long_0". The # symbol is
        // mapped to the tiny item, so all nine slots take it.
        Crafting.shaped(NS, tinyPrefix + "_to_" + itemPrefix + "_" + c, one, rows(new String[]{"###", "###", "###"}), new String[]{"#", nine});
    }

    /**
     * Both nitan recipes turn six different dusts into six mix, one per input. The two desh
     * recipes share one nine-ingredient list in tiny and full sizes.
     */
    private static void powders() {
        Crafting.shapeless(NS, "powder_nitan_mix", "hbm:powder_nitan_mix", 6, new String[]{"#c:dusts/neptunium","#c:dusts/iodine","#c:dusts/thorium","#c:dusts/astatine","#c:dusts/neodymium","#c:dusts/caesium"});
        Crafting.shapeless(NS, "powder_nitan_mix_1", "hbm:powder_nitan_mix", 6, new String[]{"#c:dusts/strontium","#c:dusts/cobalt","#c:dusts/bromine","#c:dusts/tennessine","#c:dusts/niobium","#c:dusts/cerium"});
        // Nine tiny dusts give one desh mix.
        Crafting.shapeless(NS, "powder_desh_mix_from_tiny_dusts", "hbm:powder_desh_mix", new String[]{"#c:dusts_tiny/boron","#c:dusts_tiny/boron","#c:dusts_tiny/lanthanium","#c:dusts_tiny/lanthanium","#c:dusts_tiny/cerium","#c:dusts_tiny/cobalt","#c:dusts_tiny/lithium","#c:dusts_tiny/neodymium","#c:dusts_tiny/niobium"});
        // The same nine ingredients as full dusts give nine desh mix.
        Crafting.shapeless(NS, "powder_desh_mix_from_dusts", "hbm:powder_desh_mix", 9, new String[]{"#c:dusts/boron","#c:dusts/boron","#c:dusts/lanthanium","#c:dusts/lanthanium","#c:dusts/cerium","#c:dusts/cobalt","#c:dusts/lithium","#c:dusts/neodymium","#c:dusts/niobium"});
    }

    /**
     * The gun recipes use the one-argument specialMod("SCOPE") as an ingredient, so modId checks
     * the suffix here too. The fluid-filled items use cell() with the fluid key constants.
     */
    private static void weapons() {
        // The pattern has blank slots, such as " C " and " MG", so each key letter matches the
        // position of its ingredient in the grid.
        Crafting.componentShaped(NS, "gun_amat", Crafting.stack("hbm:gun_amat"), rows(new String[]{" C ", "BRS", " MG"}), new Crafting.Key[]{
                k("G", "#c:grips/wood"), k("B", "#c:barrels_heavy/ferrouranium"), k("R", "#c:receivers_heavy/ferrouranium"),
                k("M", "#c:mechanisms/weaponsteel"), Crafting.key("C", specialMod("SCOPE")), k("S", "#c:stocks/wood")});
        Crafting.componentShaped(NS, "gun_stg77", Crafting.stack("hbm:gun_stg77"), rows(new String[]{" D ", "BRS", "GGM"}), new Crafting.Key[]{
                Crafting.key("D", specialMod("SCOPE")), k("B", "#c:barrels_light/saturnite"), k("R", "#c:receivers_light/saturnite"),
                k("S", "#c:stocks/any_hardplastic"), k("G", "#c:grips/any_hardplastic"), k("M", "#c:mechanisms/saturnite")});
        Crafting.componentShaped(NS, "gun_lasrifle", Crafting.stack("hbm:gun_lasrifle"), rows(new String[]{"DLC", "BRS", "MG "}), new Crafting.Key[]{
                k("D", "hbm:crystal_redstone"), Crafting.key("L", specialMod("SCOPE")), k("C", "hbm:circuit_bismoid"),
                k("B", "#c:barrels_light/any_bismoid_bronze"), k("R", "#c:receivers_light/any_bismoid_bronze"),
                k("S", "#c:stocks/any_hardplastic"), k("M", "#c:mechanisms/saturnite"), k("G", "#c:grips/any_hardplastic")});
        // A shapeless recipe mixing plain items with one filled cell, built from the ASCHRAB fluid
        // key.
        Crafting.componentShapeless(NS, "missile_schrabidium", Crafting.stack("hbm:missile_schrabidium"), new Crafting.Ingredient[]{Crafting.item("hbm:missile_assembly"), Crafting.item("hbm:ducttape"), cell(ASCHRAB), Crafting.item("hbm:circuit_quantum")});
        // arty(2) resolves to "hbm:ammo_arty_he". That shell, the three boy parts, a controller
        // circuit and duct tape give one hbm:ammo_arty_nuke.
        Crafting.componentShapeless(NS, "ammo_arty_4_mini_nuke", Crafting.stack("hbm:ammo_arty_nuke"), new Crafting.Ingredient[]{arty(2), Crafting.item("hbm:boy_bullet"), Crafting.item("hbm:boy_target"), Crafting.item("hbm:boy_shielding"), Crafting.item("hbm:circuit_controller"), Crafting.item("hbm:ducttape")});
        Crafting.shaped(NS, "ammo_fireext_sand", "hbm:ammo_fireext_sand", rows(new String[]{"NNN", "NFN", "NNN"}), new String[]{"N", "hbm:sand_boron", "F", "hbm:ammo_fireext"});
        // The two K slots are tritium cells, so each craft uses two filled cells and gives four
        // plasma fillings.
        Crafting.componentShaped(NS, "grenade_filling_plasma", Crafting.stack("hbm:grenade_filling_plasma", 4), rows(new String[]{" C ", "KWK"}), new Crafting.Key[]{k("C", "hbm:circuit_capacitor_board"), Crafting.key("K", cell(TRITIUM)), k("W", "#c:plates/weaponsteel")});
        Crafting.componentShaped(NS, "grenade_filling_schrab", Crafting.stack("hbm:grenade_filling_schrab"), rows(new String[]{"BCB", "TST", "BCB"}), new Crafting.Key[]{k("B", "#c:plates_cast/combine_steel"), k("C", "hbm:circuit_controller"), k("T", "hbm:ball_tatb"), Crafting.key("S", cell(SAS3))});
        Crafting.componentShaped(NS, "custom_hydro", Crafting.stack("hbm:custom_hydro"), rows(new String[]{" C ", "LTL", "LIL"}), new Crafting.Key[]{k("C", "#c:plates/copper"), k("L", "#c:plates/lead"), k("I", "#c:plates/iron"), Crafting.key("T", cell(TRITIUM))});
        Crafting.componentShaped(NS, "custom_amat", Crafting.stack("hbm:custom_amat"), rows(new String[]{" C ", "MMM", "AAA"}), new Crafting.Key[]{k("C", "#c:plates/copper"), k("A", "#c:plates/aluminium"), Crafting.key("M", cell(AMAT))});
    }

    /**
     * Generic mods come in DAMAGE and DURA pairs for each material. The last argument sets how
     * many copies of the material go into the recipe: three for DAMAGE and one for DURA.
     */
    private static void weaponMods() {
        // Produces the inputs [gunmetal ingot, iron ingot ×3, duct tape] and the recipe id
        // "weapon_mod_generic_iron_damage".
        genericMod("IRON_DAMAGE", "#c:ingots/gunmetal", "#c:ingots/iron", 3);
        genericMod("IRON_DURA", "#c:ingots/gunmetal", "#c:ingots/iron", 1);
        genericMod("STEEL_DAMAGE", "#c:mechanisms/gunmetal", "#c:plates_cast/steel", 3);
        genericMod("STEEL_DURA", "#c:plates/gunmetal", "#c:plates_cast/steel", 1);
        genericMod("DURA_DAMAGE", "#c:mechanisms/gunmetal", "#c:plates_cast/dura_steel", 3);
        genericMod("DURA_DURA", "#c:plates/gunmetal", "#c:plates_cast/dura_steel", 1);
        genericMod("DESH_DAMAGE", "#c:mechanisms/gunmetal", "#c:plates_cast/desh", 3);
        genericMod("DESH_DURA", "#c:plates/gunmetal", "#c:plates_cast/desh", 1);
        genericMod("WSTEEL_DAMAGE", "#c:mechanisms/weaponsteel", "#c:plates_cast/weaponsteel", 3);
        genericMod("WSTEEL_DURA", "#c:plates/weaponsteel", "#c:plates_cast/weaponsteel", 1);
        genericMod("FERRO_DAMAGE", "#c:mechanisms/weaponsteel", "#c:plates_cast/ferrouranium", 3);
        genericMod("FERRO_DURA", "#c:plates/weaponsteel", "#c:plates_cast/ferrouranium", 1);
        genericMod("TCALLOY_DAMAGE", "#c:mechanisms/weaponsteel", "#c:plates_cast/any_resistant_alloy", 3);
        genericMod("TCALLOY_DURA", "#c:plates/weaponsteel", "#c:plates_cast/any_resistant_alloy", 1);
        genericMod("BIGMT_DAMAGE", "#c:mechanisms/saturnite", "#c:plates_cast/saturnite", 3);
        genericMod("BIGMT_DURA", "#c:plates/saturnite", "#c:plates_cast/saturnite", 1);
        genericMod("BRONZE_DAMAGE", "#c:mechanisms/saturnite", "#c:plates_cast/any_bismoid_bronze", 3);
        genericMod("BRONZE_DURA", "#c:plates/saturnite", "#c:plates_cast/any_bismoid_bronze", 1);

        // Each call uses the suffix both for the recipe id and, after the modId check, for the
        // result item. The keys listed must cover every letter that appears in the pattern rows.
        specialMod("SILENCER", rows(new String[]{"P", "B", "P"}), k("P", "#c:ingots/any_plastic"), k("B", "#c:barrels_light/steel"));
        specialMod("SCOPE", rows(new String[]{"SPS", "G G", "SPS"}), k("P", "#c:ingots/any_plastic"), k("S", "#c:plates/steel"), k("G", "#c:glass_panes"));
        specialMod("SAW", rows(new String[]{"BBS", "BHS"}), k("B", "#c:bolts/steel"), k("S", "minecraft:stick"), k("H", "#c:plates/dura_steel"));
        specialMod("SPEEDLOADER", rows(new String[]{" B ", "BSB", " B "}), k("B", "#c:bolts/steel"), k("S", "#c:plates/weaponsteel"));
        specialMod("SLOWDOWN", rows(new String[]{" I ", " M ", "I I"}), k("I", "#c:ingots/weaponsteel"), k("M", "#c:mechanisms/weaponsteel"));
        specialMod("SPEEDUP", rows(new String[]{"PIP", "WWW", "PIP"}), k("P", "#c:plates/weaponsteel"), k("I", "#c:ingots/gunmetal"), k("W", "#c:wires_dense/gold"));
        specialMod("GREASEGUN", rows(new String[]{"BRM", "P G"}), k("B", "#c:barrels_light/weaponsteel"), k("R", "#c:receivers_light/weaponsteel"), k("M", "#c:mechanisms/weaponsteel"), k("P", "#c:plates/dura_steel"), k("G", "#c:grips/any_plastic"));
        specialMod("CHOKE", rows(new String[]{"P", "B", "P"}), k("P", "#c:plates/weaponsteel"), k("B", "#c:barrels_light/dura_steel"));
        specialMod("FURNITURE_GREEN", rows(new String[]{"PDS", "  G"}), k("P", "#c:ingots/any_plastic"), k("D", "#c:dyes/green"), k("S", "#c:stocks/any_plastic"), k("G", "#c:grips/any_plastic"));
        specialMod("FURNITURE_BLACK", rows(new String[]{"PDS", "  G"}), k("P", "#c:ingots/any_plastic"), k("D", "#c:dyes/black"), k("S", "#c:stocks/any_plastic"), k("G", "#c:grips/any_plastic"));
        specialMod("SKIN_SATURNITE", rows(new String[]{"BRM", " P "}), k("B", "#c:barrels_light/saturnite"), k("R", "#c:receivers_light/saturnite"), k("M", "#c:mechanisms/saturnite"), k("P", "#c:plates/saturnite"));
        specialMod("STACK_MAG", rows(new String[]{"P P", "P P", "PMP"}), k("P", "#c:plates/weaponsteel"), k("M", "#c:mechanisms/saturnite"));
        specialMod("BAYONET", rows(new String[]{"  P", "BBB"}), k("P", "#c:plates/steel"), k("B", "#c:bolts/steel"));
        specialMod("LAS_SHOTGUN", rows(new String[]{"PPP", "RCR", "PPP"}), k("P", "#c:ingots/any_hardplastic"), k("R", "hbm:crystal_redstone"), k("C", "hbm:circuit_advanced"));
        specialMod("LAS_CAPACITOR", rows(new String[]{"CCC", "PIP"}), k("C", "hbm:circuit_capacitor_tantalium"), k("P", "#c:ingots/any_hardplastic"), k("I", "hbm:circuit_chip_bismoid"));
        specialMod("LAS_AUTO", rows(new String[]{" C ", "RFR", " C "}), k("C", "hbm:circuit_chip_bismoid"), k("R", "hbm:crystal_redstone"), k("F", "#c:receivers_heavy/any_bismoid_bronze"));
        specialMod("DRILL_HSS", rows(new String[]{" IP", "IIM", " IP"}), k("I", "#c:ingots/dura_steel"), k("P", "#c:ingots/any_plastic"), k("M", "#c:mechanisms/gunmetal"));
        specialMod("DRILL_WEAPONSTEEL", rows(new String[]{" IP", "IIM", " IP"}), k("I", "#c:ingots/weaponsteel"), k("P", "#c:ingots/rubber"), k("M", "#c:mechanisms/gunmetal"));
        specialMod("DRILL_TCALLOY", rows(new String[]{" IP", "IIM", " IP"}), k("I", "#c:ingots/any_resistant_alloy"), k("P", "#c:ingots/rubber"), k("M", "#c:mechanisms/weaponsteel"));
        specialMod("DRILL_SATURNITE", rows(new String[]{" IP", "IIM", " IP"}), k("I", "#c:ingots/saturnite"), k("P", "#c:ingots/any_hardplastic"), k("M", "#c:mechanisms/weaponsteel"));
        specialMod("ENGINE_DIESEL", rows(new String[]{"DSD", "PPP", "DSD"}), k("D", "#c:plates/dura_steel"), k("P", "hbm:piston_selenium"), k("S", "#c:pipes/steel"));
        specialMod("ENGINE_AVIATION", rows(new String[]{"DSD", "PPP", "DSD"}), k("D", "#c:plates_cast/dura_steel"), k("P", "hbm:piston_selenium"), k("S", "#c:mechanisms/gunmetal"));
        specialMod("ENGINE_ELECTRIC", rows(new String[]{"DSD", "PPP", "DSD"}), k("D", "#c:ingots/any_plastic"), k("P", "#c:wires_dense/gold"), k("S", "hbm:capacitor_gold"));
        specialMod("ENGINE_TURBO", rows(new String[]{"DSD", "PPP", "DSD"}), k("D", "#c:plates_cast/any_bismoid_bronze"), k("P", "hbm:piston_selenium"), k("S", "#c:mechanisms/weaponsteel"));
        specialMod("MAGNET", rows(new String[]{"RGR", "GBG", "RGR"}), k("R", "#c:ingots/rubber"), k("G", "#c:wires_dense/gold"), k("B", "#c:storage_blocks/niobium"));
        specialMod("SIFTER", rows(new String[]{"IGI", "IGI"}), k("I", "#c:ingots/dura_steel"), k("G", "hbm:steel_grate"));
        specialMod("CANISTERS", rows(new String[]{" R ", "CCC", "SSS"}), k("R", "#c:pipes/rubber"), k("C", "hbm:canister_empty"), k("S", "#c:plates/steel"));
    }

    /**
     * Builds a shapeless generic mod recipe from one mechanism or plate, a number of material
     * copies, and one roll of duct tape. The result comes from generic(suffix), so the suffix must
     * be listed in MOD_GENERIC.
     */
    private static void genericMod(String suffix, String mechanism, String ingot, int ingots) {
        // Two fixed slots plus the material count. With ingots = 3 this is five, and with ingots =
        // 0 it is two: the mechanism and the tape. A negative count throws
        // NegativeArraySizeException.
        Crafting.Ingredient[] inputs = new Crafting.Ingredient[ingots + 2];
        inputs[0] = i(mechanism);
        // Fills positions 1 through ingots with the same material ingredient, leaving slot 0 for
        // the mechanism.
        for (int n = 1; n <= ingots; n++) inputs[n] = i(ingot);
        // Duct tape always takes the last position, ingots + 1, so the array has no null entries.
        inputs[ingots + 1] = Crafting.item("hbm:ducttape");
        // The recipe id uses the lower-cased suffix without the namespace, so "STEEL_DURA" gives
        // "weapon_mod_generic_steel_dura".
        Crafting.componentShapeless(NS, "weapon_mod_generic_" + suffix.toLowerCase(Locale.ROOT), generic(suffix), inputs);
    }

    /**
     * Declares a shaped special mod recipe whose id matches the path of the result item. The
     * varargs keys are passed as the key array.
     */
    private static void specialMod(String suffix, String[] pattern, Crafting.Key... keys) {
        Crafting.componentShaped(NS, "weapon_mod_special_" + suffix.toLowerCase(Locale.ROOT), specialStack(suffix), pattern, keys);
    }

    /**
     * Most results here are stacks with component values set, such as a fluid amount or a cart
     * base string. They therefore use the component forms instead of the plain shaped call.
     */
    private static void tools() {
        // The crafted blowtorch starts with its hbm:fluid_amount component set to 0.
        Crafting.componentShaped(NS, "blowtorch", Crafting.stack("hbm:blowtorch").with("hbm:fluid_amount", 0), rows(new String[]{"CC ", " I ", "CCC"}), new Crafting.Key[]{k("C", "#c:plates/copper"), k("I", "#c:ingots/iron")});
        // The wooden and steel empty carts give the same item, hbm:cart_empty. They differ only in
        // the hbm:cart_base value, "wood" or "steel".
        Crafting.componentShaped(NS, "cart_empty_wood", Crafting.stack("hbm:cart_empty").with("hbm:cart_base", "wood"), rows(new String[]{"P P", "WPW"}), new Crafting.Key[]{k("P", "#minecraft:wooden_slabs"), k("W", "#minecraft:planks")});
        Crafting.componentShaped(NS, "cart_empty_steel", Crafting.stack("hbm:cart_empty").with("hbm:cart_base", "steel"), rows(new String[]{"P P", "IPI"}), new Crafting.Key[]{k("P", "#c:plates/steel"), k("I", "#c:ingots/steel")});
        // An empty cart with red dye gives an hbm:cart_empty whose base is "painted".
        Crafting.componentShapeless(NS, "cart_empty_painted", Crafting.stack("hbm:cart_empty").with("hbm:cart_base", "painted"), new Crafting.Ingredient[]{Crafting.item("hbm:cart_empty"), Crafting.tag("#c:dyes/red")});
        // L is a fluid ingredient of 1000 units of the fluid named "LAVA", built with
        // Crafting.fluid rather than an item or tag.
        Crafting.componentShaped(NS, "cart_destroyer", Crafting.stack("hbm:cart_destroyer").with("hbm:cart_base", "steel"), rows(new String[]{"S S", "BLB", "SCS"}), new Crafting.Key[]{k("S", "#c:ingots/steel"), k("B", "hbm:blades_steel"), Crafting.key("L", Crafting.fluid("LAVA", 1000)), k("C", "hbm:cart_empty")});
        Crafting.componentShaped(NS, "cart_powder", Crafting.stack("hbm:cart_powder").with("hbm:cart_base", "wood"), rows(new String[]{"PPP", "PCP", "PPP"}), new Crafting.Key[]{k("P", "minecraft:gunpowder"), k("C", "hbm:cart_empty")});
        Crafting.componentShaped(NS, "cart_semtex", Crafting.stack("hbm:cart_semtex").with("hbm:cart_base", "wood"), rows(new String[]{"S", "C"}), new Crafting.Key[]{k("S", "hbm:semtex"), k("C", "hbm:cart_empty")});
        Crafting.shaped(NS, "cart_crate", "hbm:cart_crate", rows(new String[]{"C", "S"}), new String[]{"C", "hbm:crate_steel", "S", "minecraft:minecart"});
    }

    /**
     * Three blocks in a row give six slabs. The two lightstone recipes build their keys from items
     * with Crafting.item, while the ducrete recipe uses the plain string form.
     */
    private static void slabs() {
        // Uses the component form with an explicit item key, but the result matches what the plain
        // shaped form with a count of 6 would give.
        Crafting.componentShaped(NS, "lightstone_tile_slab", Crafting.stack("hbm:lightstone_tile_slab", 6), rows(new String[]{"###"}), new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:lightstone_tile"))});
        Crafting.componentShaped(NS, "lightstone_bricks_slab", Crafting.stack("hbm:lightstone_bricks_slab", 6), rows(new String[]{"###"}), new Crafting.Key[]{Crafting.key("#", Crafting.item("hbm:lightstone_bricks"))});
        // The count of 6 comes before the single-row pattern, in the same way as the other counted
        // shaped recipes.
        Crafting.shaped(NS, "brick_ducrete_slab", "hbm:brick_ducrete_slab", 6, rows(new String[]{"###"}), new String[]{"#", "hbm:brick_ducrete"});
    }

    /**
     * Each call passes an id, an input, an output and a decimal value. The input string is used as
     * given, and only the third recipe uses a tag input.
     */
    private static void smelting() {
        Crafting.smelt(NS, "glass_uranium", "hbm:sand_uranium", "hbm:glass_uranium", 0.25);
        Crafting.smelt(NS, "glass_polonium", "hbm:sand_polonium", "hbm:glass_polonium", 0.75);
        // The "#hbm:scrap_plastic" string goes directly to smelt without passing through i(), so
        // smelt receives the raw tag string.
        Crafting.smelt(NS, "ingot_polymer_from_scrap_plastic", "#hbm:scrap_plastic", "hbm:ingot_polymer", 0.10);
    }

    /**
     * Seven special recipes declared only by id and a second name string. No pattern, ingredient
     * or result is given for them in this class.
     */
    private static void handlers() {
        Crafting.special(NS, "grenade_universal", "hbm:grenade_universal");
        Crafting.special(NS, "ammo_arty_cargo", "hbm:ammo_arty_cargo");
        Crafting.special(NS, "scraps_split", "hbm:scraps_split");
        Crafting.special(NS, "syringe_mkunicorn", "hbm:syringe_mkunicorn");
        Crafting.special(NS, "fluid_duct_retype", "hbm:fluid_duct_retype");
        Crafting.special(NS, "scraps_from_powders", "hbm:scraps_from_powders");
        Crafting.special(NS, "zirnox_waste", "hbm:zirnox_waste");
    }

    /**
     * Builds the water bottle ingredient: a minecraft:potion item set to minecraft:water, with
     * minecraft:air as its remainder. The coffee recipe, the taint syringe and every soda recipe
     * call this.
     */
    private static Crafting.Ingredient waterBottle() {
        return Crafting.item("minecraft:potion").potion("minecraft:water").remainder("minecraft:air");
    }
}
