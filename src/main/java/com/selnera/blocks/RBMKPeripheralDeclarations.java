/*
 * Registers the shaped crafting recipes for the RBMK peripheral blocks, once per run: declare()
 * checks a static flag and then makes one Crafting.shaped call per block. The blank display is the
 * shared base, since every recipe after it takes hbm:rbmk_display_blank as its B ingredient.
 */
package com.selnera.blocks;

import dev.golem.core.dejson.Crafting;

/**
 * Crafting recipes for the RBMK peripheral blocks.
 */
public final class RBMKPeripheralDeclarations {
    private static final String NS = "hbm";
    private static boolean declared;

    private RBMKPeripheralDeclarations() {
    }

    public static void declare() {
        if (declared) return;
        // The flag is raised before any recipe is issued, so a repeat or nested call returns
        // early, and if a Crafting call throws, the flag stays set and a later call will not
        // retry.
        declared = true;

        // Each row string is one grid row and each letter is bound by the letter/ingredient pairs
        // that follow it; entries starting with '#' are tags rather than single item ids.
        Crafting.shaped(NS, "rbmk_loader", "hbm:rbmk_loader",
                Crafting.rows("SCS", "CBC", "SCS"),
                "S", "#c:plates/steel", "C", "#c:ingots/copper", "B", "hbm:tank_steel");

        // The only recipe here that passes a count, 8, after the result id, so one craft supplies
        // the blank for eight of the recipes below.
        Crafting.shaped(NS, "rbmk_display_blank", "hbm:rbmk_display_blank", 8,
                Crafting.rows("B", "D"),
                "B", "#c:ingots/boron", "D", "hbm:concrete_asbestos");
        Crafting.shaped(NS, "rbmk_display", "hbm:rbmk_display",
                Crafting.rows("C", "B"),
                "C", "hbm:crt_display", "B", "hbm:rbmk_display_blank");
        Crafting.shaped(NS, "rbmk_key_pad", "hbm:rbmk_key_pad",
                Crafting.rows("R", "C", "B"),
                "R", "hbm:radio_torch_sender", "B", "hbm:rbmk_display_blank",
                "C", "hbm:circuit_vacuum_tube");
        Crafting.shaped(NS, "rbmk_gauge", "hbm:rbmk_gauge",
                Crafting.rows("R", "C", "B"),
                "R", "hbm:radio_torch_receiver", "B", "hbm:rbmk_display_blank",
                "C", "hbm:circuit_vacuum_tube");
        Crafting.shaped(NS, "rbmk_numitron", "hbm:rbmk_numitron",
                Crafting.rows(" R ", "CCC", " B "),
                "R", "hbm:radio_torch_receiver", "B", "hbm:rbmk_display_blank",
                "C", "hbm:circuit_numitron");
        Crafting.shaped(NS, "rbmk_graph", "hbm:rbmk_graph",
                Crafting.rows("R", "C", "B"),
                "R", "hbm:radio_torch_receiver", "B", "hbm:rbmk_display_blank",
                "C", "hbm:crt_display");
        Crafting.shaped(NS, "rbmk_lever", "hbm:rbmk_lever",
                Crafting.rows("R", "C", "B"),
                "R", "hbm:radio_torch_sender", "B", "hbm:rbmk_display_blank",
                "C", "#c:ingots/copper");
        Crafting.shaped(NS, "rbmk_indicator", "hbm:rbmk_indicator",
                Crafting.rows("R", "C", "B"),
                "R", "hbm:radio_torch_receiver", "B", "hbm:rbmk_display_blank",
                "C", "hbm:coil_tungsten");
        // A two-column grid: R and B sit on the left, and the circuit and the CRT share the middle
        // row.
        Crafting.shaped(NS, "rbmk_terminal", "hbm:rbmk_terminal",
                Crafting.rows("R ", "CD", "B "),
                "R", "hbm:radio_torch_sender", "B", "hbm:rbmk_display_blank",
                "C", "hbm:circuit_analog", "D", "hbm:crt_display");
    }
}
