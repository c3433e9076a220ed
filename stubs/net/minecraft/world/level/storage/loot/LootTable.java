// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootTable, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.jspecify.annotations.Nullable;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A table of fixed entries, every roll yielding a copy of each, and of pools as a data pack gives them: each pool rolls
 * a number of times, each roll one entry by weight, an item in a count range or nothing.
 */
public class LootTable implements com.selnera.world.loot.RandomSlotLoot {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<ItemStack> entries;
    private final List<Pool> pools;
    private @Nullable Identifier lootTableId;
    private final Optional<Identifier> randomSequence = Optional.empty();

    public LootTable(List<ItemStack> entries) { this(entries, List.of()); }

    private LootTable(List<ItemStack> entries, List<Pool> pools) {
        this.entries = List.copyOf(entries);
        this.pools = List.copyOf(pools);
    }

    /** One pool: rolled minRolls to maxRolls times. */
    public record Pool(int minRolls, int maxRolls, List<Entry> entries) {}

    /** An entry of a pool: the item (null for none) and its count range, drawn by weight. */
    public record Entry(@Nullable Item item, int weight, int minCount, int maxCount) {}

    /** A table file of a data pack (data/ns/loot_table/path.json): its pools of item entries, with set_count counts. */
    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                Item item = !entry.has("name") ? null
                        : BuiltInRegistries.ITEM.get(Identifier.parse(entry.get("name").getAsString())).map(h -> h.value()).orElse(null);
                int[] count = {1, 1};
                if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
                    if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) count = range(f.getAsJsonObject().get("count"));
                }
                entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, count[0], count[1]));
            }
            int[] rolls = range(pool.get("rolls"));
            pools.add(new Pool(rolls[0], rolls[1], entries));
        }
        return new LootTable(List.of(), pools);
    }

    /** A number, or {"min", "max"} for a uniform one. */
    private static int[] range(@Nullable JsonElement value) {
        if (value == null) return new int[] {1, 1};
        if (value.isJsonPrimitive()) return new int[] {value.getAsInt(), value.getAsInt()};
        return new int[] {value.getAsJsonObject().get("min").getAsInt(), value.getAsJsonObject().get("max").getAsInt()};
    }

    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        for (ItemStack entry : entries) output.accept(entry.copy());
        RandomSource random = context.getRandom();
        for (Pool pool : pools) {
            int total = pool.entries().stream().mapToInt(Entry::weight).sum();
            int rolls = pool.minRolls() + random.nextInt(pool.maxRolls() - pool.minRolls() + 1);
            for (int r = 0; r < rolls && total > 0; r++) {
                int roll = random.nextInt(total);
                for (Entry e : pool.entries()) {
                    roll -= e.weight();
                    if (roll >= 0) continue;
                    if (e.item() != null) output.accept(new ItemStack(e.item(), e.minCount() + random.nextInt(e.maxCount() - e.minCount() + 1)));
                    break;
                }
            }
        }
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        getRandomItemsRaw(new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence), out::add);
        return out;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) { return getRandomItems(params, 0L); }

    public void fill(Container container, LootParams params, long seed) {
        LootContext context = new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence);
        int size = container.getContainerSize();
        if (size <= 0) return;
        getRandomItemsRaw(context, stack -> {
            for (int tries = 0; tries < size; tries++) {
                int slot = context.getRandom().nextInt(size);
                if (container.getItem(slot).isEmpty()) {
                    container.setItem(slot, stack);
                    return;
                }
            }
        });
    }

    /** NeoForge: the id this table was loaded under. */
    public @Nullable Identifier getLootTableId() { return lootTableId; }

    public void setLootTableId(Identifier id) { this.lootTableId = id; }

    public static class Builder {
        private final java.util.List<ItemStack> entries = new java.util.ArrayList<>();

        public Builder withEntry(ItemStack stack) {
            entries.add(stack);
            return this;
        }

        public LootTable build() { return new LootTable(entries); }
    }

    // The loaders' compile-time interface injection (RandomSlotLoot); the mod's mixin replaces these at run time.
    public boolean hbm$randomSlots() { throw new AbstractMethodError("LootTable.hbm$randomSlots: supplied by the mod's mixin"); }
    public void hbm$randomSlots(boolean value) { throw new AbstractMethodError("LootTable.hbm$randomSlots: supplied by the mod's mixin"); }
}
