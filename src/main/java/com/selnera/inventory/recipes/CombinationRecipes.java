/*
 * Builds the combination oven's recipe list from its data table. Each call to getRecipes reads
 * TABLE.rows(), sorts the rows by order and maps each one to a record, turning an absent item or
 * fluid output into null.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The combination oven's recipes: one input baked into an item, a fluid, or both. */
public final class CombinationRecipes {

    private CombinationRecipes() {}

    /** One recipe; an absent output is null. */
    public record CombinationRecipe(RecipesCommon.AStack input, @Nullable ItemStack itemOutput, @Nullable FluidStack fluidOutput) {}

    public record Row(RecipesCommon.AStack input, Optional<ItemSpec> itemOutput, Optional<FluidStack> fluidOutput, int order) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input),
            ItemSpec.CODEC.optionalFieldOf("item_output").forGetter(Row::itemOutput),
            GenericRecipeCodec.FLUID_STACK.optionalFieldOf("fluid_output").forGetter(Row::fluidOutput),
            Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(Row::order)
    ).apply(i, Row::new));

    /**
     * Rows are decoded with CODEC, in which item_output, fluid_output and order are all optional.
     */
    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("combination", () -> CODEC);

    public static void declare() {}

    /** Every recipe in table order. */
    public static List<CombinationRecipe> getRecipes() {
        // A new list is built on every call with no caching, so it reflects the table as it stands
        // and the caller may change it.
        List<CombinationRecipe> out = new ArrayList<>();
        // A row with neither output still yields a recipe with both outputs null, so callers must
        // check each output for null.
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order))
            out.add(new CombinationRecipe(row.input(), row.itemOutput().map(ItemSpec::stack).orElse(null), row.fluidOutput().orElse(null)));
        return out;
    }
}
