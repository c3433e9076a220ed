// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootTable, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.jspecify.annotations.Nullable;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * A table of fixed entries, every roll yielding a copy of each, and of pools as a data pack gives them: each pool rolls
 * a number of times, each roll one entry by weight among those whose conditions hold (of alternatives, the first child
 * that holds), an item whose count its functions set, or nothing.
 */
public class LootTable implements com.selnera.world.loot.RandomSlotLoot {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<ItemStack> entries;
    private final List<JsonObject> pools;
    private @Nullable Identifier lootTableId;
    private final Optional<Identifier> randomSequence = Optional.empty();

    public LootTable(List<ItemStack> entries) { this(entries, List.of()); }

    private LootTable(List<ItemStack> entries, List<JsonObject> pools) {
        this.entries = List.copyOf(entries);
        this.pools = List.copyOf(pools);
    }

    /** A table file of a data pack (data/ns/loot_table/path.json): its pools, read as they roll. */
    public static LootTable fromJson(JsonObject json) {
        // Only pools are read; the table's own functions and random_sequence are ignored here.
        List<JsonObject> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement pool : json.getAsJsonArray("pools")) pools.add(pool.getAsJsonObject());
        return new LootTable(List.of(), pools);
    }

    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        for (ItemStack entry : entries) output.accept(entry.copy());
        RandomSource random = context.getRandom();
        for (JsonObject pool : pools) {
            if (!holds(pool, context)) continue;
            // Rolls here come only from "rolls", defaulting to 1; Minecraft also adds bonus_rolls
            // scaled by luck.
            int rolls = number(pool.get("rolls"), random);
            for (int r = 0; r < rolls; r++) {
                List<JsonObject> open = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject chosen = choose(e.getAsJsonObject(), context);
                    if (chosen != null) open.add(chosen);
                }
                int total = open.stream().mapToInt(LootTable::weight).sum();
                if (total <= 0) break;
                int roll = random.nextInt(total);
                for (JsonObject e : open) {
                    roll -= weight(e);
                    if (roll >= 0) continue;
                    drop(e, context, output);
                    break;
                }
            }
        }
    }

    /**
     * Quality is ignored here; Minecraft weighs an entry by floor(weight + quality × luck), at
     * least 0.
     */
    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    /** The entry where its conditions hold, for alternatives the first child that holds; else null. */
    private static @Nullable JsonObject choose(JsonObject entry, LootContext context) {
        if (!holds(entry, context)) return null;
        // Every entry with children acts as alternatives here; Minecraft's group yields each
        // passing child and its sequence yields children until one fails.
        if (!entry.has("children")) return entry;
        for (JsonElement child : entry.getAsJsonArray("children")) {
            JsonObject chosen = choose(child.getAsJsonObject(), context);
            if (chosen != null) return chosen;
        }
        return null;
    }

    /** The entry's item, its count set by set_count and multiplied by an ore_drops bonus; an entry without an item gives nothing. */
    private static void drop(JsonObject entry, LootContext context, Consumer<ItemStack> output) {
        Item item = !entry.has("name") ? null
                : BuiltInRegistries.ITEM.get(Identifier.parse(entry.get("name").getAsString())).map(h -> h.value()).orElse(null);
        // Tag and nested loot_table entries give nothing here, unlike Minecraft.
        if (item == null) return;
        RandomSource random = context.getRandom();
        int count = 1;
        // Only set_count and apply_bonus run here, and set_count always replaces the count,
        // ignoring its add flag.
        if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
            JsonObject function = f.getAsJsonObject();
            if (!holds(function, context)) continue;
            String type = function.get("function").getAsString();
            if (type.endsWith("set_count")) count = number(function.get("count"), random);
            if (type.endsWith("apply_bonus")) {
                int fortune = level(context.getOptionalParameter(LootContextParams.TOOL), function.get("enchantment").getAsString());
                // The ore_drops formula applies whatever formula the function names: fortune 3
                // gives nextInt(5) - 1 in -1..3, clamped to 0..3, a multiplier of 1 to 4.
                if (fortune > 0) count *= Math.max(random.nextInt(fortune + 2) - 1, 0) + 1;
            }
        }
        if (count > 0) output.accept(new ItemStack(item, count));
    }

    /** Whether all the owner's conditions hold; a condition the host does not know holds. */
    private static boolean holds(JsonObject owner, LootContext context) {
        if (owner.has("conditions")) for (JsonElement c : owner.getAsJsonArray("conditions")) {
            JsonObject condition = c.getAsJsonObject();
            boolean holds = switch (condition.get("condition").getAsString()) {
                case "minecraft:survives_explosion" -> {
                    Float radius = context.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
                    yield radius == null || context.getRandom().nextFloat() <= 1.0F / radius;
                }
                case "minecraft:random_chance" -> context.getRandom().nextFloat() < condition.get("chance").getAsFloat();
                case "minecraft:block_state_property" -> inState(context.getOptionalParameter(LootContextParams.BLOCK_STATE), condition);
                // Only the enchantments sub-predicate is tested here, unlike Minecraft's
                // match_tool.
                case "minecraft:match_tool" -> enchanted(context.getOptionalParameter(LootContextParams.TOOL), condition.getAsJsonObject("predicate"));
                default -> true;
            };
            if (!holds) return false;
        }
        return true;
    }

    /** The state is of the named block, with each listed property at its value. */
    private static boolean inState(@Nullable BlockState state, JsonObject condition) {
        if (state == null || condition.has("block") && !BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals(condition.get("block").getAsString())) return false;
        if (condition.has("properties")) for (Map.Entry<String, JsonElement> p : condition.getAsJsonObject("properties").entrySet()) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(p.getKey());
            if (property == null || !hasValue(state, property, p.getValue().getAsString())) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> boolean hasValue(BlockState state, Property<T> property, String name) {
        return state.hasProperty(property) && property.getValue(name).map(value -> value.equals(state.getValue(property))).orElse(false);
    }

    /** The tool carries each listed enchantment at its minimum level or above. */
    private static boolean enchanted(@Nullable ItemStack tool, JsonObject predicate) {
        if (tool == null) return false;
        JsonObject predicates = predicate.getAsJsonObject("predicates");
        if (predicates != null && predicates.has("minecraft:enchantments")) for (JsonElement e : predicates.getAsJsonArray("minecraft:enchantments")) {
            JsonObject wanted = e.getAsJsonObject();
            int min = wanted.has("levels") ? wanted.getAsJsonObject("levels").get("min").getAsInt() : 1;
            if (level(tool, wanted.get("enchantments").getAsString()) < min) return false;
        }
        return true;
    }

    private static int level(@Nullable ItemStack tool, String enchantment) {
        if (tool == null) return 0;
        return EnchantmentHelper.getItemEnchantmentLevel(Holder.Reference.createStandAlone(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(enchantment))), tool);
    }

    /** A number, or {"min", "max"} for a uniform one. */
    private static int number(@Nullable JsonElement value, RandomSource random) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return value.getAsInt();
        int min = value.getAsJsonObject().get("min").getAsInt(), max = value.getAsJsonObject().get("max").getAsInt();
        return min + random.nextInt(max - min + 1);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        // Stacks over their maximum size are not split here, unlike Minecraft's getRandomItems.
        getRandomItemsRaw(new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence), out::add);
        return out;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) { return getRandomItems(params, 0L); }

    public void fill(Container container, LootParams params, long seed) {
        LootContext context = new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence);
        int size = container.getContainerSize();
        if (size <= 0) return;
        // Each stack goes whole into an empty slot found by at most size random tries, and is lost
        // if none is found; Minecraft shuffles the free slots and splits stacks across them.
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
