/*
 * Converts one item into another using data rows, each matching either an exact item or an item
 * tag. A volatile list holds the rows sorted by order and is replaced whenever TABLE signals a
 * change. getRecipe scans that list, so the matching row with the lowest order decides the result,
 * and recipes() exports the same list as string pairs.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.TypedInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LemegetonRecipes {

    private LemegetonRecipes() {}

    /** {@code order}: ascending; the first matching row wins. */
    public record Row(Either<TagKey<Item>, Item> input, Item output, int order) {}

    /**
     * A row without an order gets Integer.MAX_VALUE, so it sorts after every row that sets one.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(GenericRecipeCodec.INGREDIENT.fieldOf("input").forGetter(Row::input), ItemStacks.itemCodec().fieldOf("output").forGetter(Row::output), Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)).apply(i, Row::new));
    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("lemegeton", () -> CODEC);

    /** {@link #TABLE} rows sorted by {@code order}, rebuilt only when the table changes. */
    private static volatile List<Row> rows = List.of();

    static { TABLE.changed.register(() -> rows = TableCodecs.ordered(TABLE.rows(), Row::order)); }

    public static void declare() {}

    private static List<Row> index() {
        // While the cached list is empty, TABLE.rows() is called first and its return value is
        // discarded; the field is read only after that call.
        if (rows.isEmpty()) TABLE.rows();
        return rows;
    }

    /** Input key ({@code #ns:tag} / {@code ns:item}) → output id. */
    public static Map<String, String> recipes() {
        Map<String, String> out = new LinkedHashMap<>();
        // If two rows produce the same key string, the later row's output replaces the earlier
        // value, but the key keeps its first insertion position.
        for (Row r : index()) out.put(key(r.input()), String.valueOf(BuiltInRegistries.ITEM.getKey(r.output())));
        return out;
    }

    private static String key(Either<TagKey<Item>, Item> input) {
        // A tag with location ns:logs becomes "#ns:logs", while an item becomes its bare registry
        // id.
        return input.map(tag -> "#" + tag.location(), item -> String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
    }

    public static ItemStack getRecipe(ItemStack ingredient) {
        if (ingredient.isEmpty()) return ItemStack.EMPTY;
        // Both sides of the Either use the same is reference on the cast stack, one for a tag and
        // one for an item; the first matching row yields a fresh stack of its output.
        for (Row r : index()) if (r.input().map(((TypedInstance<Item>) ingredient)::is, ((TypedInstance<Item>) ingredient)::is)) return new ItemStack(r.output());
        return ItemStack.EMPTY;
    }
}
