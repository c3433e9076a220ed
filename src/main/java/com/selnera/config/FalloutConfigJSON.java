package com.selnera.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The rules by which fallout turns the blocks under it into their wasted forms. A rule reads
 * {@code {"match": "minecraft:grass_block" or "#minecraft:logs", "result": "hbm:waste_earth" or
 * [{"block": id, "weight": n}, …], "chance": 1.0, "min_dist": 0, "max_dist": 100,
 * "restrict_depth": true}}; every field but match and result is optional. The data pack folder
 * {@code fallout_transform} holds arrays of rules; without any the built-in rules apply.
 */
public final class FalloutConfigJSON {
	private FalloutConfigJSON() {
	}

	/** The rules that apply when no data pack gives any. */
	private static final List<JsonObject> DEFAULTS = List.of(
			rule("#minecraft:logs", "hbm:waste_log", false),
			rule("#minecraft:leaves", "hbm:waste_leaves", false),
			rule("minecraft:grass_block", "hbm:waste_earth", true),
			rule("minecraft:mycelium", "hbm:waste_mycelium", true),
			rule("minecraft:sand", "hbm:waste_trinitite", true, 25),
			rule("minecraft:red_sand", "hbm:waste_trinitite_red", true, 25));

	private static volatile List<JsonObject> rules = DEFAULTS;
	/** The rules resolved against the registries they were last asked for. */
	private static volatile @Nullable Resolved resolved;

	private record Resolved(List<JsonObject> rules, RegistryAccess access, List<FalloutEntry> entries) {}

	private static JsonObject rule(String match, String result, boolean restrictDepth) {
		return rule(match, result, restrictDepth, 100);
	}

	private static JsonObject rule(String match, String result, boolean restrictDepth, double maxDist) {
		JsonObject json = new JsonObject();
		json.addProperty("match", match);
		json.addProperty("result", result);
		json.addProperty("restrict_depth", restrictDepth);
		json.addProperty("max_dist", maxDist);
		return json;
	}

	/** Replaces the rules with those read from data packs; no rules at all brings back the defaults. */
	public static void setRules(List<JsonObject> loaded) {
		rules = loaded.isEmpty() ? DEFAULTS : List.copyOf(loaded);
	}

	/** The rules in order, their blocks looked up in {@code access}; a rule naming an unknown block is left out. */
	public static List<FalloutEntry> entries(RegistryAccess access) {
		List<JsonObject> current = rules;
		Resolved cached = resolved;
		if (cached != null && cached.rules == current && cached.access == access) return cached.entries;
		HolderGetter<Block> blocks = access.lookupOrThrow(Registries.BLOCK);
		List<FalloutEntry> entries = new ArrayList<>();
		for (JsonObject json : current) {
			FalloutEntry entry = FalloutEntry.parse(json, blocks);
			if (entry != null) entries.add(entry);
		}
		resolved = new Resolved(current, access, List.copyOf(entries));
		return resolved.entries;
	}

	private static @Nullable Block block(HolderGetter<Block> blocks, String id) {
		return blocks.get(ResourceKey.create(Registries.BLOCK, Ids.parse(id))).map(Holder::value).orElse(null);
	}

	public static final class FalloutEntry {

		private final @Nullable Block matchBlock;
		private final @Nullable TagKey<Block> matchTag;
		private final Block[] results;
		private final int[] weights;
		private final int totalWeight;
		private final double chance;
		private final double minDist;
		private final double maxDist;
		private final boolean restrictDepth;

		private FalloutEntry(@Nullable Block matchBlock, @Nullable TagKey<Block> matchTag, Block[] results, int[] weights,
				double chance, double minDist, double maxDist, boolean restrictDepth) {
			this.matchBlock = matchBlock;
			this.matchTag = matchTag;
			this.results = results;
			this.weights = weights;
			int total = 0;
			for (int weight : weights) total += weight;
			this.totalWeight = total;
			this.chance = chance;
			this.minDist = minDist;
			this.maxDist = maxDist;
			this.restrictDepth = restrictDepth;
		}

		static @Nullable FalloutEntry parse(JsonObject json, HolderGetter<Block> blocks) {
			if (!json.has("match") || !json.has("result")) return null;
			String match = json.get("match").getAsString();
			Block matchBlock = null;
			TagKey<Block> matchTag = null;
			if (match.startsWith("#")) {
				matchTag = TagKey.create(Registries.BLOCK, Ids.parse(match.substring(1)));
			} else {
				matchBlock = block(blocks, match);
				if (matchBlock == null) return null;
			}
			JsonElement result = json.get("result");
			JsonArray list = new JsonArray();
			if (result.isJsonArray()) {
				list = result.getAsJsonArray();
			} else {
				JsonObject single = new JsonObject();
				single.add("block", result);
				list.add(single);
			}
			Block[] results = new Block[list.size()];
			int[] weights = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				JsonObject option = list.get(i).getAsJsonObject();
				results[i] = block(blocks, option.get("block").getAsString());
				if (results[i] == null) return null;
				weights[i] = option.has("weight") ? option.get("weight").getAsInt() : 1;
			}
			if (results.length == 0) return null;
			return new FalloutEntry(matchBlock, matchTag, results, weights,
					json.has("chance") ? json.get("chance").getAsDouble() : 1D,
					json.has("min_dist") ? json.get("min_dist").getAsDouble() : 0D,
					json.has("max_dist") ? json.get("max_dist").getAsDouble() : 100D,
					!json.has("restrict_depth") || json.get("restrict_depth").getAsBoolean());
		}

		/**
		 * What the block turns into at this distance from the centre (in percent of the radius), or
		 * null when the rule does not apply to it.
		 */
		public @Nullable BlockState eval(Level level, BlockPos pos, BlockState state, double distancePercent, RandomSource random) {
			if (matchBlock != null ? !state.is(matchBlock) : !state.is(matchTag)) return null;
			if (distancePercent < minDist || distancePercent > maxDist) return null;
			if (chance < 1D && random.nextDouble() >= chance) return null;
			int roll = totalWeight > 0 ? random.nextInt(totalWeight) : 0;
			for (int i = 0; i < results.length; i++) {
				roll -= weights[i];
				if (roll < 0) return results[i].defaultBlockState();
			}
			return results[results.length - 1].defaultBlockState();
		}

		/** Whether a block turned by this rule counts towards the depth fallout reaches. */
		public boolean restrictDepth() {
			return restrictDepth;
		}
	}
}
