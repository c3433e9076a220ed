/*
 * Declares item and block tag contents through the Tags helper, almost all of them in the "c"
 * namespace. declare() runs its body once: it adds an hbm:crowbar item tag, calls
 * ModMaterialTagsGenerated.declare(), and then runs named() for the hand-written entries. The tag
 * and blockTag helpers fix the namespace to NS. The loops build tag names and item ids by joining
 * strings, so "coltan" gives tag ores/coltan and item hbm:ore_coltan_deepslate.
 */
package com.selnera.inventory.material;

import dev.golem.core.dejson.Tags;

public final class ModMaterialTags {
	/**
	 * Every entry in named() uses this namespace, including the Tags.member loops. Changing it
	 * moves all of them; the crowbar tag in declare() has its own namespace.
	 */
	private static final String NS = "c";
	static final int FILES_REPLACED = 794;

	private ModMaterialTags() {}

	/**
	 * Static and not reset, so declaration happens at most once per class load.
	 */
	private static boolean declared;

	/**
	 * The flag is set before any Tags call. A nested call made while declaration is still running
	 * therefore also returns at once and cannot declare anything twice.
	 */
	public static void declare() { if (declared) return; declared = true;
		// This call names its own "hbm" namespace instead of NS, so it lands outside the c tags.
		Tags.item("hbm", "crowbar", "hbm:crowbar");

		// Runs before named(), so the generated declarations are made first.
		ModMaterialTagsGenerated.declare();

		ModMaterialTags.named();
	}

	/**
	 * Item tag c:<name> with the given item ids. For example, tag("sands", ...) fills c:sands.
	 */
	private static void tag(String name, String... values) {
		Tags.item(NS, name, values);
	}

	/**
	 * Block-tag counterpart of tag(), also fixed to the "c" namespace.
	 */
	private static void blockTag(String name, String... values) {
		Tags.block(NS, name, values);
	}

	/**
	 * Hand-written entries. Several items go into more than one tag here. hbm:sulfur is in
	 * c:dusts/sulfur and c:dyes/yellow, and hbm:cinnabar is in c:gems/cinnabar and c:dyes/red.
	 * Removing an item from one tag leaves its other memberships in place.
	 */
	private static void named() {
		// hbm deepslate ores are added to the c:ores/<x> item tags
		blockTag("ores/uranium",
				"hbm:ore_uranium",
				"hbm:ore_uranium_scorched",
				"hbm:ore_gneiss_uranium",
				"hbm:ore_gneiss_uranium_scorched",
				"hbm:ore_nether_uranium",
				"hbm:ore_nether_uranium_scorched",
				"hbm:ore_uranium_deepslate");
		// Only the deepslate variant is added to each item tag. Uranium's other ore variants
		// appear only in the block tag above.
		for (String m : new String[]{"uranium", "thorium", "titanium", "sulfur", "aluminium", "fluorite",
				"niter", "tungsten", "lead", "beryllium", "rare", "cinnabar", "cobalt", "lignite",
				"asbestos", "coltan"})
			Tags.member("item", NS, "ores/" + m, "hbm:ore_" + m + "_deepslate");

		tag("cobblestones",
				"minecraft:cobblestone");
		tag("cokes",
				"hbm:coke_coal",
				"hbm:coke_lignite",
				"hbm:coke_petroleum");
		tag("concretes",
				"hbm:concrete",
				"hbm:concrete_smooth",
				"hbm:concrete_asbestos",
				"hbm:ducrete",
				"hbm:ducrete_smooth",
				"hbm:concrete_white",
				"hbm:concrete_orange",
				"hbm:concrete_magenta",
				"hbm:concrete_light_blue",
				"hbm:concrete_yellow",
				"hbm:concrete_lime",
				"hbm:concrete_pink",
				"hbm:concrete_gray",
				"hbm:concrete_silver",
				"hbm:concrete_cyan",
				"hbm:concrete_purple",
				"hbm:concrete_blue",
				"hbm:concrete_brown",
				"hbm:concrete_green",
				"hbm:concrete_red",
				"hbm:concrete_black",
				"hbm:concrete_ext_machine",
				"hbm:concrete_ext_machine_stripe",
				"hbm:concrete_ext_indigo",
				"hbm:concrete_ext_purple",
				"hbm:concrete_ext_pink",
				"hbm:concrete_ext_hazard",
				"hbm:concrete_ext_sand",
				"hbm:concrete_ext_bronze");
		tag("dusts/actinium_tiny",
				"hbm:powder_actinium_tiny");
		tag("dusts/ash",
				"hbm:powder_ash_wood",
				"hbm:powder_ash_coal",
				"hbm:powder_ash_misc",
				"hbm:powder_ash_fly",
				"hbm:powder_ash_soot");
		tag("dusts/boron_tiny",
				"hbm:powder_boron_tiny");
		tag("dusts/lanthanium_tiny",
				"hbm:powder_lanthanium_tiny");
		tag("dusts/meteorite_tiny",
				"hbm:powder_meteorite_tiny");
		tag("dusts/steel_tiny",
				"hbm:powder_steel_tiny");
		tag("ingots/white_phosphorus",
				"hbm:ingot_phosphorus");
		// Shape tags the recipes name whose item stands under another name.
		tag("dusts/niter", "hbm:niter");
		tag("dusts/sulfur", "hbm:sulfur");
		tag("dusts/fluorite", "hbm:fluorite");
		tag("dusts/red_phosphorus", "hbm:powder_fire");
		tag("ingots/lithium", "hbm:lithium");
		tag("billets/thorium", "hbm:billet_th232");
		tag("nuggets/thorium", "hbm:nugget_th232");
		tag("gems/cinnabar", "hbm:cinnabar");
		tag("gems/coal", "minecraft:coal");
		// These names use the dusts_tiny/<m> form, while earlier lines use dusts/<m>_tiny. Boron
		// and lanthanium are in both lists, so hbm:powder_boron_tiny ends up in both
		// c:dusts/boron_tiny and c:dusts_tiny/boron.
		for (String m : new String[]{"boron", "cerium", "cobalt", "lanthanium", "lithium", "neodymium", "niobium"})
			tag("dusts_tiny/" + m, "hbm:powder_" + m + "_tiny");
		tag("sands",
				"minecraft:sand",
				"minecraft:red_sand");
		tag("slime_balls",
				"minecraft:slime_ball");

		// dye groups: hbm chemical/crayon dyes folded into the c:dyes/<color> buckets
		tag("dyes/black",
				"hbm:chemical_dye_black", "hbm:crayon_black", "hbm:powder_ash_coal",
				"hbm:powder_ash_soot", "hbm:powder_coal", "hbm:oil_tar_crack", "hbm:oil_tar_crude",
				"minecraft:black_dye");
		tag("dyes/blue",
				"hbm:chemical_dye_blue", "hbm:crayon_blue", "hbm:powder_lapis",
				"minecraft:blue_dye");
		tag("dyes/brown",
				"hbm:chemical_dye_brown", "hbm:crayon_brown", "hbm:powder_ash_fly", "hbm:powder_lignite",
				"minecraft:brown_dye");
		tag("dyes/cyan",
				"hbm:chemical_dye_cyan", "hbm:crayon_cyan", "hbm:oil_tar_wax",
				"minecraft:cyan_dye");
		tag("dyes/gray",
				"hbm:chemical_dye_gray", "hbm:crayon_gray", "hbm:oil_tar_coal", "hbm:powder_ash_misc",
				"minecraft:gray_dye");
		tag("dyes/green",
				"hbm:chemical_dye_green", "hbm:crayon_green",
				"minecraft:green_dye");
		// The hbm ids spell lightblue without an underscore, unlike the tag name, so they cannot
		// be derived from the colour name by a loop.
		tag("dyes/light_blue",
				"hbm:chemical_dye_lightblue", "hbm:crayon_lightblue",
				"minecraft:light_blue_dye");
		// The light_gray bucket takes the hbm "silver" dye and crayon ids. hbm:concrete_silver
		// uses the same colour name.
		tag("dyes/light_gray",
				"hbm:chemical_dye_silver", "hbm:crayon_silver", "hbm:powder_ash_wood", "hbm:powder_titanium",
				"minecraft:light_gray_dye");
		tag("dyes/lime",
				"hbm:chemical_dye_lime", "hbm:crayon_lime",
				"minecraft:lime_dye");
		tag("dyes/magenta",
				"hbm:chemical_dye_magenta", "hbm:crayon_magenta", "hbm:powder_ash_fullerene",
				"minecraft:magenta_dye");
		tag("dyes/orange",
				"hbm:chemical_dye_orange", "hbm:crayon_orange", "hbm:powder_cadmium",
				"minecraft:orange_dye");
		tag("dyes/pink",
				"hbm:chemical_dye_pink", "hbm:crayon_pink",
				"minecraft:pink_dye");
		tag("dyes/purple",
				"hbm:chemical_dye_purple", "hbm:crayon_purple",
				"minecraft:purple_dye");
		tag("dyes/red",
				"hbm:chemical_dye_red", "hbm:crayon_red", "hbm:cinnabar",
				"minecraft:red_dye");
		// hbm:fluorite is also in c:dusts/fluorite above, and hbm:oil_tar_paraffin joins the white
		// bucket here.
		tag("dyes/white",
				"hbm:chemical_dye_white", "hbm:crayon_white", "hbm:fluorite", "hbm:oil_tar_paraffin",
				"minecraft:white_dye");
		tag("dyes/yellow",
				"hbm:chemical_dye_yellow", "hbm:crayon_yellow", "hbm:sulfur",
				"minecraft:yellow_dye");

		// Puts hbm boron and lead glass alongside vanilla glass and all sixteen vanilla stained
		// glass blocks.
		tag("glass_blocks",
				"hbm:glass_boron", "hbm:glass_lead", "minecraft:glass",
				"minecraft:white_stained_glass", "minecraft:orange_stained_glass",
				"minecraft:magenta_stained_glass", "minecraft:light_blue_stained_glass",
				"minecraft:yellow_stained_glass", "minecraft:lime_stained_glass",
				"minecraft:pink_stained_glass", "minecraft:gray_stained_glass",
				"minecraft:light_gray_stained_glass", "minecraft:cyan_stained_glass",
				"minecraft:purple_stained_glass", "minecraft:blue_stained_glass",
				"minecraft:brown_stained_glass", "minecraft:green_stained_glass",
				"minecraft:red_stained_glass", "minecraft:black_stained_glass");
		tag("glass_panes",
				"minecraft:glass_pane", "minecraft:white_stained_glass_pane",
				"minecraft:orange_stained_glass_pane", "minecraft:magenta_stained_glass_pane",
				"minecraft:light_blue_stained_glass_pane", "minecraft:yellow_stained_glass_pane",
				"minecraft:lime_stained_glass_pane", "minecraft:pink_stained_glass_pane",
				"minecraft:gray_stained_glass_pane", "minecraft:light_gray_stained_glass_pane",
				"minecraft:cyan_stained_glass_pane", "minecraft:purple_stained_glass_pane",
				"minecraft:blue_stained_glass_pane", "minecraft:brown_stained_glass_pane",
				"minecraft:green_stained_glass_pane", "minecraft:red_stained_glass_pane",
				"minecraft:black_stained_glass_pane");
		tag("glyphid_meats",
				"hbm:glyphid_meat", "hbm:glyphid_meat_grilled");
		tag("nuggets/gold",
				"minecraft:gold_nugget");
		tag("rods/wooden",
				"minecraft:stick");
		tag("storage_blocks/cdalloy",
				"hbm:block_cdalloy");
		tag("storage_blocks/lithium",
				"hbm:block_lithium");
		tag("storage_blocks/tcalloy",
				"hbm:block_tcalloy");

		tag("ingots/brick", "minecraft:brick");
		tag("ores/quartz", "minecraft:nether_quartz_ore");
		tag("ores/bauxite", "hbm:stone_resource_bauxite");
		// The id bound to the ingot tag is a chunk_ore item, and the fragment tag below takes a
		// bedrock ore fragment.
		tag("ingots/ilmenite", "hbm:chunk_ore_ilmenite");
		tag("fragments/ilmenite", "hbm:bedrock_ore_fragment_ilmenite");
		// raw nuggets added to c:nuggets/<m>
		for (String m : new String[]{"titanium", "copper", "tungsten", "aluminium", "boron", "sodium",
				"strontium", "lithium"})
			Tags.member("item", NS, "nuggets/" + m, "hbm:nugget_raw_" + m);

		tag("storage_blocks/quartz", "minecraft:quartz_block");
		tag("storage_blocks/fiberglass", "hbm:block_fiberglass");
		// hbm:oil_tar_crude and hbm:oil_tar_crack are also listed under c:dyes/black, and
		// hbm:oil_tar_coal under c:dyes/gray.
		tag("tars", "hbm:oil_tar_crude", "hbm:oil_tar_coal", "hbm:oil_tar_crack", "hbm:oil_tar_wood");
	}
}
