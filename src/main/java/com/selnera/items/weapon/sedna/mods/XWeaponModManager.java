/*
 * Builds a fixed table of weapon mods once and answers questions about it. init fills one map from
 * namespaced key to mod and a second map from the mod's number to the same mod. binding goes from
 * key to number, and hasUpgrade and eval read the numbers that InstalledWeaponMods keeps for a
 * stack's config slot. eval looks each number up, orders the mods by priority and passes the value
 * through each in turn, so a value can be scaled, overridden or swapped for a new magazine. Until
 * init has run, both maps are empty, binding gives -1 and eval returns every value unchanged.
 */
package com.selnera.items.weapon.sedna.mods;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.factory.XFactory22lr;
import com.selnera.items.weapon.sedna.factory.XFactory357;
import com.selnera.items.weapon.sedna.factory.XFactory44;
import com.selnera.items.weapon.sedna.factory.XFactory45;
import com.selnera.items.weapon.sedna.factory.XFactory50;
import com.selnera.items.weapon.sedna.factory.XFactory556mm;
import com.selnera.items.weapon.sedna.factory.XFactory762mm;
import com.selnera.items.weapon.sedna.factory.XFactory9mm;
import com.selnera.items.weapon.sedna.mags.MagazineBelt;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Knows the weapon mods and what they do. A mod installed in a config slot of a gun is kept there
 * by its key, the mod item's id with the gun it was fitted for after a slash where the mod is
 * made per gun ({@code hbm:weapon_mod_special_bayonet/mas36}). {@link #binding} turns a key into
 * the mod's number, and {@link #eval} lets every installed mod change a value the gun reads.
 */
public final class XWeaponModManager {

	private XWeaponModManager() {
	}

	public static final int ID_SCOPE = 202;
	public static final int ID_SAWED_OFF = 203;
	public static final int ID_SLOWDOWN = 207;
	public static final int ID_MINIGUN_SPEED = 208;
	/**
	 * Matches the third entry of the engine loop in init, 226 + 2; each named number here repeats
	 * an id passed to register, so the two must change together.
	 */
	public static final int ID_ENGINE_ELECTRIC = 228;
	public static final int ID_NICKEL = 220;

	/**
	 * Both maps hold the same mod objects; register writes each mod to both, and only init calls
	 * register.
	 */
	private static final Map<Identifier, WeaponModBase> BY_KEY = new HashMap<>();
	/**
	 * Keyed by the mod's id, so every registered id must be distinct: a repeated id would replace
	 * the earlier mod here while both keys stayed in BY_KEY, and eval would apply the later mod
	 * for either.
	 */
	private static final Map<Integer, WeaponModBase> BY_BINDING = new HashMap<>();
	private static boolean initialized;

	/** Registers every mod under its key. Runs once. */
	public static synchronized void init() {
		// The flag is set before any registration inside a synchronized method, so repeated or
		// concurrent calls never register twice.
		if (initialized) return;
		initialized = true;
		register("weapon_mod_test_firerate", new Scaled(0, "FIRERATE", Receiver.I_DELAYAFTERFIRE, 0.5F));
		register("weapon_mod_test_damage", new Scaled(1, "DAMAGE", Receiver.F_BASEDAMAGE, 1.5F));
		register("weapon_mod_test_multi", new Scaled(2, "MULTI", Receiver.I_ROUNDSPERCYCLE, 2F));
		String[] overrides = {"2_5", "5", "7_5", "10", "12_5", "15", "20"};
		for (int i = 0; i < overrides.length; i++) {
			// Each suffix doubles as the value once '_' becomes '.': the first entry, 2_5,
			// registers id 3 with 2.5, and the last, 20, registers id 9 with 20.
			register("weapon_mod_test_override_" + overrides[i], new WeaponModOverride(3 + i, Float.parseFloat(overrides[i].replace('_', '.')), "OVERRIDE"));
		}
		String[] materials = {"iron", "steel", "dura", "desh", "wsteel", "ferro", "tcalloy", "bigmt", "bronze"};
		for (int i = 0; i < materials.length; i++) {
			// Nine materials take two ids each, damage at 100 + 2i and durability at 101 + 2i:
			// iron gets 100 and 101, bronze (i = 8) gets 116 and 117.
			register("weapon_mod_generic_" + materials[i] + "_damage", new WeaponModGenericDamage(100 + i * 2));
			register("weapon_mod_generic_" + materials[i] + "_dura", new WeaponModGenericDurability(101 + i * 2));
		}
		register("weapon_mod_special_speedloader", new Scaled(200, "SPEEDLOADER", Receiver.I_RELOADBEGINDURATION, 0.5F));
		register("weapon_mod_special_silencer", new WeaponModNickel(201, "SILENCER"));
		register("weapon_mod_special_scope", new WeaponModNickel(ID_SCOPE, "SCOPE"));
		register("weapon_mod_special_saw/sawed_off", new Scaled(ID_SAWED_OFF, "BARREL", Receiver.F_SPREADINNATE, 2F));
		register("weapon_mod_special_saw/no_shield", new WeaponModNickel(204, "SHIELD"));
		register("weapon_mod_special_saw/no_stock", new WeaponModNickel(205, "STOCK"));
		register("weapon_mod_special_greasegun", new WeaponModNickel(206, "GREASEGUN"));
		register("weapon_mod_special_slowdown", new Scaled(ID_SLOWDOWN, "SLOWDOWN", Receiver.I_DELAYAFTERFIRE, 2F));
		register("weapon_mod_special_speedup/minigun", new Scaled(ID_MINIGUN_SPEED, "SPEEDUP", Receiver.I_ROUNDSPERCYCLE, 3F));
		register("weapon_mod_special_speedup/shredder", new Scaled(209, "SPEEDUP", Receiver.I_DELAYAFTERFIRE, 0.5F));
		register("weapon_mod_special_choke", new Scaled(210, "CHOKE", Receiver.F_SPREADAMMO, 0.5F));
		register("weapon_mod_special_furniture_green", new WeaponModNickel(211, "FURNITURE"));
		register("weapon_mod_special_furniture_black", new WeaponModNickel(212, "FURNITURE"));
		register("weapon_mod_special_bayonet/mas36", new WeaponModMASBayonet(213));
		register("weapon_mod_special_stack_mag", new WeaponModNickel(214, "MAG"));
		register("weapon_mod_special_skin_saturnite", new WeaponModNickel(215, "SKIN"));
		register("weapon_mod_special_las_shotgun", new Scaled(216, "LAS", Receiver.I_ROUNDSPERCYCLE, 3F));
		register("weapon_mod_special_las_capacitor", new Scaled(217, "LAS", GunConfig.F_DURABILITY, 2F));
		register("weapon_mod_special_las_auto", new WeaponModNickel(218, "LAS"));
		register("weapon_mod_special_bayonet/carbine", new WeaponModCarbineBayonet(219));
		register("weapon_mod_special_nickel", new WeaponModNickel(ID_NICKEL, "FURNITURE"));
		register("weapon_mod_special_doubloons", new WeaponModNickel(221, "FURNITURE"));
		String[] drills = {"hss", "weaponsteel", "tcalloy", "saturnite"};
		// Ids 222 to 225 with durability factors 2, 3, 4 and 5, so saturnite (i = 3) makes
		// durability five times as high.
		for (int i = 0; i < drills.length; i++) register("weapon_mod_special_drill_" + drills[i], new Scaled(222 + i, "DRILL", GunConfig.F_DURABILITY, 2F + i));
		String[] engines = {"diesel", "aviation", "electric", "turbo"};
		for (int i = 0; i < engines.length; i++) register("weapon_mod_special_engine_" + engines[i], new WeaponModNickel(226 + i, "ENGINE"));
		register("weapon_mod_special_magnet", new WeaponModNickel(230, "MAGNET"));
		register("weapon_mod_special_sifter", new WeaponModNickel(231, "SIFTER"));
		register("weapon_mod_special_canisters", new WeaponModNickel(232, "CANISTERS"));
		// Caliber groups start ten ids apart and the longest gun list has five entries, so 9mm
		// uses 300 to 302, .45 uses 310 to 314, and no group reaches the next.
		caliber(300, "p9", XFactory9mm::all, "henry", "star_f", "star_f_akimbo");
		caliber(310, "p45", XFactory45::all, "henry", "greasegun", "uzi", "uzi_akimbo", "lag");
		caliber(320, "p22", XFactory22lr::all, "henry", "uzi", "uzi_akimbo");
		caliber(330, "m357", XFactory357::all, "henry", "lag");
		caliber(340, "m44", XFactory44::all, "lag");
		caliber(350, "r556", XFactory556mm::all, "henry", "carbine", "minigun");
		caliber(360, "r762", XFactory762mm::all, "henry", "g3");
		caliber(370, "bmg50", XFactory50::all, "henry", "minigun");
	}

	private static void register(String key, WeaponModBase mod) {
		// Every key lies in the hbm namespace, so a lookup must pass hbm:<key>, including any /gun
		// suffix.
		BY_KEY.put(Identifier.fromNamespaceAndPath("hbm", key), mod);
		BY_BINDING.put(mod.id, mod);
	}

	private static void caliber(int firstId, String caliber, Supplier<BulletConfig[]> rounds, String... guns) {
		// One mod per gun, numbered from firstId in list order; all of them share the same
		// supplier of rounds.
		for (int i = 0; i < guns.length; i++) register("weapon_mod_caliber_" + caliber + "/" + guns[i], new Caliber(firstId + i, rounds));
	}

	/** The number of the mod with the key, or -1 for a key no mod has. */
	public static int binding(Item gun, Identifier key) {
		// Looks up the full key, so a per-gun key without its /gun suffix finds nothing and gives
		// -1.
		WeaponModBase mod = BY_KEY.get(key);
		return mod == null ? -1 : mod.id;
	}

	/** Whether the mod of the number is installed in the config slot of the gun stack. */
	public static boolean hasUpgrade(ItemStack stack, int slot, int binding) {
		// Compares the raw numbers stored on the stack, so a number with no registered mod still
		// counts as installed.
		for (int installed : InstalledWeaponMods.of(stack, slot).bindings) if (installed == binding) return true;
		return false;
	}

	/**
	 * The value after every mod installed in the config slot had its say, lowest priority first,
	 * so the highest priority mod decides last.
	 */
	public static <T> T eval(T value, ItemStack stack, String name, Object holder, int slot) {
		if (stack == null || stack.isEmpty()) return value;
		InstalledWeaponMods installed = InstalledWeaponMods.of(stack, slot);
		if (installed.bindings.length == 0) return value;
		List<WeaponModBase> mods = new ArrayList<>();
		for (int binding : installed.bindings) {
			WeaponModBase mod = BY_BINDING.get(binding);
			// Numbers with no registered mod are dropped rather than failing the whole evaluation.
			if (mod != null) mods.add(mod);
		}
		// List.sort is stable, so mods of equal priority keep the order in which they are stored
		// on the stack.
		mods.sort(Comparator.comparingInt(mod -> mod.priority));
		// Each mod receives the result of the one before it, so a scale that runs after an
		// override scales the overridden value.
		for (WeaponModBase mod : mods) value = mod.eval(value, stack, name, holder);
		return value;
	}

	/** A mod that multiplies one numeric value by a factor. */
	private static final class Scaled extends WeaponModBase {
		/**
		 * The name of the value this mod acts on, compared with the name eval is asked for; the
		 * constructor's slot argument goes to the base class instead.
		 */
		private final String value;
		private final float factor;

		Scaled(int id, String slot, String value, float factor) {
			super(id, slot);
			this.value = value;
			this.factor = factor;
		}

		@Override
		public <T> T eval(T original, ItemStack gun, String name, Object holder) {
			if (!Objects.equals(name, value)) return original;
			if (original instanceof Float f) return cast(f * factor, original);
			// Integers are scaled, rounded and kept at least 1: a delay of 3 at factor 0.5 gives
			// 1.5, which rounds to 2; a delay of 1 gives 0.5, which rounds to 1; and 0 at any
			// factor becomes 1.
			if (original instanceof Integer i) return cast(Math.max(1, Math.round(i * factor)), original);
			// Values of any other type, such as doubles or longs, pass through unchanged.
			return original;
		}
	}

	/** A caliber conversion: the magazine keeps its kind and size but takes the new rounds. */
	private static final class Caliber extends WeaponModBase {
		private final Supplier<BulletConfig[]> rounds;

		Caliber(int id, Supplier<BulletConfig[]> rounds) {
			super(id, "CALIBER");
			this.rounds = rounds;
		}

		@Override
		public <T> T eval(T original, ItemStack gun, String name, Object holder) {
			if (!Receiver.O_MAGAZINE.equals(name)) return original;
			// The rounds are fetched on every evaluation, and List.of rejects a null element, so
			// the supplier's array must hold no nulls.
			List<BulletConfig> bullets = List.of(rounds.get());
			// Single and full reload magazines keep their index and capacity; only the accepted
			// rounds change.
			if (original instanceof MagazineSingleReload mag) return cast(DerivedMagazines.single(mag.index, mag.capacity, bullets), original);
			if (original instanceof MagazineFullReload mag) return cast(DerivedMagazines.full(mag.index, mag.capacity, bullets), original);
			// A belt takes only the new rounds, since nothing else is carried over from the
			// original.
			if (original instanceof MagazineBelt) return cast(DerivedMagazines.belt(bullets), original);
			return original;
		}
	}
}
