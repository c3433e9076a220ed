package com.selnera.compat.computercraft;

import com.google.gson.JsonObject;

import dev.golem.core.dejson.Crafting;

/**
 * Declarative craft for the PWRangler disk: a {@code computercraft:treasure_disk}
 * labeled and pointed at our path, tinted cyan, gated on CC being loaded, as a
 * shapeless component recipe (CC disk + PWR casing). Declaring is idempotent.
 */
public final class ComputerCraftRecipes {

	private static final String NS = "hbm";
	private static final String MOD = "computercraft";
	private static final String TITLE = "PWRangler";
	private static final String PATH = "hbm/pwrangler";
	private static final int CYAN = 0x66FFFF;

	private static boolean declared;

	private ComputerCraftRecipes() {}

	public static void declare() {
		// The flag makes repeat calls no-ops, so the recipe is only declared once; it is not
		// synchronized.
		if (declared) return;
		declared = true;
		JsonObject disk = new JsonObject();
		disk.addProperty("name", TITLE);
		disk.addProperty("path", PATH);
		// The same title, path and colour go into a second tag with capitalised keys, which is
		// attached as the legacy result tag.
		JsonObject legacy = new JsonObject();
		legacy.addProperty("Title", TITLE);
		legacy.addProperty("SubPath", PATH);
		legacy.addProperty("Colour", CYAN);
		// The recipe is wrapped in a mod-loaded condition on computercraft, so it is skipped when
		// that mod is absent.
		Crafting.legacyResultTag(Crafting.whenModLoaded(Crafting.componentShapeless(NS,
				"pwrangler_disk",
				Crafting.stack(MOD + ":treasure_disk")
						.with(MOD + ":treasure_disk", disk)
						.with("minecraft:dyed_color", CYAN),
				new Crafting.Ingredient[] {
						Crafting.item(MOD + ":disk"),
						Crafting.item("hbm:pwr_casing")
				}), MOD), legacy);
	}
}
