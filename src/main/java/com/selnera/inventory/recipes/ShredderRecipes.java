/*
 * Shredder recipes read from a data table whose rows each pair an ingredient input with an
 * ItemSpec output. getShredderResult scans the rows in table order and returns the output of the
 * first row whose ingredient matches the given stack.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

/** The shredder's recipes: one item ground into another. */
public final class ShredderRecipes {

    private ShredderRecipes() {}

    public record Row(ItemSpec output, RecipesCommon.AStack input) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
            TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("shredder", () -> CODEC);

    public static void declare() {}

    /** A copy of what {@code input} shreds into, empty where it has no recipe. */
    public static ItemStack getShredderResult(ItemStack input) {
        // An empty stack returns ItemStack.EMPTY at once, without a scan.
        if (input.isEmpty()) return ItemStack.EMPTY;
        // The first match wins, so when two rows accept the same item the earlier row decides;
        // stack() builds the result that is returned.
        for (Row row : TABLE.rows()) if (row.input().matchesRecipe(input, true)) return row.output().stack();
        return ItemStack.EMPTY;
    }
}
