package com.selnera.world.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;

import dev.golem.core.dejson.Data;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/**
 * The blocks the ore features of the biome modifiers place and the blocks the declared tags list
 * are registered (the gneiss ores, tikite, the storage and meteorite blocks among them), so no vein
 * places nothing, no configured feature fails to parse and no tag silently loses a member.
 */
class DeclaredWorldgenIdsTest {
    @Test
    void featureAndTagIdsResolveToRegisteredBlocks() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Map<String, JsonElement> files = Data.files();
            Set<String> placed = new TreeSet<>();
            Set<String> unresolved = new TreeSet<>();
            for (Map.Entry<String, JsonElement> modifier : files.entrySet()) {
                if (!modifier.getKey().contains("/neoforge/biome_modifier/") || !modifier.getValue().getAsJsonObject().has("features"))
                    continue;
                for (JsonElement feature : modifier.getValue().getAsJsonObject().getAsJsonArray("features")) {
                    String configured = file(files, "placed_feature", feature.getAsString()).getAsJsonObject().get("feature").getAsString();
                    states(file(files, "configured_feature", configured), placed);
                }
            }
            placed.stream().filter(id -> !BuiltInRegistries.BLOCK.containsKey(Identifier.parse(id))).forEach(unresolved::add);

            for (Map.Entry<String, JsonElement> tag : files.entrySet()) {
                Registry<?> registry = tag.getKey().contains("/tags/block/") ? BuiltInRegistries.BLOCK
                        : tag.getKey().contains("/tags/item/") ? BuiltInRegistries.ITEM : null;
                if (registry == null) continue;
                Set<String> members = new TreeSet<>();
                members(tag.getValue(), members);
                members.stream().filter(id -> !registry.containsKey(Identifier.parse(id))).forEach(unresolved::add);
            }

            // The stone and nether ores the veins, the ore caves and the coltan deposit place, and the concretes tag's asbestos concrete.
            for (String id : new String[]{"hbm:ore_sulfur", "hbm:ore_fluorite", "hbm:ore_niter", "hbm:ore_rare", "hbm:ore_cinnabar",
                    "hbm:ore_asbestos", "hbm:ore_coltan", "hbm:ore_nether_sulfur", "hbm:ore_nether_fire"}) {
                assertTrue(placed.contains(id), id + " is placed by a declared feature");
            }
            assertTrue(BuiltInRegistries.BLOCK.containsKey(Identifier.parse("hbm:concrete_asbestos")), "concrete_asbestos");
            assertEquals(Set.of(), unresolved, "ids named by features and tags that no register registers");
        }

        private static JsonElement file(Map<String, JsonElement> files, String kind, String id) {
            Identifier key = Identifier.parse(id);
            JsonElement json = files.get("data/" + key.getNamespace() + "/worldgen/" + kind + "/" + key.getPath() + ".json");
            assertTrue(json != null, kind + " " + id + " is declared");
            return json;
        }

        /** The hbm block ids of the block states and block predicates a configured feature holds. */
        private static void states(JsonElement json, Set<String> ids) {
            if (json.isJsonArray()) json.getAsJsonArray().forEach(e -> states(e, ids));
            if (!json.isJsonObject()) return;
            json.getAsJsonObject().entrySet().forEach(e -> {
                if ((e.getKey().equals("Name") || e.getKey().equals("block")) && e.getValue().getAsString().startsWith("hbm:"))
                    ids.add(e.getValue().getAsString());
                else states(e.getValue(), ids);
            });
        }

        private static void members(JsonElement json, Set<String> ids) {
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> members(e.getValue(), ids));
            else if (json.isJsonArray()) json.getAsJsonArray().forEach(e -> members(e, ids));
            else if (json.getAsJsonPrimitive().isString() && json.getAsString().startsWith("hbm:")) ids.add(json.getAsString());
        }
    }
}
