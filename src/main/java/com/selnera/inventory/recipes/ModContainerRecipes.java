/*
 * Declares a fixed set of crafting recipes in the "hbm" namespace using the static builders of the
 * imported Crafting class. declare() is the one entry point, and it runs five private groups in
 * turn: consumables, tools, powders, weapons and crates. Each group calls componentShapeless,
 * componentShaped, componentShapedCopy or shaped, and two recipes are wrapped in requires.
 * Ingredients come from item ids, "#"-prefixed tags, named fluids with amounts, a water-bottle
 * helper and two tool helpers marked with degrade().
 */
package com.selnera.inventory.recipes;

import dev.golem.core.dejson.Crafting;

import static dev.golem.core.dejson.Crafting.*;

public final class ModContainerRecipes {
    private static final String NS = "hbm";
    private static final String B92_ENERGY = "hbm:b92_energy";
    private static boolean declared;
    private static final String HOLOTAPE_DIGAMMA = "hbm:holotape_image_holo_digamma";
    private static final String HOLOTAPE_RESTORED = "hbm:holotape_image_holo_restored";
    private static final String WRENCH = "hbm:wrench";
    private static final String SCREWDRIVER_DESH = "hbm:screwdriver_desh";
    private static final String CHEMISTRY_SET_BORON = "hbm:chemistry_set_boron";
    private static final String UPGRADE_MUFFLER = "hbm:upgrade_muffler";
    private static final String STARBLASTER_CELL = "hbm:weaponized_starblaster_cell";
    private static final String BOXCAR_WARHEAD = "hbm:mp_warhead_15_boxcar";
    private static final String MASS_STORAGE_DESH = "hbm:mass_storage_desh";
    private static final String MASS_STORAGE = "hbm:mass_storage";
    private static final String FLUID_LUBRICANT = "hbm:lubricant";
    private static final String FLUID_PEROXIDE = "hbm:peroxide";

    private ModContainerRecipes() {
    }

    /**
     * The flag is set before any group runs, so later calls return at once, including one made
     * while declaring. Each recipe is therefore declared at most once per class load.
     */
    public static void declare() {
        if (declared) return;
        declared = true;
        consumables();
        tools();
        powders();
        weapons();
        crates();
    }

    /**
     * Accepts either the plain or the desh screwdriver, with degrade() applied to the combined
     * anyOf ingredient so that it covers both.
     */
    private static Crafting.Ingredient screwdriver() {
        return anyOf("hbm:screwdriver", SCREWDRIVER_DESH).degrade();
    }

    /**
     * Follows the same pattern for the two chemistry sets; six recipes in this class use it.
     */
    private static Crafting.Ingredient chemistrySet() {
        return anyOf("hbm:chemistry_set", CHEMISTRY_SET_BORON).degrade();
    }

    /**
     * A vanilla potion narrowed to the water potion, with its remainder set to minecraft:air; used
     * by mucho_mango and can_creature.
     */
    private static Crafting.Ingredient waterBottle() {
        return item("minecraft:potion").potion("minecraft:water").remainder("minecraft:air");
    }

    private static void consumables() {
        componentShapeless(NS, "chocolate_milk", stack("hbm:chocolate_milk"),
                tag("#c:glass_panes"), item("minecraft:cocoa_beans"), item("minecraft:milk_bucket"),
                fluid("NITROGLYCERIN", 1000));

        componentShapeless(NS, "mucho_mango", stack("hbm:mucho_mango"),
                waterBottle(), item("minecraft:sugar"), item("minecraft:sugar"), tag("#c:dyes/orange"));

        componentShapeless(NS, "can_creature", stack("hbm:can_creature"),
                item("hbm:can_empty"), waterBottle(), item("minecraft:sugar"), fluid("DIESEL", 1000));

        componentShapeless(NS, "bdcl", stack("hbm:bdcl"),
                tag("#c:tars"), fluid("WATER", 1000), tag("#c:dyes/white"));

        componentShapeless(NS, "gun_kit_1", stack("hbm:gun_kit_1"),
                tag("#c:ingots/any_rubber"), fluid("WOODOIL", 1000), tag("#c:ingots/iron"));

        componentShapeless(NS, "gun_kit_2", stack("hbm:gun_kit_2"),
                item("hbm:gun_kit_1"), item("hbm:wrench"), item("hbm:ducttape"), fluid("LUBRICANT", 1000));

        componentShapeless(NS, "solid_fuel_from_heatingoil", stack("hbm:solid_fuel", 3),
                fluid("HEATINGOIL", 16000), chemistrySet());

        // Yields two full canisters, each carrying lubricant and an amount of 1000 in its
        // components. It takes two empty canisters plus 1000 each of heating oil and unsaturateds.
        componentShapeless(NS, "canister_full_lubricant",
                stack("hbm:canister_full", 2).with("hbm:fluid", FLUID_LUBRICANT).with("hbm:fluid_amount", 1000),
                fluid("HEATINGOIL", 1000), fluid("UNSATURATEDS", 1000), item("hbm:canister_empty"), item("hbm:canister_empty"), chemistrySet());

        // Both infinite-water recipes are wrapped in requires with the same condition list,
        // "!enable_528".
        requires(componentShaped(NS, "inf_water", stack("hbm:inf_water"),
                rows("222", "131", "222"),
                key("1", fluid("WATER", 1000)),
                key("2", tag("#c:plates/aluminium")),
                key("3", tag("#c:gems/diamond"))), new String[]{"!enable_528"});

        // Uses the plain shaped form: the String array alternates a grid symbol with an id, and a
        // leading "#" marks a tag. The four B corners take the first infinite water item.
        requires(shaped(NS, "inf_water_mk2", "hbm:inf_water_mk2",
                rows("BPB", "PTP", "BPB"),
                new String[]{"B", "hbm:inf_water",
                "P", "#c:pipes/steel",
                "T", "#c:shells/steel"}), new String[]{"!enable_528"});
    }

    private static void tools() {
        // The restored holotape takes the digamma one, and the damaged holotape below takes the
        // restored one, chaining the two recipes.
        componentShapeless(NS, "holotape_image_restored", stack("hbm:holotape_image_holo_restored"),
                item(HOLOTAPE_DIGAMMA), screwdriver(), item("hbm:ducttape"), item("hbm:armor_polish"));

        componentShapeless(NS, "holotape_damaged", stack("hbm:holotape_damaged"),
                item(HOLOTAPE_RESTORED), item("hbm:upgrade_muffler"), item("hbm:crt_display"), item("hbm:gem_alexandrite"));
    }

    private static void powders() {
        componentShapeless(NS, "ball_dynamite", stack("hbm:ball_dynamite", 2),
                tag("#c:dusts/niter"), item("minecraft:sugar"), tag("#c:sands"), chemistrySet());

        componentShapeless(NS, "ball_tnt", stack("hbm:ball_tnt", 4),
                fluid("AROMATICS", 1000), tag("#c:dusts/niter"), chemistrySet());

        componentShapeless(NS, "ingot_c4", stack("hbm:ingot_c4", 4),
                fluid("UNSATURATEDS", 1000), tag("#c:dusts/niter"), chemistrySet());

        componentShapeless(NS, "clay_ball_from_dust", stack("minecraft:clay_ball", 4),
                tag("#c:sands"), item("hbm:dust"), item("hbm:dust"), fluid("WATER", 1000));

        componentShapeless(NS, "powder_bakelite", stack("hbm:powder_bakelite", 2),
                fluid("AROMATICS", 1000), fluid("PETROLEUM", 1000), chemistrySet());

        componentShapeless(NS, "slime_ball_from_acid", stack("minecraft:slime_ball", 16),
                item("minecraft:bone_meal"), item("minecraft:bone_meal"), item("minecraft:bone_meal"),
                item("minecraft:bone_meal"), fluid("SULFURIC_ACID", 1000));
    }

    private static void weapons() {
        // The tank must hold peroxide with an amount of 1000 and leaves an hbm:fluid_tank as its
        // remainder. The B92 ammo must carry 25 under hbm:b92_energy.
        componentShapeless(NS, "weaponized_starblaster_cell", stack("hbm:weaponized_starblaster_cell"),
                item("hbm:fluid_tank").with("hbm:fluid", FLUID_PEROXIDE)
                        .with("hbm:fluid_amount", 1000).remainder("hbm:fluid_tank"),
                item("hbm:gun_b92_ammo").with(B92_ENERGY, 25),
                tag("#c:wires/copper"));

        componentShapeless(NS, "missile_taint", stack("hbm:missile_taint"),
                item("hbm:missile_assembly"), fluid("WATZ", 1000), item("hbm:powder_spark_mix"), item("hbm:powder_magic"));

        // As in inf_water, a fluid fills a grid slot: F, in the bottom centre, asks for 16000
        // tritium.
        componentShaped(NS, "mp_warhead_15_boxcar", stack("hbm:mp_warhead_15_boxcar"),
                rows("SNS", "CBC", "SFS"),
                key("S", tag("#c:ingots/starmetal")),
                key("N", item("hbm:det_nuke")),
                key("C", item("hbm:circuit_advanced")),
                key("B", item("hbm:boxcar")),
                key("F", fluid("TRITIUM", 16000)));
    }

    private static void crates() {
        // In all five crate recipes, the symbol after the output stack is the centre key that
        // holds the previous crate or storage item.
        componentShapedCopy(NS, "crate_desh", stack("hbm:crate_desh"), "S",
                rows(" D ", "DSD", " D "),
                key("D", item("hbm:plate_desh")),
                key("S", item("hbm:crate_steel")));

        componentShapedCopy(NS, "crate_tungsten", stack("hbm:crate_tungsten"), "C",
                rows("BPB", "PCP", "BPB"),
                key("B", tag("#c:storage_blocks/tungsten")),
                key("P", tag("#c:plates_cast/copper")),
                key("C", item("hbm:crate_steel")));

        componentShapedCopy(NS, "safe", stack("hbm:safe"), "C",
                rows("LAL", "ACA", "LAL"),
                key("L", tag("#c:plates/lead")),
                key("A", tag("#c:plates/titanium")),
                key("C", item("hbm:crate_steel")));

        // Desh mass storage is made from the iron one and is itself the centre input of the next
        // recipe; spaces in rows mark empty cells.
        componentShapedCopy(NS, "mass_storage_desh", stack("hbm:mass_storage_desh"), "M",
                rows(" C ", "PMP", " P "),
                key("P", tag("#c:ingots/desh")),
                key("C", item("hbm:circuit_chip")),
                key("M", item("hbm:mass_storage_iron")));

        componentShapedCopy(NS, "mass_storage", stack("hbm:mass_storage"), "M",
                rows(" C ", "PMP", " P "),
                key("P", tag("#c:ingots/any_resistant_alloy")),
                key("C", item("hbm:circuit_advanced")),
                key("M", item("hbm:mass_storage_desh")));
    }
}
