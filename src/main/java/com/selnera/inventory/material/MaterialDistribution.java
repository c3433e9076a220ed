package com.selnera.inventory.material;

import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.MaterialCodecs;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** {@code hbm:material_distribution} — item→materials bindings. */
public final class MaterialDistribution {

    private MaterialDistribution() {}

    /** One row: an item (or an item-tag) and the materials it's made of. */
    public record Row(Either<TagKey<Item>, Item> input, List<Mats.MaterialStack> materials) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.INGREDIENT.fieldOf("input").forGetter(Row::input),
            MaterialCodecs.STACK.listOf().fieldOf("materials").forGetter(Row::materials)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE =
            new DataRecipeTable<>("material_distribution", () -> CODEC);

    private record Index(Map<Item, List<Mats.MaterialStack>> items,
                         Map<String, List<Mats.MaterialStack>> tags) {}

    /**
     * Cleared whenever the table changes, then rebuilt lazily on the next lookup. Volatile so a
     * rebuilt index published by one thread is seen whole by others.
     */
    private static volatile Index index;
    /** Bumped on every table change so an index built from older rows is not stored. */
    private static volatile int generation;
    static {
        TABLE.changed.register(() -> {
            synchronized (MaterialDistribution.class) {
                generation++;
                index = null;
            }
        });
    }

    /**
     * Calling this forces class initialization, which runs the static block above and hooks the
     * table-change listener.
     */
    public static void declare() { /* class-init side effect: registers the watcher */ }

    private static Index index() {
        // Reads the field once into a local so a concurrent reset between the null check and the
        // return cannot hand back null.
        Index idx = index;
        if (idx != null) return idx;
        int gen = generation;
        Map<Item, List<Mats.MaterialStack>> items = new LinkedHashMap<>();
        Map<String, List<Mats.MaterialStack>> tags = new LinkedHashMap<>();
        for (Row row : TABLE.rows()) {
            // Duplicate inputs keep the last row's materials because put overwrites, while
            // insertion order stays that of the first occurrence.
            List<Mats.MaterialStack> mats = List.copyOf(row.materials());
            // Tag rows are keyed by the tag id string, for example "c:ingots/iron", and item rows
            // by the item itself.
            row.input().ifLeft(t -> tags.put(t.location().toString(), mats))
                    .ifRight(item -> items.put(item, mats));
        }
        // Two threads racing here may both build an index; either result is equivalent, so the
        // extra work is harmless. An index built while the table changed is not stored.
        idx = new Index(Map.copyOf(items), Map.copyOf(tags));
        synchronized (MaterialDistribution.class) {
            if (gen == generation) index = idx;
        }
        return idx;
    }

    /** Item-keyed lookup map. */
    public static Map<Item, List<Mats.MaterialStack>> items() { return index().items(); }

    /** {@code "ns:path"}-keyed lookup map. */
    public static Map<String, List<Mats.MaterialStack>> tags() { return index().tags(); }
}
