/*
 * Registers two repair-material item tags and the crafting recipes for the melee and tool item
 * kit, all under the hbm namespace. declare guards itself with a static flag, so later calls
 * return at once, and recipes is reached only through it. Each shaped recipe takes a pattern from
 * Crafting.rows followed by alternating symbol/ingredient pairs. Entries starting with # name tags
 * rather than single items.
 */
package com.selnera.items;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Tags;

/**
 * Declares the repair item tags and crafting recipes of the melee/utility item kit.
 */
public final class MeleeKitDeclarations {

    /**
     * Namespace for every tag id and recipe id declared here.
     */
    private static final String NS = "hbm";

    private MeleeKitDeclarations() {
    }

    /** Set once {@link #declare} has run; later calls do nothing. */
    private static boolean declared;

    public static void declare() {
        // The flag is set before any work is done, so a re-entrant call during declaration also
        // returns early, and if a later step throws, calling again does nothing.
        if (declared) return;
        declared = true;
        Tags.item(NS, "repairs/diamond", "minecraft:diamond");
        Tags.item(NS, "repairs/block_schrabidium", "hbm:block_schrabidium");
        recipes();
    }

    private static void recipes() {
        // Shared ingredients reused across several recipes below.
        String stick = "minecraft:stick";
        String plastic = "#c:ingots/any_plastic";

        // Pattern rows read top to bottom, each letter maps to the ingredient that follows it, and
        // spaces are empty slots.
        Crafting.shaped(NS, "big_sword", "hbm:big_sword",
                Crafting.rows("QIQ", "QIQ", "GSG"),
                "G", "minecraft:gold_ingot", "S", stick, "I", "minecraft:iron_ingot", "Q", "minecraft:quartz");
        Crafting.shaped(NS, "wrench", "hbm:wrench",
                Crafting.rows(" S ", " IS", "I  "),
                "S", "#c:ingots/steel", "I", "#c:ingots/iron");
        // A one-column pattern of sword over tape over wrench; the wrench it uses comes from the
        // recipe just above.
        Crafting.shaped(NS, "wrench_flipped", "hbm:wrench_flipped",
                Crafting.rows("S", "D", "W"),
                "S", "minecraft:iron_sword", "D", "hbm:ducttape", "W", "hbm:wrench");
        Crafting.shaped(NS, "machine_missile_assembly", "hbm:machine_missile_assembly",
                Crafting.rows("PWP", "SSS", "CCC"),
                "P", "hbm:pedestal_steel", "W", "hbm:wrench", "S", "#c:plates/steel", "C", "#hbm:steel_scaffolds");
        Crafting.shaped(NS, "wood_gavel", "hbm:wood_gavel",
                Crafting.rows("SWS", " R ", " R "),
                "S", "#minecraft:wooden_slabs", "W", "#minecraft:logs", "R", stick);
        // Puts the wood gavel from the previous recipe at the centre of a ring of buckshot and
        // lead.
        Crafting.shaped(NS, "lead_gavel", "hbm:lead_gavel",
                Crafting.rows("PIP", "IGI", "PIP"),
                "P", "hbm:pellet_buckshot", "I", "#c:ingots/lead", "G", "hbm:wood_gavel");
        Crafting.shaped(NS, "weapon_pipe_lead", "hbm:weapon_pipe_lead",
                Crafting.rows("II", " I", " I"),
                "I", "#c:pipes/lead");
        Crafting.shaped(NS, "ullapool_caber", "hbm:ullapool_caber",
                Crafting.rows("ITI", " S ", " S "),
                "I", "#c:plates/iron", "T", "minecraft:tnt", "S", stick);
        // A two-row pattern, so it occupies only two rows of the grid.
        Crafting.shaped(NS, "toolbox", "hbm:toolbox",
                Crafting.rows("CCC", "CIC"),
                "C", "#c:plates/copper", "I", "#c:ingots/iron");
        Crafting.shaped(NS, "screwdriver_desh", "hbm:screwdriver_desh",
                Crafting.rows("  I", " I ", "S  "),
                "S", plastic, "I", "#c:ingots/desh");
        Crafting.shaped(NS, "hand_drill_desh", "hbm:hand_drill_desh",
                Crafting.rows(" D", "S ", " S"),
                "D", "#c:ingots/desh", "S", plastic);

        // The torch is crafted with both fuel values set to zero.
        Crafting.shaped(NS, "acetylene_torch",
                Crafting.stack("hbm:acetylene_torch")
                        .with("hbm:torch_unsaturateds", 0).with("hbm:torch_oxygen", 0),
                Crafting.rows("SS ", " PS", " T "),
                "S", "#c:plates/steel", "P", plastic, "T", "hbm:tank_steel");
        // Shapeless recipes list only the ingredients; their placement in the grid does not
        // matter.
        Crafting.shapeless(NS, "bobmazon", "hbm:bobmazon",
                "minecraft:book", "minecraft:gold_nugget", "minecraft:string", "#c:dyes/blue");
        Crafting.shaped(NS, "gun_chemthrower", "hbm:gun_chemthrower",
                Crafting.rows("MHW", "PSS"),
                "M", "#c:mechanisms/weaponsteel", "H", "#c:pipes/rubber", "W", "hbm:wrench",
                "P", "#c:barrels_heavy/weaponsteel", "S", "#c:shells/weaponsteel");
        // The dynamite is listed three times because each entry is one ingredient slot.
        Crafting.shapeless(NS, "stick_dynamite_fishing", "hbm:stick_dynamite_fishing",
                "hbm:stick_dynamite", "hbm:stick_dynamite", "hbm:stick_dynamite", "minecraft:paper", "#c:tars");
        Crafting.shaped(NS, "stealth_boy", "hbm:stealth_boy",
                Crafting.rows(" B", "LI", "LC"),
                "B", "minecraft:stone_button", "L", "minecraft:leather", "I", "#c:ingots/steel", "C", "hbm:circuit_basic");
    }
}
