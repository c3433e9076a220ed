/*
 * Lists the shapes a material can take, each tied to an item path prefix, a tag plural, a quantity
 * and an English name template. The constructor derives a material-independent shape name from the
 * template once per constant. displayName(String) fills the template with a material name at call
 * time. TINY and DUSTTINY share the tag plural "dusts_tiny".
 */
package com.selnera.inventory.material;

/**
 * Every autogeneratable shape of a material, each with an item path prefix, a tag plural
 * and the quantity it stands for.
 * A shape is optional on every {@link com.selnera.inventory.material.NTMMaterial}.
 */
public enum MaterialShapes {
	NUGGET("nugget", "nuggets", 1 * 8, "%s Nugget"), TINY("tiny", "dusts_tiny", 1 * 8, "%s Tiny Pile"),
	FRAGMENT("fragment", "fragments", 1 * 8, "%s Bedrock Ore Fragment"),
	DUSTTINY("dust_tiny", "dusts_tiny", 1 * 8, "%s Tiny Pile of Dust"), WIRE("wire", "wires", 1 * 9, "%s Wire"),
	BOLT("bolt", "bolts", 1 * 9, "%s Bolt"), BILLET("billet", "billets", 3 * 16, "%s Billet"),
	INGOT("ingot", "ingots", 9 * 8, "%s Ingot"), GEM("gem", "gems", 9 * 8, "%s Gem"),
	CRYSTAL("crystal", "crystals", 9 * 8, "%s Crystal"), DUST("powder", "dusts", 9 * 8, "%s Powder"),
	DENSEWIRE("wire_dense", "wires_dense", 9 * 8, "Dense %s Wire"), PLATE("plate", "plates", 9 * 8, "%s Plate"),
	CASTPLATE("plate_cast", "plates_cast", 27 * 8, "Cast %s Plate"),
	WELDEDPLATE("plate_welded", "plates_welded", 54 * 8, "Welded %s Plate"), SHELL("shell", "shells", 36 * 8, "%s Shell"),
	PIPE("pipe", "pipes", 27 * 8, "%s Pipe"),
	/**
	 * The product is 55296, which is 768 times INGOT's 72.
	 */
	HEAVY_COMPONENT("heavy_component", "heavy_components", 576 * 8 * 12, "Heavy %s Component"),
	LIGHTBARREL("part_barrel_light", "barrels_light", 27 * 8, "Light %s Barrel"),
	HEAVYBARREL("part_barrel_heavy", "barrels_heavy", 27 * 16, "Heavy %s Barrel"),
	LIGHTRECEIVER("part_receiver_light", "receivers_light", 36 * 8, "Light %s Receiver"),
	HEAVYRECEIVER("part_receiver_heavy", "receivers_heavy", 81 * 8, "Heavy %s Receiver"),
	MECHANISM("part_mechanism", "mechanisms", 36 * 8, "%s Mechanism"), STOCK("part_stock", "stocks", 36 * 8, "%s Stock"),
	GRIP("part_grip", "grips", 18 * 8, "%s Grip"), BLOCK("block", "storage_blocks", 81 * 8, "Block of %s"),

	// bespoke
	ORE("ore", "ores", 0, "%s Ore");

	public final String itemPrefix;
	public final String tagPlural;
	public final int quantity;
	public final String displayTemplate;
	/**
	 * Shape name with no material in it, fixed when the constant is built.
	 */
	public final String displayName;

	MaterialShapes(String itemPrefix, String tagPlural, int quantity, String displayTemplate) {
		this.itemPrefix = itemPrefix;
		this.tagPlural = tagPlural;
		this.quantity = quantity;
		this.displayTemplate = displayTemplate;
		// Four templates get hand-picked names; the rest have the placeholder stripped.
		this.displayName = switch (displayTemplate) {
			case "%s Wire" -> "Fine Wire";
			case "%s Mechanism" -> "Gun Mechanism";
			case "%s Grip" -> "Gun Grip";
			case "Block of %s" -> "Block";
			// Removing "%s" can leave a doubled or edge space. For example, "Dense %s Wire"
			// becomes "Dense  Wire", then "Dense Wire". " Plate" trims to "Plate".
			default -> displayTemplate.replace("%s", "").replace("  ", " ").trim();
		};
	}

	public String displayName(String materialName) {
		// For BLOCK, displayName("Steel") gives "Block of Steel". Unlike displayName, this keeps
		// the template's wording in full.
		return displayTemplate.replace("%s", materialName);
	}
}
