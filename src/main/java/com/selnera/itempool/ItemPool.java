/*
 * Fixed pool specs are put into SPECS in declaration order when the class initialises, and SPECS
 * is not changed after that. declare() turns each spec list into loot-table JSON: one roll per
 * pool table, plus the roll ranges of the ComponentLoot tables. load() resolves every id against
 * the server's registries into the volatile pools map. getPool() reads that map, or the built-in
 * item registry before load. getStack() makes one weighted draw. An id that resolves to no item
 * becomes an air entry that still keeps its weight, so draws landing on it give nothing.
 */
package com.selnera.itempool;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.inventory.FluidContainerRegistry;
import com.selnera.inventory.fluid.FluidType;

import dev.golem.core.Ids;
import dev.golem.core.dejson.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Named weighted pools of items, drawn from by vending machines, dungeon chests, safes and mining
 * satellites. Each pool is also declared as the loot table {@code hbm:chests/<slug>}, one draw per
 * roll, so data packs can replace it.
 */
public final class ItemPool {
	private ItemPool() {
	}

	/** One outcome: between {@code min} and {@code max} of an item, with a weight among the pool's entries. */
	public record Entry(String id, int min, int max, int weight, ItemStack template) {
		/**
		 * True when the id resolved to no item, because the template is then an air stack.
		 */
		public boolean isEmpty() {
			return template.isEmpty();
		}
	}

	private record Spec(String id, int min, int max, int weight) {
	}

	/**
	 * LinkedHashMap keeps declaration order, so declare() and load() walk the pools in the same
	 * order.
	 */
	private static final Map<String, List<Spec>> SPECS = new LinkedHashMap<>();
	/**
	 * Replaced as a whole by load() and never changed in place, so a reader sees either the old
	 * map or a complete new one.
	 */
	private static volatile Map<String, List<Entry>> pools = Map.of();

	private static void pool(String name, Spec... entries) {
		// A second pool() with the same name would replace the earlier list.
		SPECS.put(name, List.of(entries));
	}

	private static Spec e(String id, int min, int max, int weight) {
		return new Spec(id, min, max, weight);
	}

	static {
		pool("POOL_SODA", e("hbm:can_smart", 1, 1, 10), e("hbm:can_creature", 1, 1, 10), e("hbm:can_redbomb", 1, 1, 10),
				e("hbm:can_mrsugar", 1, 1, 10), e("hbm:can_overcharge", 1, 1, 10), e("hbm:can_luna", 1, 1, 5),
				e("hbm:can_bepis", 1, 1, 5), e("hbm:can_breen", 1, 1, 1));
		pool("POOL_SNACKS", e("hbm:twinkie", 1, 1, 10), e("hbm:pudding", 1, 1, 10), e("hbm:marshmallow", 1, 1, 10),
				e("hbm:loops", 1, 1, 5), e("hbm:cheese", 1, 1, 5));
		pool("POOL_VAULT_RUSTY", e("minecraft:gold_ingot", 3, 14, 25), e("hbm:ingot_steel", 4, 12, 25),
				e("hbm:ingot_lead", 2, 8, 20), e("hbm:plate_iron", 2, 6, 15), e("hbm:canister_empty", 1, 3, 10),
				e("hbm:coin_token", 1, 2, 5));
		pool("POOL_VAULT_STANDARD", e("hbm:ingot_titanium", 3, 8, 20), e("hbm:ingot_tungsten", 2, 6, 15),
				e("hbm:plate_steel", 4, 10, 20), e("hbm:ingot_aluminium", 4, 10, 20), e("minecraft:diamond", 1, 3, 10),
				e("hbm:gem_alexandrite", 1, 1, 2));
		pool("POOL_VAULT_REINFORCED", e("hbm:plate_desh", 2, 6, 15), e("hbm:ingot_tcalloy", 2, 6, 15),
				e("minecraft:diamond", 2, 5, 15), e("minecraft:emerald", 2, 6, 10), e("hbm:gem_alexandrite", 1, 2, 5),
				e("hbm:battery_spark", 1, 1, 1));
		pool("POOL_VAULT_UNBREAKABLE", e("minecraft:diamond", 4, 10, 15), e("minecraft:netherite_ingot", 1, 2, 5),
				e("hbm:gem_alexandrite", 1, 3, 10), e("hbm:battery_spark", 1, 1, 2), e("hbm:gem_rad", 1, 1, 1));
		pool("POOL_BLUEPRINTS", e("hbm:blueprints", 1, 1, 10), e("hbm:blueprint_folder", 1, 1, 2));
		pool("POOL_SAT_MINER", e("hbm:powder_aluminium", 3, 6, 10), e("hbm:powder_beryllium", 3, 6, 5),
				e("hbm:crystal_iron", 1, 2, 10), e("hbm:crystal_titanium", 1, 2, 8), e("hbm:crystal_tungsten", 1, 2, 6),
				e("hbm:crystal_rare", 1, 1, 3), e("hbm:crystal_starmetal", 1, 1, 1));
		pool("POOL_SAT_LUNAR", e("minecraft:end_stone", 16, 32, 10), e("hbm:crystal_titanium", 1, 2, 8),
				e("hbm:crystal_aluminium", 1, 2, 8), e("hbm:powder_beryllium", 2, 4, 4), e("hbm:crystal_rare", 1, 1, 2));
	}

	/** {@code POOL_VAULT_RUSTY} becomes {@code vault_rusty}. */
	public static String slug(String pool) {
		// Only a leading POOL_ (five characters) is cut; any other name is just lower-cased.
		return (pool.startsWith("POOL_") ? pool.substring(5) : pool).toLowerCase(Locale.ROOT);
	}

	/** Declares a loot table per pool, each roll drawing one weighted entry. */
	public static void declare() {
		PoolFill.register();
		// These tables use one roll each, so a table draw matches one getStack draw.
		SPECS.forEach((name, specs) -> Data.declare("data/hbm/loot_table/chests/" + slug(name) + ".json", table(specs, 1, 1)));
		for (ComponentLoot loot : ComponentLoot.values()) {
			// Each ComponentLoot pool name must be a key of SPECS, because table() iterates the
			// list it is given. The paths differ from the plain slugs (vault_rusty_3_6_unscaled
			// against vault_rusty), so both tables exist side by side.
			Data.declare("data/hbm/loot_table/chests/" + loot.path() + ".json", table(SPECS.get(loot.pool), loot.minRolls, loot.maxRolls));
		}
	}

	private static JsonObject table(List<Spec> specs, int minRolls, int maxRolls) {
		JsonArray entries = new JsonArray();
		for (Spec spec : specs) {
			JsonObject entry = new JsonObject();
			entry.addProperty("type", "minecraft:item");
			entry.addProperty("name", spec.id());
			entry.addProperty("weight", spec.weight());
			// A set_count with a uniform count from min to max, so the loot-table draw gives the
			// same count range as getStack.
			JsonObject count = new JsonObject();
			count.addProperty("type", "minecraft:uniform");
			count.addProperty("min", spec.min());
			count.addProperty("max", spec.max());
			JsonObject function = new JsonObject();
			function.addProperty("function", "minecraft:set_count");
			function.add("count", count);
			JsonArray functions = new JsonArray();
			functions.add(function);
			entry.add("functions", functions);
			entries.add(entry);
		}
		// The whole table has one pool whose roll count is uniform between minRolls and maxRolls,
		// for example 3 to 6 for the rusty vault.
		JsonObject rolls = new JsonObject();
		rolls.addProperty("type", "minecraft:uniform");
		rolls.addProperty("min", minRolls);
		rolls.addProperty("max", maxRolls);
		JsonObject pool = new JsonObject();
		pool.add("rolls", rolls);
		pool.add("entries", entries);
		JsonArray pools = new JsonArray();
		pools.add(pool);
		JsonObject table = new JsonObject();
		table.addProperty("type", "minecraft:chest");
		table.add("pools", pools);
		return table;
	}

	/** Resolves every pool's items once the server's registries exist. */
	public static void load(RegistryAccess access) {
		Map<String, List<Entry>> loaded = new LinkedHashMap<>();
		// The map is filled completely before it is published on the next line.
		for (String name : SPECS.keySet()) loaded.put(name, read(access, name));
		pools = loaded;
	}

	/** The pool's entries, their items looked up in {@code access}; an unknown item gives an empty entry. */
	public static List<Entry> read(RegistryAccess access, String pool) {
		List<Spec> specs = SPECS.get(pool);
		// An unknown pool name gives an empty list, and getStack turns that into an empty stack.
		if (specs == null) return List.of();
		HolderGetter<Item> items = access.lookupOrThrow(Registries.ITEM);
		List<Entry> entries = new ArrayList<>();
		for (Spec spec : specs) {
			// A missing item becomes Items.AIR instead of an error, keeping the entry and its
			// weight.
			Item item = items.get(ResourceKey.create(Registries.ITEM, Ids.parse(spec.id()))).map(Holder::value).orElse(Items.AIR);
			entries.add(new Entry(spec.id(), spec.min(), spec.max(), spec.weight(), new ItemStack(item)));
		}
		return entries;
	}

	/** The pool as loaded at server start, or resolved against the built-in items before that. */
	public static List<Entry> getPool(String pool) {
		List<Entry> loaded = pools.get(pool);
		// Once load() has run, this map answers; before that, or for a name that is not loaded,
		// the specs are resolved below.
		if (loaded != null) return loaded;
		// This fallback is built again on every call and is not cached.
		List<Spec> specs = SPECS.getOrDefault(pool, List.of());
		List<Entry> entries = new ArrayList<>();
		for (Spec spec : specs) {
			// Looks only at built-in items, which is all that exists before the server's
			// registries are loaded.
			Item item = BuiltInRegistries.ITEM.getOptional(Ids.parse(spec.id())).orElse(Items.AIR);
			entries.add(new Entry(spec.id(), spec.min(), spec.max(), spec.weight(), new ItemStack(item)));
		}
		return entries;
	}

	/** One weighted draw; empty for an empty pool. */
	public static ItemStack getStack(List<Entry> pool, RandomSource rand) {
		int total = 0;
		// For POOL_SNACKS the weights 10, 10, 10, 5, 5 give a total of 40.
		for (Entry entry : pool) total += entry.weight();
		// This covers an empty pool and pools whose weights add up to zero or less.
		if (total <= 0) return ItemStack.EMPTY;
		int roll = rand.nextInt(total);
		for (Entry entry : pool) {
			// The entry is chosen by subtracting weights until roll goes below zero. With the
			// snack pool, a roll of 27 goes to 17, then 7, then -3, which picks the third entry.
			roll -= entry.weight();
			if (roll < 0) {
				if (entry.isEmpty()) return ItemStack.EMPTY;
				// The count is uniform from min to max inclusive. Gold at 3 to 14 adds
				// nextInt(12), that is 0 to 11, to 3. When min equals max, nothing is drawn.
				int count = entry.min() + (entry.max() > entry.min() ? rand.nextInt(entry.max() - entry.min() + 1) : 0);
				return entry.template().copyWithCount(count);
			}
		}
		// Reached only when the subtraction loop never drops roll below zero.
		return ItemStack.EMPTY;
	}

	public static ItemStack getStack(String pool, RandomSource rand) {
		// Looks up the pool on every call, so it picks up load() as soon as that has run.
		return getStack(getPool(pool), rand);
	}

	/** {@code stack} filled with {@code type}, null where it is no empty container of that fluid. */
	public static @Nullable ItemStack filled(ItemStack stack, FluidType type) {
		ItemStack full = FluidContainerRegistry.INSTANCE.fullOf(stack, type);
		// An empty result from the registry becomes null here, so callers test for null instead of
		// isEmpty.
		return full.isEmpty() ? null : full;
	}
}
