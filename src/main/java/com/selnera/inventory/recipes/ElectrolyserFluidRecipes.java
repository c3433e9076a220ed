/*
 * Keeps a map from input fluid to electrolysis recipe in step with its data table. TABLE decodes
 * rows, keys them by input fluid and maps each one to an ElectrolysisRecipe, turning the byproduct
 * list into an item array. register runs on each TABLE.changed event, can also be called directly,
 * and copies TABLE.all() into RECIPES.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import com.selnera.inventory.recipes.loader.ItemSpec;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/** The electrolyser's fluid recipes: an amount of a fluid split into up to two fluids and byproducts. */
public final class ElectrolyserFluidRecipes {

    private ElectrolyserFluidRecipes() {}

    /** {@code amount} mB of {@code input} give the two outputs (none where unused) and the byproducts over {@code duration} ticks. */
    public static final class ElectrolysisRecipe {
        public final FluidType input;
        public final int amount;
        public final FluidStack output1;
        public final FluidStack output2;
        /**
         * Empty when the row lists no byproducts.
         */
        public final ItemStack[] byproduct;
        /**
         * 20 ticks when the row omits duration.
         */
        public final int duration;

        public ElectrolysisRecipe(FluidType input, int amount, FluidStack output1, FluidStack output2, ItemStack[] byproduct, int duration) {
            this.input = input;
            this.amount = amount;
            this.output1 = output1;
            this.output2 = output2;
            this.byproduct = byproduct;
            this.duration = duration;
        }
    }

    /**
     * The field order here matters only for Row::new; the codec reads fields by key, and duration
     * and byproducts are optional.
     */
    public record Row(FluidType input, int amount, FluidStack output1, FluidStack output2, int duration, List<ItemSpec> byproducts) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            Codec.INT.fieldOf("amount").forGetter(Row::amount),
            FluidRecipeCodecs.optionalStack("output1").forGetter(Row::output1),
            FluidRecipeCodecs.optionalStack("output2").forGetter(Row::output2),
            Codec.INT.optionalFieldOf("duration", 20).forGetter(Row::duration),
            ItemSpec.CODEC.listOf().optionalFieldOf("byproducts", List.of()).forGetter(Row::byproducts)
    ).apply(i, Row::new));

    public static final FluidRecipeCodecs.ByFluid<Row, ElectrolysisRecipe> TABLE = new FluidRecipeCodecs.ByFluid<>(
            "electrolyser_fluid", () -> CODEC, Row::input,
            r -> new ElectrolysisRecipe(r.input(), r.amount(), r.output1(), r.output2(),
                    r.byproducts().stream().map(ItemSpec::stack).toArray(ItemStack[]::new), r.duration()));

    /** Every recipe by its input fluid, as of the last load. */
    public static final Map<FluidType, ElectrolysisRecipe> RECIPES = new java.util.LinkedHashMap<>();

    static {
        // This must follow TABLE's initializer. RECIPES is also initialized above, so a change
        // event never finds it null.
        TABLE.changed.register(ElectrolyserFluidRecipes::register);
    }

    public static void declare() {}

    /** Loads the table into {@link #RECIPES}. */
    public static synchronized void register() {
        // TABLE.all() is fetched before the clear, so if it throws, RECIPES keeps its previous
        // contents instead of ending up empty.
        Map<FluidType, ElectrolysisRecipe> all = TABLE.all();
        // The map is cleared and refilled, not reassigned, since the field is final, so entries
        // removed from the table vanish. synchronized keeps two reloads from interleaving.
        RECIPES.clear();
        RECIPES.putAll(all);
    }
}
