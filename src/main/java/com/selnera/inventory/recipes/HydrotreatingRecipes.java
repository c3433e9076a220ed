/*
 * Maps each input fluid type to a hydrotreating recipe loaded from data rows. Each row names an
 * input fluid, a hydrogen stack and an output list. TABLE keys the rows by input fluid and turns
 * each one into a HydrotreatingRecipe, and both lookups read from TABLE.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

public final class HydrotreatingRecipes {

    private HydrotreatingRecipes() {}

    public record HydrotreatingRecipe(FluidStack hydrogen, FluidStack out1, FluidStack out2) {}

    public record Row(FluidType input, FluidStack hydrogen, List<FluidStack> outputs) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input), GenericRecipeCodec.FLUID_STACK.fieldOf("hydrogen").forGetter(Row::hydrogen), FluidRecipeCodecs.stacks(2).fieldOf("outputs").forGetter(Row::outputs)).apply(i, Row::new));
    /**
     * The outputs field is decoded with stacks(2), and the converter takes entries 0 and 1 as out1
     * and out2.
     */
    public static final FluidRecipeCodecs.ByFluid<Row, HydrotreatingRecipe> TABLE = new FluidRecipeCodecs.ByFluid<>("hydrotreating", () -> CODEC, Row::input, r -> new HydrotreatingRecipe(r.hydrogen(), r.outputs().get(0), r.outputs().get(1)));

    /**
     * The body is empty; calling it only forces class initialization, which builds CODEC and
     * TABLE.
     */
    public static void declare() {}

    public static HydrotreatingRecipe getOutput(FluidType key) { return TABLE.get(key); }

    public static Map<FluidType, HydrotreatingRecipe> getAll() { return TABLE.all(); }
}
