package com.selnera.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.selnera.Constants;
import com.selnera.inventory.RecipesCommon;

import dev.golem.core.Ids;
import dev.golem.core.platform.ConfigFiles;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jspecify.annotations.Nullable;

/**
 * The custom machines of {@code config/hbm_custom_machines.json}: each names its slots, tanks,
 * power, recipe set, the shape that crafts its terminal, and the parts its structure is built
 * from, relative to the terminal. A missing file is written with an empty machine list.
 */
public final class CustomMachineConfigJSON {
	private CustomMachineConfigJSON() {
	}

	/** The machines in file order; a terminal item stores its machine's index here. */
	public static final List<MachineConfiguration> niceList = new ArrayList<>();
	public static final Map<String, MachineConfiguration> customMachines = new HashMap<>();
	/** The language the names are shown in; the client sets its own. */
	public static Supplier<String> languageCode = () -> "en_us";

	public static Path file() {
		return ConfigFiles.configDir().resolve("hbm_custom_machines.json");
	}

	public static void initialize() {
		niceList.clear();
		customMachines.clear();
		Path file = file();
		try {
			if (!Files.exists(file)) {
				Files.createDirectories(file.getParent());
				JsonObject empty = new JsonObject();
				empty.add("machines", new JsonArray());
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				Files.writeString(file, gson.toJson(empty), StandardCharsets.UTF_8);
			}
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
				for (JsonElement element : root.getAsJsonArray("machines")) {
					MachineConfiguration config = MachineConfiguration.read(element.getAsJsonObject());
					niceList.add(config);
					customMachines.put(config.unlocalizedName, config);
				}
			}
		} catch (IOException | RuntimeException e) {
			Constants.LOG.error("Custom machines could not be read from {}", file, e);
		}
	}

	public static class MachineConfiguration {

		/** The machine's id; also its fallback name. */
		public String unlocalizedName;
		/** Names by language. */
		public Map<String, String> localization = new HashMap<>();
		public int itemInCount;
		public int itemOutCount;
		public int fluidInCount;
		public int fluidInCap;
		public int fluidOutCount;
		public int fluidOutCap;
		public long maxPower;
		/** The recipe set the machine crafts from. */
		public String recipeKey;
		public int recipeSpeedMult = 1;
		public double recipeConsumptionMult = 1D;
		public String @Nullable [] recipeShape;
		private final Map<Character, String> recipePartIds = new LinkedHashMap<>();
		private @Nullable Map<Character, RecipesCommon.AStack> recipeParts;
		public List<ComponentDefinition> components = new ArrayList<>();

		static MachineConfiguration read(JsonObject json) {
			MachineConfiguration config = new MachineConfiguration();
			config.unlocalizedName = json.get("name").getAsString();
			if (json.has("localization")) {
				json.getAsJsonObject("localization").entrySet().forEach(e -> config.localization.put(e.getKey(), e.getValue().getAsString()));
			}
			config.itemInCount = integer(json, "itemInCount");
			config.itemOutCount = integer(json, "itemOutCount");
			config.fluidInCount = integer(json, "fluidInCount");
			config.fluidInCap = integer(json, "fluidInCap");
			config.fluidOutCount = integer(json, "fluidOutCount");
			config.fluidOutCap = integer(json, "fluidOutCap");
			config.maxPower = json.has("maxPower") ? json.get("maxPower").getAsLong() : 0L;
			config.recipeKey = json.has("recipeKey") ? json.get("recipeKey").getAsString() : config.unlocalizedName;
			if (json.has("recipeSpeedMult")) config.recipeSpeedMult = json.get("recipeSpeedMult").getAsInt();
			if (json.has("recipeConsumptionMult")) config.recipeConsumptionMult = json.get("recipeConsumptionMult").getAsDouble();
			if (json.has("recipeShape")) {
				JsonArray shape = json.getAsJsonArray("recipeShape");
				config.recipeShape = new String[shape.size()];
				for (int i = 0; i < shape.size(); i++) config.recipeShape[i] = shape.get(i).getAsString();
			}
			if (json.has("recipeParts")) {
				json.getAsJsonObject("recipeParts").entrySet().forEach(e -> config.recipePartIds.put(e.getKey().charAt(0), e.getValue().getAsString()));
			}
			if (json.has("components")) {
				for (JsonElement element : json.getAsJsonArray("components")) {
					JsonObject part = element.getAsJsonObject();
					ComponentDefinition comp = new ComponentDefinition(integer(part, "x"), integer(part, "y"), integer(part, "z"));
					for (JsonElement block : part.getAsJsonArray("blocks")) comp.blockIds.add(block.getAsString());
					for (int i = 0; i < comp.blockIds.size(); i++) comp.metas.add(i);
					config.components.add(comp);
				}
			}
			return config;
		}

		private static int integer(JsonObject json, String key) {
			return json.has(key) ? json.get(key).getAsInt() : 0;
		}

		/** The name in the current language, else the English one, else the id. */
		public String localizedName() {
			String name = localization.get(languageCode.get());
			if (name == null) name = localization.get("en_us");
			return name == null ? unlocalizedName : name;
		}

		/**
		 * The ingredients of the terminal's recipe by shape character ({@code "#tag"} or an item id),
		 * resolved once items exist; null without a recipe or with an unknown item.
		 */
		public @Nullable Map<Character, RecipesCommon.AStack> recipeParts() {
			if (recipeParts == null && !recipePartIds.isEmpty()) {
				Map<Character, RecipesCommon.AStack> parts = new HashMap<>();
				for (Map.Entry<Character, String> part : recipePartIds.entrySet()) {
					String id = part.getValue();
					if (id.startsWith("#")) {
						parts.put(part.getKey(), new RecipesCommon.TagStack(TagKey.create(Registries.ITEM, Ids.parse(id.substring(1))), 1));
					} else {
						Item item = BuiltInRegistries.ITEM.getOptional(Ids.parse(id)).orElse(Items.AIR);
						if (item == Items.AIR) return null;
						parts.put(part.getKey(), new RecipesCommon.ComparableStack(item, 1));
					}
				}
				recipeParts = parts;
			}
			return recipeParts;
		}

		/** One part of the structure: where it lies from the terminal, facing north, and the blocks allowed there. */
		public static class ComponentDefinition {
			public final int x;
			public final int y;
			public final int z;
			public final List<String> blockIds = new ArrayList<>();
			/** One entry per allowed block, in order. */
			public final List<Integer> metas = new ArrayList<>();

			public ComponentDefinition(int x, int y, int z) {
				this.x = x;
				this.y = y;
				this.z = z;
			}

			/** The allowed blocks, in order; an unknown id is air. */
			public List<Block> blocks() {
				List<Block> blocks = new ArrayList<>();
				for (String id : blockIds) blocks.add(BuiltInRegistries.BLOCK.getOptional(Ids.parse(id)).orElse(Blocks.AIR));
				return blocks;
			}
		}
	}
}
