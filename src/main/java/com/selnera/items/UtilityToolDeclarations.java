/*
 * Declares the crafting recipes for the utility items through Crafting, guarded so a second
 * declare call adds nothing. Shaped recipes pass row strings followed by alternating symbol and
 * ingredient pairs. Shapeless ones list their ingredients directly.
 */
package com.selnera.items;

import dev.golem.core.dejson.Crafting;

/**
 * Crafting recipes for the utility items.
 */
public final class UtilityToolDeclarations {
	/**
	 * Namespace for every recipe id declared here, giving ids such as "hbm:survey_scanner".
	 */
	private static final String NS = "hbm";

	/**
	 * Set on the first declare call and never cleared, so recipes are declared at most once per
	 * run.
	 */
	private static boolean declared;

	private UtilityToolDeclarations() {
	}

	/** Register the utility-tool recipes once. */
	public static void declare() {
		// The flag is set before recipes() runs, so a repeat call returns here even if the first
		// call is still running.
		if (declared) return;
		declared = true;
		recipes();
	}

	private static void recipes() {
		// Each character in the rows maps to the ingredient after it in the pairs; a space is an
		// empty slot, and ids starting with "#" name item tags rather than single items.
		Crafting.shaped(NS, "survey_scanner", "hbm:survey_scanner", Crafting.rows("SWS", " G ", "PCP"),
				"W", "#c:wires/gold", "P", "#c:ingots/any_plastic", "C", "hbm:circuit_advanced",
				"S", "#c:plates/steel", "G", "#c:ingots/gold");
		// Shapeless: the three ingredients may sit anywhere in the grid.
		Crafting.shapeless(NS, "digamma_diagnostic", "hbm:digamma_diagnostic",
				"hbm:geiger_counter", "#c:billets/polonium", "#c:ingots/asbestos");
		Crafting.shaped(NS, "pollution_detector", "hbm:pollution_detector", Crafting.rows("SFS", "SCS", " S "),
				"S", "#c:plates/steel", "F", "hbm:filter_coal", "C", "hbm:circuit_vacuum_tube");
		Crafting.shaped(NS, "ore_density_scanner", "hbm:ore_density_scanner", Crafting.rows("VVV", "CSC", "GGG"),
				"V", "hbm:circuit_vacuum_tube", "C", "hbm:circuit_capacitor",
				"S", "hbm:circuit_controller_chassis", "G", "#c:plates/gold");
		Crafting.shaped(NS, "coltan_tool", "hbm:coltan_tool", Crafting.rows("ACA", "CXC", "ACA"),
				"A", "#c:ingots/copper", "C", "#c:gems/cinnabar", "X", "minecraft:compass");
		Crafting.shaped(NS, "settings_tool", "hbm:settings_tool", Crafting.rows(" P ", "PCP", "III"),
				"P", "#c:plates/iron", "C", "hbm:circuit_analog", "I", "hbm:plate_polymer");
		// The diagonal rows put one rubber ingot at top right and two glass at the middle and
		// bottom left, so the shape keeps that slant.
		Crafting.shaped(NS, "pipette", "hbm:pipette", Crafting.rows("  L", " G ", "G  "),
				"L", "#c:ingots/any_rubber", "G", "#c:glass_blocks/colorless");
		Crafting.shaped(NS, "pipette_boron", "hbm:pipette_boron", Crafting.rows("  P", " B ", "B  "),
				"P", "#c:ingots/rubber", "B", "hbm:glass_boron");
		// Uses the boron pipette defined just above as an ingredient, so this recipe builds on it.
		Crafting.shaped(NS, "pipette_laboratory", "hbm:pipette_laboratory", Crafting.rows("  C", " R ", "P  "),
				"C", "hbm:circuit_chip", "R", "#c:ingots/rubber", "P", "hbm:pipette_boron");
		Crafting.shaped(NS, "power_net_tool", "hbm:power_net_tool", Crafting.rows("WRW", " I ", " B "),
				"W", "#c:wires/red_copper", "R", "#c:dusts/redstone", "I", "#c:ingots/iron", "B", "hbm:battery_lead");
		Crafting.shaped(NS, "analysis_tool", "hbm:analysis_tool", Crafting.rows("  G", " S ", "S  "),
				"G", "#c:glass_panes", "S", "#c:ingots/steel");
		Crafting.shaped(NS, "polaroid", "hbm:polaroid", Crafting.rows(" C ", "RPY", " B "),
				"B", "#c:dusts/lapis", "C", "#c:dusts/coal", "R", "#c:dusts/red_copper",
				"Y", "#c:dusts/gold", "P", "minecraft:paper");
		Crafting.shaped(NS, "containment_box", "hbm:containment_box", Crafting.rows("LUL", "UCU", "LUL"),
				"L", "#c:plates/lead", "U", "#c:ingots/ferrouranium", "C", "hbm:crate_steel");
		// Single-character rows make a one-wide, three-tall shape.
		Crafting.shaped(NS, "rtty_pager", "hbm:rtty_pager", Crafting.rows("R", "C", "S"),
				"R", "hbm:radio_torch_receiver", "C", "hbm:circuit_basic", "S", "#c:plates/steel");
		Crafting.shaped(NS, "rtty_designator", "hbm:rtty_designator", Crafting.rows("R", "C", "T"),
				"R", "hbm:radio_torch_reader", "C", "hbm:circuit_analog", "T", "hbm:rangefinder");
		Crafting.shaped(NS, "fluid_identifier_multi", "hbm:fluid_identifier_multi", Crafting.rows("D", "C", "P"),
				"D", "#c:dyes", "C", "hbm:circuit_vacuum_tube", "P", "#c:plates/iron");
		// Shapeless guide books, each from a book plus one vanilla item.
		Crafting.shapeless(NS, "book_guide_rbmk", "hbm:book_guide_rbmk", "minecraft:book", "minecraft:potato");
		Crafting.shapeless(NS, "book_guide_starter", "hbm:book_guide_starter", "minecraft:book", "minecraft:iron_ingot");
		// The B symbol appears three times down the middle column, so this shape takes three
		// books.
		Crafting.shaped(NS, "book_guide_block", "hbm:book_guide_block", Crafting.rows("IBI", "LBL", "IBI"),
				"B", "minecraft:book", "I", "#c:dyes/black", "L", "#c:dyes/blue");
	}
}
