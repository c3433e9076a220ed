/*
 * Holds one template per meteor structure piece as a static constant, each built when the class is
 * first initialized. Every constant goes through meteor, which places the given name between the
 * "structures/meteor/" folder and the ".nbt" extension under the fixed "hbm" namespace, so adding
 * a piece means adding one constant with its file name.
 */
package com.selnera.main;

import com.selnera.world.gen.nbt.NBTStructure;

import dev.golem.core.Ids;

/** The bundled structure templates, read from {@code structures/<group>/<name>.nbt} of the mod's assets. */
public final class StructureManager {
	/**
	 * Private so the class is never instantiated; it only holds constants.
	 */
	private StructureManager() {
	}

	/**
	 * Each field name matches the string passed to meteor, so meteor_3_bale reads
	 * structures/meteor/meteor_3_bale.nbt. A mistyped string still compiles and simply names a
	 * different file, so keep the field name and the string in step.
	 */
	public static final NBTStructure meteor_3_bale = meteor("meteor_3_bale");
	public static final NBTStructure meteor_3_blank = meteor("meteor_3_blank");
	public static final NBTStructure meteor_3_block = meteor("meteor_3_block");
	public static final NBTStructure meteor_3_book = meteor("meteor_3_book");
	public static final NBTStructure meteor_3_crab = meteor("meteor_3_crab");
	public static final NBTStructure meteor_3_crab_tesla = meteor("meteor_3_crab_tesla");
	public static final NBTStructure meteor_3_crate = meteor("meteor_3_crate");
	public static final NBTStructure meteor_3_dirt = meteor("meteor_3_dirt");
	public static final NBTStructure meteor_3_glow = meteor("meteor_3_glow");
	public static final NBTStructure meteor_3_lead = meteor("meteor_3_lead");
	public static final NBTStructure meteor_3_mku = meteor("meteor_3_mku");
	public static final NBTStructure meteor_3_ooze = meteor("meteor_3_ooze");
	public static final NBTStructure meteor_3_pillar = meteor("meteor_3_pillar");
	public static final NBTStructure meteor_3_star = meteor("meteor_3_star");
	public static final NBTStructure meteor_3_statue = meteor("meteor_3_statue");
	public static final NBTStructure meteor_3_tesla = meteor("meteor_3_tesla");
	/**
	 * The pieces below the meteor_3 group follow the same naming rule, with the file named exactly
	 * as the constant.
	 */
	public static final NBTStructure meteor_core = meteor("meteor_core");
	public static final NBTStructure meteor_corner = meteor("meteor_corner");
	public static final NBTStructure meteor_dragon_chest = meteor("meteor_dragon_chest");
	public static final NBTStructure meteor_dragon_crate_crab = meteor("meteor_dragon_crate_crab");
	public static final NBTStructure meteor_dragon_fallback = meteor("meteor_dragon_fallback");
	public static final NBTStructure meteor_dragon_tesla = meteor("meteor_dragon_tesla");
	public static final NBTStructure meteor_dragon_trap = meteor("meteor_dragon_trap");
	public static final NBTStructure meteor_fallback = meteor("meteor_fallback");
	public static final NBTStructure meteor_room_balcony = meteor("meteor_room_balcony");
	public static final NBTStructure meteor_room_base_end = meteor("meteor_room_base_end");
	public static final NBTStructure meteor_room_base_thru = meteor("meteor_room_base_thru");
	public static final NBTStructure meteor_room_basic = meteor("meteor_room_basic");
	public static final NBTStructure meteor_room_dragon = meteor("meteor_room_dragon");
	public static final NBTStructure meteor_room_fallback = meteor("meteor_room_fallback");
	public static final NBTStructure meteor_room_ladder = meteor("meteor_room_ladder");
	public static final NBTStructure meteor_room_ooze = meteor("meteor_room_ooze");
	public static final NBTStructure meteor_room_split = meteor("meteor_room_split");
	public static final NBTStructure meteor_room_stairs = meteor("meteor_room_stairs");
	public static final NBTStructure meteor_room_triple = meteor("meteor_room_triple");
	public static final NBTStructure meteor_spike = meteor("meteor_spike");
	public static final NBTStructure meteor_stairs = meteor("meteor_stairs");
	public static final NBTStructure meteor_t = meteor("meteor_t");

	/**
	 * Joins the folder, the name and the extension, then passes the "hbm" namespace and that path
	 * to Ids.of. For example, the name "meteor_t" gives the path "structures/meteor/meteor_t.nbt".
	 */
	private static NBTStructure meteor(String name) {
		return new NBTStructure(Ids.of("hbm", "structures/meteor/" + name + ".nbt"));
	}
}
