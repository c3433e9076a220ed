/*
 * Loads the custom machines' recipes from a JSON config file into a map keyed by recipe key. The
 * static initializer calls initialize once, when the class is first used. initialize clears the
 * map and writes a file with an empty recipes array when none exists. It then parses each array
 * entry through CustomMachineRecipe.read. A bad entry is logged and skipped on its own, while an
 * unreadable file is logged and keeps whatever was added before the failure.
 */
package com.selnera.inventory.recipes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.selnera.Constants;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.Ids;
import dev.golem.core.platform.ConfigFiles;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The recipes of the custom machines, read from {@code config/hbm_custom_machine_recipes.json}
 * and grouped by the {@code recipeKey} a machine configuration names. A missing file is written
 * with an empty recipe list. Read on first use, when the items exist.
 * <p>
 * One recipe: {@code {"recipeKey": "press", "duration": 100, "consumptionPerTick": 50,
 * "inputItems": [{"item": "minecraft:paper", "count": 2}, {"tag": "c:ingots/iron"}],
 * "inputFluids": [{"fluid": "water", "amount": 500}],
 * "outputItems": [{"item": "minecraft:book", "chance": 0.5}],
 * "outputFluids": [{"fluid": "steam", "amount": 50}]}}.
 */
public final class CustomMachineRecipes {
	private CustomMachineRecipes() {
	}

	/** Recipes by recipe key, in file order. */
	public static final Map<String, List<CustomMachineRecipe>> recipes = new HashMap<>();

	static {
		initialize();
	}

	public static Path file() {
		// Resolved against the platform config directory on each call.
		return ConfigFiles.configDir().resolve("hbm_custom_machine_recipes.json");
	}

	/** Reads the file anew, replacing the recipes held. */
	public static synchronized void initialize() {
		// The map is cleared first, so a reload never mixes old and new recipes, and a file that
		// fails to parse leaves the map empty.
		recipes.clear();
		Path file = file();
		try {
			if (!Files.exists(file)) {
				Files.createDirectories(file.getParent());
				JsonObject empty = new JsonObject();
				empty.add("recipes", new JsonArray());
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				Files.writeString(file, gson.toJson(empty), StandardCharsets.UTF_8);
			}
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
				// A root without a recipes key yields no recipes rather than an error; a root that
				// is not an object throws, and the outer catch logs it.
				if (!root.has("recipes")) return;
				for (JsonElement element : root.getAsJsonArray("recipes")) {
					JsonObject json = element.getAsJsonObject();
					try {
						// A missing recipeKey makes get return null and throw here, so that entry
						// is skipped. Entries that share a key are appended to one list in file
						// order.
						String key = json.get("recipeKey").getAsString();
						recipes.computeIfAbsent(key, k -> new ArrayList<>()).add(CustomMachineRecipe.read(json));
					} catch (RuntimeException e) {
						Constants.LOG.error("Skipping custom machine recipe {}", json, e);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			Constants.LOG.error("Custom machine recipes could not be read from {}", file, e);
		}
	}

	public static class CustomMachineRecipe {
		public RecipesCommon.AStack[] inputItems;
		public FluidStack[] inputFluids;
		public ItemStack[] outputItems;
		/** The chance of each output item, 1 when absent. */
		public float[] outputChances;
		public FluidStack[] outputFluids;
		public int duration;
		public int consumptionPerTick;

		static CustomMachineRecipe read(JsonObject json) {
			CustomMachineRecipe recipe = new CustomMachineRecipe();
			// Defaults are duration 100 and consumption 0; each array read below is empty when its
			// key is absent.
			recipe.duration = json.has("duration") ? json.get("duration").getAsInt() : 100;
			recipe.consumptionPerTick = json.has("consumptionPerTick") ? json.get("consumptionPerTick").getAsInt() : 0;

			JsonArray in = array(json, "inputItems");
			recipe.inputItems = new RecipesCommon.AStack[in.size()];
			for (int i = 0; i < in.size(); i++) recipe.inputItems[i] = readInput(in.get(i).getAsJsonObject());

			recipe.inputFluids = readFluids(array(json, "inputFluids"));
			recipe.outputFluids = readFluids(array(json, "outputFluids"));

			JsonArray out = array(json, "outputItems");
			recipe.outputItems = new ItemStack[out.size()];
			recipe.outputChances = new float[out.size()];
			for (int i = 0; i < out.size(); i++) {
				JsonObject entry = out.get(i).getAsJsonObject();
				recipe.outputItems[i] = new ItemStack(item(entry.get("item").getAsString()), count(entry));
				// outputChances is indexed alongside outputItems, so outputChances[i] belongs to
				// outputItems[i]. For example, {"item": "minecraft:book", "chance": 0.5} gives a
				// stack of one book with chance 0.5.
				recipe.outputChances[i] = entry.has("chance") ? entry.get("chance").getAsFloat() : 1F;
			}
			return recipe;
		}

		private static JsonArray array(JsonObject json, String key) {
			return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
		}

		private static int count(JsonObject entry) {
			return entry.has("count") ? entry.get("count").getAsInt() : 1;
		}

		private static RecipesCommon.AStack readInput(JsonObject entry) {
			// When an entry names both a tag and an item, the tag wins; the count defaults to 1
			// either way.
			if (entry.has("tag")) {
				return new RecipesCommon.TagStack(TagKey.create(Registries.ITEM, Ids.parse(entry.get("tag").getAsString())), count(entry));
			}
			return new RecipesCommon.ComparableStack(item(entry.get("item").getAsString()), count(entry));
		}

		private static Item item(String id) {
			// An unknown id falls back to air and is then rejected, so air itself can never be
			// named as an item.
			Item item = BuiltInRegistries.ITEM.getOptional(Ids.parse(id)).orElse(Items.AIR);
			if (item == Items.AIR) throw new IllegalArgumentException("Unknown item " + id);
			return item;
		}

		private static FluidStack[] readFluids(JsonArray array) {
			FluidStack[] stacks = new FluidStack[array.size()];
			for (int i = 0; i < array.size(); i++) {
				JsonObject entry = array.get(i).getAsJsonObject();
				String name = entry.get("fluid").getAsString();
				FluidType type = Fluids.fromName(name);
				// A name that resolves to NONE throws, which drops the whole recipe in initialize.
				// An entry without an amount gets 1000.
				if (type == Fluids.NONE) throw new IllegalArgumentException("Unknown fluid " + name);
				stacks[i] = new FluidStack(type, entry.has("amount") ? entry.get("amount").getAsInt() : 1000);
			}
			return stacks;
		}
	}
}
