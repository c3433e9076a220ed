/*
 * Loads press recipes from a data table, where each row names a stamp type, an input ingredient
 * and an output, and turns them into resolved recipes kept in a volatile list. A change event on
 * the table runs reindex, which rebuilds that list in display order. getRecipes calls TABLE.rows()
 * while the list is still empty, so a first call can get the table loaded before the list is
 * returned. getOutput then picks the first recipe whose stamp type equals the stamp item's type
 * and whose input matches the ingredient.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.selnera.items.machine.ItemStamp;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PressRecipes {

    private PressRecipes() {}

    /** A resolved press recipe: a stamp of a type presses its input into one
     *  item. */
    public record PressRecipe(ItemStamp.StampType type, RecipesCommon.AStack input, ItemStack output) {}

    /** One press row: a stamp type, an input (an item, ore, or item list), the
     *  output item and a display order. */
    public record Row(
        ItemStamp.StampType stamp, RecipesCommon.AStack input, ItemSpec output, int order
    ) {}

    /**
     * Rows without "order" get Integer.MAX_VALUE and so sort last; the stamp name is read through
     * a lowercase enum codec.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        TableCodecs.lowerEnum(ItemStamp.StampType.class).fieldOf("stamp").forGetter(Row::stamp),
        TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input),
        ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
        Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE =
        new DataRecipeTable<>("press", () -> CODEC);

    private static volatile List<PressRecipe> recipes = List.of();

    static {
        TABLE.changed.register(PressRecipes::reindex);
    }

    public static void declare() {}

    private static void reindex() {
        List<PressRecipe> next = new ArrayList<>();
        // TableCodecs.ordered sorts the rows by their order value, and each row's output spec is
        // turned into a stack once, here.
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            next.add(new PressRecipe(row.stamp(), row.input(), row.output().stack()));
        }
        // The list is fully built before this single assignment, so a reader gets either the old
        // list or the whole new one.
        recipes = List.copyOf(next);
    }

    public static List<PressRecipe> getRecipes() {
        // An empty table also leaves this list empty, so in that case rows() is called again on
        // every lookup.
        if (recipes.isEmpty()) TABLE.rows();
        return recipes;
    }

    public static void register() {
        getRecipes();
    }

    public static ItemStack getOutput(ItemStack ingredient, ItemStack stamp) {

        if(ingredient == null || ingredient.isEmpty())
            return ItemStack.EMPTY;

        if(stamp == null || stamp.isEmpty())
            return ItemStack.EMPTY;

        Item item = stamp.getItem();

        if(!(item instanceof ItemStamp stampItem))
            return ItemStack.EMPTY;

        ItemStamp.StampType type = stampItem.getStampType();

        for(PressRecipe recipe : getRecipes()) {

            // The first match in table order wins, and the recipe's own output stack is returned
            // rather than a copy, so callers must not modify it.
            if(recipe.type == type && recipe.input.matchesRecipe(ingredient, true))
                return recipe.output;
        }

        return ItemStack.EMPTY;
    }
}
