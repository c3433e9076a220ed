// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ChestLoot, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Chest loot tables: pools the mod adds to other tables, and rolling a table into stacks. */
public final class ChestLoot {
    private static final Map<String, List<Pool>> INJECTED = new LinkedHashMap<>();

    private ChestLoot() {}

    /** One weighted choice: the item and how many. */
    public record Entry(Supplier<Item> item, int min, int max, int weight) {}

    private record Pool(String name, int minRolls, int maxRolls, int emptyWeight, List<Entry> entries) {}

    /** Adds a pool to the table: minRolls to maxRolls rolls, each giving nothing with emptyWeight or one of the entries by its weight. */
    public static synchronized void inject(String table, String name, int minRolls, int maxRolls, int emptyWeight, List<Entry> entries) {
        INJECTED.computeIfAbsent(table, t -> new ArrayList<>()).add(new Pool(name, minRolls, maxRolls, emptyWeight, List.copyOf(entries)));
    }

    /** Whether the server's data packs hold the table. */
    public static boolean exists(ServerLevel level, String table) { return file(level, table) != null; }

    /** One roll of the table (its item pools and the pools added to it), stacks not split across slots. */
    public static List<ItemStack> rollUnsplit(ServerLevel level, String table, Vec3 origin, long seed) {
        RandomSource random = RandomSource.create(seed);
        List<ItemStack> out = new ArrayList<>();
        JsonObject json = file(level, table);
        if (json != null && json.has("pools")) {
            for (JsonElement pool : json.getAsJsonArray("pools")) {
                JsonObject p = pool.getAsJsonObject();
                int rolls = count(p.get("rolls"), random);
                List<JsonObject> entries = new ArrayList<>();
                for (JsonElement e : p.getAsJsonArray("entries")) entries.add(e.getAsJsonObject());
                for (int r = 0; r < rolls; r++) {
                    JsonObject e = pick(entries, random);
                    if (e == null || !e.has("name")) continue;
                    int n = 1;
                    if (e.has("functions")) for (JsonElement f : e.getAsJsonArray("functions")) {
                        if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) n = count(f.getAsJsonObject().get("count"), random);
                    }
                    out.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(e.get("name").getAsString())), n));
                }
            }
        }
        synchronized (ChestLoot.class) {
            for (Pool pool : INJECTED.getOrDefault(table, List.of())) {
                int rolls = pool.minRolls + random.nextInt(pool.maxRolls - pool.minRolls + 1);
                int total = pool.emptyWeight + pool.entries.stream().mapToInt(Entry::weight).sum();
                for (int r = 0; r < rolls; r++) {
                    int roll = random.nextInt(Math.max(1, total)) - pool.emptyWeight;
                    for (Entry e : pool.entries) {
                        if (roll < 0) break;
                        roll -= e.weight;
                        if (roll < 0) out.add(new ItemStack(e.item.get(), e.min + random.nextInt(e.max - e.min + 1)));
                    }
                }
            }
        }
        out.removeIf(ItemStack::isEmpty);
        return out;
    }

    private static JsonObject pick(List<JsonObject> entries, RandomSource random) {
        int total = entries.stream().mapToInt(e -> e.has("weight") ? e.get("weight").getAsInt() : 1).sum();
        int roll = random.nextInt(Math.max(1, total));
        for (JsonObject e : entries) {
            roll -= e.has("weight") ? e.get("weight").getAsInt() : 1;
            if (roll < 0) return e;
        }
        return null;
    }

    /** A number, or {"min", "max"} for a uniform one. */
    private static int count(JsonElement value, RandomSource random) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return value.getAsInt();
        int min = value.getAsJsonObject().get("min").getAsInt();
        int max = value.getAsJsonObject().get("max").getAsInt();
        return min + random.nextInt(max - min + 1);
    }

    private static JsonObject file(ServerLevel level, String table) {
        Identifier id = Identifier.parse(table);
        return level.getServer().getResourceManager().getResource(id.withPath("loot_table/" + id.getPath() + ".json")).map(resource -> {
            try (Reader reader = resource.openAsReader()) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                return null;
            }
        }).orElse(null);
    }
}
