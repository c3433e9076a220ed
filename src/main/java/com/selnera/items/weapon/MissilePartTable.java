/*
 * Builds a fixed table of missile parts, keyed by item id, once when the class is initialised. The
 * helpers for thrusters, fins, fuselages and warheads each pack their stats into an attributes
 * array in a fixed order and hand it to add. That method turns the id into the mesh and texture
 * paths. Chips build their row directly around one shared mesh, and skin clones a row that is
 * already in the table. Registration order therefore matters, because skins look up their base
 * part. After initialisation the table is only read, through rows() as a read-only view or through
 * get(id).
 */
package com.selnera.items.weapon;

import com.selnera.items.weapon.ItemCustomMissilePart.FuelType;
import com.selnera.items.weapon.ItemCustomMissilePart.PartSize;
import com.selnera.items.weapon.ItemCustomMissilePart.PartType;
import com.selnera.items.weapon.ItemCustomMissilePart.WarheadType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every custom missile part, one {@link Row} per item id, in registration order. A row carries
 * what the part item needs ({@link ItemCustomMissilePart#ItemCustomMissilePart}) and what its
 * model needs: the mesh, the skin and the height the GUI fits it to. Skinned fuselages and
 * warheads share the mesh and stats of their plain part and differ only in the skin.
 */
public final class MissilePartTable {

	/**
	 * One part. {@code mesh} and {@code skin} are paths in the "hbm" namespace; {@code guiHeight}
	 * is the height the inventory model is scaled to (0 for the default). What the attributes
	 * mean is given on {@link ItemCustomMissilePart}.
	 */
	public record Row(String id, PartType type, PartSize top, PartSize bottom, float height, float guiHeight,
			Object[] attributes, String mesh, String skin) {}

	/**
	 * A LinkedHashMap, so rows() iterates in the order the static block adds entries. Adding an id
	 * that is already present replaces its row but keeps its first position. Only the static
	 * initializer writes to this map.
	 */
	private static final Map<String, Row> ROWS = new LinkedHashMap<>();

	static {
		// Thruster arguments are size, fuel, consumption, lift and height. The first row becomes
		// top SIZE_10, bottom NONE, attributes {KEROSENE, 1.0F, 1500.0F}, and both height and
		// guiHeight 1.5.
		thruster("mp_thruster_10_kerosene", PartSize.SIZE_10, FuelType.KEROSENE, 1.0F, 1500.0F, 1.5F);
		thruster("mp_thruster_10_solid", PartSize.SIZE_10, FuelType.SOLID, 1.0F, 1500.0F, 1.5F);
		thruster("mp_thruster_10_xenon", PartSize.SIZE_10, FuelType.XENON, 1.0F, 500.0F, 1.5F);
		thruster("mp_thruster_15_kerosene", PartSize.SIZE_15, FuelType.KEROSENE, 1.0F, 7500.0F, 2.0F);
		thruster("mp_thruster_15_kerosene_dual", PartSize.SIZE_15, FuelType.KEROSENE, 2.0F, 10000.0F, 2.0F);
		thruster("mp_thruster_15_kerosene_triple", PartSize.SIZE_15, FuelType.KEROSENE, 3.0F, 12500.0F, 2.0F);
		thruster("mp_thruster_15_solid", PartSize.SIZE_15, FuelType.SOLID, 1.0F, 7500.0F, 2.0F);
		thruster("mp_thruster_15_solid_hexdecuple", PartSize.SIZE_15, FuelType.SOLID, 3.0F, 12500.0F, 2.0F);
		thruster("mp_thruster_15_hydrogen", PartSize.SIZE_15, FuelType.HYDROGEN, 1.0F, 10000.0F, 2.0F);
		thruster("mp_thruster_15_hydrogen_dual", PartSize.SIZE_15, FuelType.HYDROGEN, 2.0F, 15000.0F, 2.0F);
		thruster("mp_thruster_15_balefire_short", PartSize.SIZE_15, FuelType.BALEFIRE, 1.0F, 15000.0F, 1.5F);
		thruster("mp_thruster_15_balefire", PartSize.SIZE_15, FuelType.BALEFIRE, 2.0F, 20000.0F, 2.5F);
		thruster("mp_thruster_15_balefire_large", PartSize.SIZE_15, FuelType.BALEFIRE, 3.0F, 25000.0F, 3.0F);
		thruster("mp_thruster_15_balefire_large_rad", PartSize.SIZE_15, FuelType.BALEFIRE, 3.0F, 25000.0F, 3.0F);
		thruster("mp_thruster_20_kerosene", PartSize.SIZE_20, FuelType.KEROSENE, 2.0F, 20000.0F, 2.5F);
		thruster("mp_thruster_20_kerosene_dual", PartSize.SIZE_20, FuelType.KEROSENE, 3.0F, 25000.0F, 2.5F);
		thruster("mp_thruster_20_kerosene_triple", PartSize.SIZE_20, FuelType.KEROSENE, 4.0F, 30000.0F, 2.5F);
		thruster("mp_thruster_20_solid", PartSize.SIZE_20, FuelType.SOLID, 2.0F, 20000.0F, 2.5F);
		thruster("mp_thruster_20_solid_multi", PartSize.SIZE_20, FuelType.SOLID, 3.0F, 25000.0F, 2.5F);
		thruster("mp_thruster_20_solid_multier", PartSize.SIZE_20, FuelType.SOLID, 4.0F, 30000.0F, 2.5F);
		// Fin arguments are size, inaccuracy and height. mp_stability_10_flat becomes attributes
		// {0.5F} with height 1.5. The mesh and texture of mp_s_20 come from that id as written,
		// for example models/missile_parts/mp_s_20.obj.
		fins("mp_stability_10_flat", PartSize.SIZE_10, 0.5F, 1.5F);
		fins("mp_stability_10_cruise", PartSize.SIZE_10, 0.25F, 2.0F);
		fins("mp_stability_10_space", PartSize.SIZE_10, 0.35F, 1.5F);
		fins("mp_stability_15_flat", PartSize.SIZE_15, 0.5F, 2.0F);
		fins("mp_stability_15_thin", PartSize.SIZE_15, 0.35F, 2.0F);
		fins("mp_stability_15_soyuz", PartSize.SIZE_15, 0.25F, 3.0F);
		fins("mp_s_20", PartSize.SIZE_20, 0.25F, 3.0F);
		// Fuselage arguments are top size, bottom size, fuel, amount and height. The two sizes may
		// differ: mp_fuselage_10_15_kerosene has top SIZE_10 and bottom SIZE_15, with attributes
		// {KEROSENE, 7500.0F}.
		fuselage("mp_fuselage_10_kerosene", PartSize.SIZE_10, PartSize.SIZE_10, FuelType.KEROSENE, 2500.0F, 4.0F);
		fuselage("mp_fuselage_10_solid", PartSize.SIZE_10, PartSize.SIZE_10, FuelType.SOLID, 2500.0F, 4.0F);
		fuselage("mp_fuselage_10_xenon", PartSize.SIZE_10, PartSize.SIZE_10, FuelType.XENON, 5000.0F, 4.0F);
		fuselage("mp_fuselage_10_long_kerosene", PartSize.SIZE_10, PartSize.SIZE_10, FuelType.KEROSENE, 5000.0F, 7.0F);
		fuselage("mp_fuselage_10_long_solid", PartSize.SIZE_10, PartSize.SIZE_10, FuelType.SOLID, 5000.0F, 7.0F);
		fuselage("mp_fuselage_10_15_kerosene", PartSize.SIZE_10, PartSize.SIZE_15, FuelType.KEROSENE, 7500.0F, 5.0F);
		fuselage("mp_fuselage_10_15_solid", PartSize.SIZE_10, PartSize.SIZE_15, FuelType.SOLID, 7500.0F, 5.0F);
		fuselage("mp_fuselage_10_15_hydrogen", PartSize.SIZE_10, PartSize.SIZE_15, FuelType.HYDROGEN, 7500.0F, 5.0F);
		fuselage("mp_fuselage_10_15_balefire", PartSize.SIZE_10, PartSize.SIZE_15, FuelType.BALEFIRE, 7500.0F, 5.0F);
		fuselage("mp_fuselage_15_kerosene", PartSize.SIZE_15, PartSize.SIZE_15, FuelType.KEROSENE, 10000.0F, 6.0F);
		fuselage("mp_fuselage_15_solid", PartSize.SIZE_15, PartSize.SIZE_15, FuelType.SOLID, 10000.0F, 6.0F);
		fuselage("mp_fuselage_15_hydrogen", PartSize.SIZE_15, PartSize.SIZE_15, FuelType.HYDROGEN, 10000.0F, 6.0F);
		fuselage("mp_fuselage_15_balefire", PartSize.SIZE_15, PartSize.SIZE_15, FuelType.BALEFIRE, 10000.0F, 6.0F);
		fuselage("mp_fuselage_15_20_kerosene", PartSize.SIZE_15, PartSize.SIZE_20, FuelType.KEROSENE, 20000.0F, 9.0F);
		fuselage("mp_fuselage_15_20_solid", PartSize.SIZE_15, PartSize.SIZE_20, FuelType.SOLID, 20000.0F, 9.0F);
		// Warhead arguments are size, kind, strength, mass and height. The size lands in the
		// bottom slot: mp_warhead_10_he becomes top NONE, bottom SIZE_10, attributes {HE, 15.0F,
		// 1500.0F}.
		warhead("mp_warhead_10_he", PartSize.SIZE_10, WarheadType.HE, 15.0F, 1500.0F, 1.5F);
		warhead("mp_warhead_10_incendiary", PartSize.SIZE_10, WarheadType.INC, 15.0F, 1500.0F, 1.5F);
		warhead("mp_warhead_10_buster", PartSize.SIZE_10, WarheadType.BUSTER, 5.0F, 1500.0F, 1.5F);
		warhead("mp_warhead_10_nuclear", PartSize.SIZE_10, WarheadType.NUCLEAR, 35.0F, 1500.0F, 2.0F);
		warhead("mp_warhead_10_nuclear_large", PartSize.SIZE_10, WarheadType.NUCLEAR, 75.0F, 1500.0F, 2.5F);
		warhead("mp_warhead_10_taint", PartSize.SIZE_10, WarheadType.TAINT, 15.0F, 1500.0F, 2.0F);
		warhead("mp_warhead_10_cloud", PartSize.SIZE_10, WarheadType.CLOUD, 15.0F, 1500.0F, 2.0F);
		warhead("mp_warhead_15_he", PartSize.SIZE_15, WarheadType.HE, 50.0F, 7500.0F, 2.0F);
		warhead("mp_warhead_15_incendiary", PartSize.SIZE_15, WarheadType.INC, 35.0F, 7500.0F, 2.0F);
		warhead("mp_warhead_15_nuclear", PartSize.SIZE_15, WarheadType.NUCLEAR, 125.0F, 7500.0F, 3.0F);
		warhead("mp_warhead_15_boxcar", PartSize.SIZE_15, WarheadType.TX, 250.0F, 7500.0F, 3.0F);
		warhead("mp_warhead_15_n2", PartSize.SIZE_15, WarheadType.N2, 100.0F, 7500.0F, 3.0F);
		warhead("mp_warhead_15_balefire", PartSize.SIZE_15, WarheadType.BALEFIRE, 100.0F, 7500.0F, 3.0F);
		warhead("mp_warhead_15_turbine", PartSize.SIZE_15, WarheadType.TURBINE, 30.0F, 5000.0F, 3.0F);
		// Chips take only an inaccuracy. Their height and guiHeight are 0, so the inventory model
		// uses the default height.
		chip("mp_c_1", 0.1F);
		chip("mp_c_2", 0.05F);
		chip("mp_c_3", 0.025F);
		chip("mp_c_4", 0.01F);
		chip("mp_c_5", 0.001F);
		// Every skin line names a base id registered above it. For example,
		// mp_fuselage_10_kerosene_camo gets the mesh
		// models/missile_parts/mp_fuselage_10_kerosene.obj and the texture
		// textures/models/missile_parts/mp_fuselage_10_kerosene_camo.png. Moving a skin line above
		// its base makes the lookup in skin return null and class initialisation fail.
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_camo");
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_desert");
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_flames");
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_insulation");
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_metal");
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_sky");
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_sleek");
		skin("mp_fuselage_10_kerosene", "mp_fuselage_10_kerosene_taint");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_camo");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_dash");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_desert");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_flames");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_insulation");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_metal");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_sky");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_sleek");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_taint");
		skin("mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_kerosene_vap");
		skin("mp_fuselage_10_long_solid", "mp_fuselage_10_long_solid_bullet");
		skin("mp_fuselage_10_long_solid", "mp_fuselage_10_long_solid_flames");
		skin("mp_fuselage_10_long_solid", "mp_fuselage_10_long_solid_insulation");
		skin("mp_fuselage_10_long_solid", "mp_fuselage_10_long_solid_silvermoonlight");
		skin("mp_fuselage_10_long_solid", "mp_fuselage_10_long_solid_sleek");
		skin("mp_fuselage_10_long_solid", "mp_fuselage_10_long_solid_soviet_glory");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_battery");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_cathedral");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_duracell");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_flames");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_insulation");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_moonlit");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_sleek");
		skin("mp_fuselage_10_solid", "mp_fuselage_10_solid_soviet_glory");
		skin("mp_fuselage_10_xenon", "mp_fuselage_10_xenon_bhole");
		skin("mp_fuselage_15_20_kerosene", "mp_fuselage_15_20_kerosene_magnusson");
		skin("mp_fuselage_15_hydrogen", "mp_fuselage_15_hydrogen_cathedral");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_blackjack");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_camo");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_decorated");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_desert");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_insulation");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_lambda");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_metal");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_minuteman");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_pip");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_polite");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_sky");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_steampunk");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_taint");
		skin("mp_fuselage_15_kerosene", "mp_fuselage_15_kerosene_yuck");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_desh");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_faust");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_insulation");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_mimi");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_panorama");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_roses");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_silvermoonlight");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_snowy");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_soviet_glory");
		skin("mp_fuselage_15_solid", "mp_fuselage_15_solid_soviet_stank");
		// Warhead skins copy the warhead layout, so these rows have top NONE and bottom SIZE_15,
		// like their base.
		skin("mp_warhead_15_nuclear", "mp_warhead_15_nuclear_mimi");
		skin("mp_warhead_15_nuclear", "mp_warhead_15_nuclear_shark");
	}

	/**
	 * The table is reached only through the static methods, so no instances are made.
	 */
	private MissilePartTable() {}

	/** Every part by id, in registration order. */
	public static Map<String, Row> rows() {
		// A new read-only wrapper over the live map is made on each call. put and remove through
		// it throw UnsupportedOperationException.
		return Collections.unmodifiableMap(ROWS);
	}

	/** The part with the id, or null. */
	public static Row get(String id) {
		// Returns null for any id not in the table, including null.
		return ROWS.get(id);
	}

	/**
	 * guiHeight is always set equal to height, so every part registered here is fitted in the GUI
	 * to its own height. The texture path always comes from the id and the mesh path from the mesh
	 * argument. Each caller passes its id as the mesh, so mp_thruster_10_xenon maps to
	 * models/missile_parts/mp_thruster_10_xenon.obj and
	 * textures/models/missile_parts/mp_thruster_10_xenon.png.
	 */
	private static void add(String id, PartType type, PartSize top, PartSize bottom, float height, Object[] attributes, String mesh) {
		ROWS.put(id, new Row(id, type, top, bottom, height, height, attributes, "models/missile_parts/" + mesh + ".obj",
				"textures/models/missile_parts/" + id + ".png"));
	}

	/**
	 * Thrusters attach by their top only; the bottom is NONE. The attributes order is fuel,
	 * consumption, lift.
	 */
	private static void thruster(String id, PartSize size, FuelType fuel, float consumption, float lift, float height) {
		add(id, PartType.THRUSTER, size, PartSize.NONE, height, new Object[] {fuel, consumption, lift}, id);
	}

	/**
	 * Fins also attach by their top only. Their single attribute is the inaccuracy.
	 */
	private static void fins(String id, PartSize size, float inaccuracy, float height) {
		add(id, PartType.FINS, size, PartSize.NONE, height, new Object[] {inaccuracy}, id);
	}

	/**
	 * Fuselages are the only helper that sets both the top and the bottom size. The attributes are
	 * fuel, then amount.
	 */
	private static void fuselage(String id, PartSize top, PartSize bottom, FuelType fuel, float amount, float height) {
		add(id, PartType.FUSELAGE, top, bottom, height, new Object[] {fuel, amount}, id);
	}

	/**
	 * Unlike thrusters and fins, a warhead's size goes into the bottom slot and its top is NONE.
	 * The attributes are kind, strength, mass.
	 */
	private static void warhead(String id, PartSize size, WarheadType kind, float strength, float mass, float height) {
		add(id, PartType.WARHEAD, PartSize.NONE, size, height, new Object[] {kind, strength, mass}, id);
	}

	/**
	 * Builds the Row itself instead of calling add, so that the height can be 0 and every chip
	 * shares mp_chip.obj. The texture is still named after each chip's id.
	 */
	private static void chip(String id, float inaccuracy) {
		// Chips go inside the missile and have no model of their own beyond the flat item.
		ROWS.put(id, new Row(id, PartType.CHIP, PartSize.NONE, PartSize.NONE, 0F, 0F, new Object[] {inaccuracy},
				"models/missile_parts/mp_chip.obj", "textures/models/missile_parts/" + id + ".png"));
	}

	/** A skinned copy of the plain part {@code base}: same mesh and stats, its own skin. */
	private static void skin(String base, String id) {
		// The base id must already be in ROWS. Otherwise plain is null and the next line throws a
		// NullPointerException during class initialisation.
		Row plain = ROWS.get(base);
		// Only the id and the texture path change. The attributes array is the same instance as
		// the base row's, so the base and all its skins share one array.
		ROWS.put(id, new Row(id, plain.type(), plain.top(), plain.bottom(), plain.height(), plain.guiHeight(), plain.attributes(),
				plain.mesh(), "textures/models/missile_parts/" + id + ".png"));
	}
}
