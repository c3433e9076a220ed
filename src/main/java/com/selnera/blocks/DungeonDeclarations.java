/*
 * Registers six dungeon-related crafting recipes with the "hbm" namespace, guarded so they are
 * only declared once. The recipes cover rebar, wooden, narrow, high-speed and booster rails, and
 * the rebar placer, each with an explicit output count except the rebar placer.
 */
package com.selnera.blocks;

import dev.golem.core.dejson.Crafting;

/**
 * Dejson batch for the dungeon blocks and items: six recipes.
 */
public final class DungeonDeclarations {

    private static final String NS = "hbm";
    private static boolean declared;

    private DungeonDeclarations() {}

    public static void declare() {
        if (declared) {
            return;
        }
        declared = true;
        recipes();
    }

    private static void recipes() {
        // Four steel bolt tags in a 2-by-2 grid give 8 rebar; that rebar is in turn an ingredient
        // of rebar_placer below.
        Crafting.shaped(NS, "rebar", "hbm:rebar", 8, Crafting.rows("BB", "BB"), "B", "#c:bolts/steel");

        Crafting.shaped(NS, "rail_wood", "hbm:rail_wood", 16, Crafting.rows("S S", "SRS", "S S"),
                "S", "minecraft:stick", "R", "hbm:plant_item_rope");
        Crafting.shaped(NS, "rail_narrow", "hbm:rail_narrow", 64, Crafting.rows("S S", "S S", "S S"),
                "S", "hbm:steel_beam");
        Crafting.shaped(NS, "rail_highspeed", "hbm:rail_highspeed", 16, Crafting.rows("S S", "SIS", "S S"),
                "S", "#c:ingots/steel", "I", "#c:plates/iron");

        Crafting.shaped(NS, "rail_booster", "hbm:rail_booster", 6, Crafting.rows("S S", "CIC", "SRS"),
                "S", "#c:ingots/steel", "I", "#c:plates/iron", "R", "#c:ingots/red_copper",
                "C", "hbm:coil_copper");

        Crafting.shaped(NS, "rebar_placer", "hbm:rebar_placer", Crafting.rows("RDR", "DWD", "RDR"),
                "R", "hbm:rebar", "D", "hbm:ducttape", "W", "hbm:wrench");
    }

}
