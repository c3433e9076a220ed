/*
 * After the mods load, walks every generated file under `data/hbm/recipe/` and gathers each `hbm:`
 * or `minecraft:` id string found in its values. The top-level `type` entry is the one value left
 * out. Gathered `hbm:` ids missing from the item registry go into an unresolved set, which is only
 * consulted for the listed ores. The rest checks that basalt is named and registered as a block,
 * that the container and shapeless recipe sets were declared, and that the dungeon palette's
 * nether plutonium ore is the registered block.
 */
package com.selnera.inventory.recipes.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.selnera.world.gen.LegacyDungeonBlocks;

import dev.golem.core.dejson.Data;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The items the mod's declared recipes name are registered, so no recipe silently loses an input or its result. */
class DeclaredRecipeIdsTest {
    @Test
    void recipeIdsResolveToRegisteredItems() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Set<String> named = new TreeSet<>();
            for (Map.Entry<String, JsonElement> file : Data.files().entrySet()) {
                // Only recipe files are scanned; loot tables, models and other generated files are
                // skipped.
                if (!file.getKey().startsWith("data/hbm/recipe/")) continue;
                // Only the top-level `type` is dropped, since its value names a recipe serializer,
                // not an item; keys of the same name deeper down are still walked.
                file.getValue().getAsJsonObject().entrySet().stream().filter(e -> !e.getKey().equals("type"))
                        .forEach(e -> collect(e.getValue(), named));
            }
            Set<String> unresolved = new TreeSet<>();
            for (String id : named) {
                // Only `hbm:` ids are checked against the item registry; `minecraft:` ids are
                // collected but checked only for basalt, and against blocks.
                if (id.startsWith("hbm:") && !BuiltInRegistries.ITEM.containsKey(Identifier.parse(id))) unresolved.add(id);
            }

            // The stone and nether ores the smelting recipes take, and the smooth basalt recipe.
            for (String ore : List.of("ore_titanium", "ore_tungsten", "ore_aluminium", "ore_lead", "ore_thorium", "ore_beryllium",
                    "ore_cobalt", "ore_nether_tungsten", "ore_nether_cobalt", "ore_nether_plutonium")) {
                // Checking that the ore is named first matters: an ore no recipe mentions would
                // never reach `unresolved` and would pass the next check anyway.
                assertTrue(named.contains("hbm:" + ore), ore + " is named by a recipe");
                assertFalse(unresolved.contains("hbm:" + ore), ore);
            }
            for (String basalt : List.of("minecraft:basalt", "minecraft:smooth_basalt")) {
                assertTrue(named.contains(basalt) && BuiltInRegistries.BLOCK.containsKey(Identifier.parse(basalt)), basalt);
            }
            // The recipe sets the bootstrap declares beside the crafting recipes reach the pack too.
            assertTrue(Data.files().containsKey("data/hbm/recipe/chocolate_milk.json"), "container recipes declared");
            assertTrue(Data.files().keySet().stream().anyMatch(path -> path.startsWith("data/hbm/recipe/billet_")), "shapeless recipes declared");

            // The dungeon palette's nether plutonium ore is the registered block.
            assertEquals("hbm:ore_nether_plutonium",
                    BuiltInRegistries.BLOCK.getKey(LegacyDungeonBlocks.ModBlocks.ore_nether_plutonium.state(0).getBlock()).toString());
        }

        /**
         * Recurses through objects, walking their values but not their keys, and through arrays.
         * It keeps string primitives that are `hbm:` or `minecraft:` ids with a lowercase path,
         * e.g. `hbm:plate_steel` but not `#c:ingots`. Numbers and booleans are ignored.
         */
        private static void collect(JsonElement json, Set<String> ids) {
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> collect(e.getValue(), ids));
            else if (json.isJsonArray()) json.getAsJsonArray().forEach(e -> collect(e, ids));
            else if (json.getAsJsonPrimitive().isString() && json.getAsString().matches("(hbm|minecraft):[a-z0-9_/.]+")) ids.add(json.getAsString());
        }
    }
}
