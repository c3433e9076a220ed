/*
 * Each breeder input item maps to an output stack and a flux value, built from the "breeder" data
 * table. reindex rebuilds the map whenever the table changes, walking rows in their order key.
 * index() loads the table lazily in the same way the arc-welder table does. getOutput looks
 * recipes up by the input stack's item alone, and getAllRecipes exposes a read-only view of the
 * same map.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Breeder recipe table (data-driven). */
public final class BreederRecipes {

    private BreederRecipes() {
    }

    public record BreederRecipe(ItemStack output, int flux) {}

    public record Row(Item input, ItemSpec output, int flux, int order) {
    }

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemStacks.itemCodec().fieldOf("input").forGetter(Row::input),
            ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
            Codec.INT.fieldOf("flux").forGetter(Row::flux),
            Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("breeder", () -> CODEC);

    public static void declare() {
    }

    /** Rebuilt on every reload. */
    private static volatile Map<Item, BreederRecipe> recipes = Map.of();

    static {
        TABLE.changed.register(BreederRecipes::reindex);
    }

    private static void reindex() {
        Map<Item, BreederRecipe> next = new java.util.LinkedHashMap<>();
        for (Row r : TableCodecs.ordered(TABLE.rows(), Row::order))
            next.put(r.input(), new BreederRecipe(r.output().stack(), r.flux()));
        recipes = next;
    }

    private static Map<Item, BreederRecipe> index() {
        // The rows() call is made only for its loading side effect, and an empty table repeats it
        // on each access.
        if (recipes.isEmpty()) TABLE.rows();
        return recipes;
    }

    /** Read-only view of the current recipes. */
    public static Map<Item, BreederRecipe> getAllRecipes() {
        return Collections.unmodifiableMap(index());
    }

    public static BreederRecipe getOutput(ItemStack input) {
        if(input.isEmpty()) {
            return null;
        } else {
            // The lookup uses only the Item, so the stack's count is ignored. An item without a
            // recipe returns null.
            return index().get(input.getItem());
        }
    }
}
