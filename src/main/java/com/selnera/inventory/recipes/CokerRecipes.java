package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.ItemSpec;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The coker's recipes: an amount of a fluid cooks into a solid output and, where given, a fluid
 * byproduct. A row without an amount derives it from the solid's fuel energy and the fluid's
 * flammable energy.
 */
public final class CokerRecipes {

    private CokerRecipes() {}

    /** {@code amount} mB of the input give {@code output} and, where not null, the byproduct. */
    public record CokerRecipe(int amount, ItemStack output, @Nullable FluidStack byproduct) {}

    /** One row as the table states it. */
    public record Row(FluidType input, ItemSpec output, Optional<Integer> amount, Optional<Long> solidFuelEnergy,
                      Optional<FluidStack> byproduct, Optional<FluidType> byproductType) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
            Codec.INT.optionalFieldOf("amount").forGetter(Row::amount),
            Codec.LONG.optionalFieldOf("solid_fuel_energy").forGetter(Row::solidFuelEnergy),
            GenericRecipeCodec.FLUID_STACK.optionalFieldOf("byproduct").forGetter(Row::byproduct),
            GenericRecipeCodec.FLUID.optionalFieldOf("byproduct_type").forGetter(Row::byproductType)
    ).apply(i, Row::new));

    public static final FluidRecipeCodecs.ByFluid<Row, CokerRecipe> TABLE =
            new FluidRecipeCodecs.ByFluid<>("coker", () -> CODEC, Row::input, CokerRecipes::recipe);

    public static void declare() {}

    /** The recipe a row states; null where its amount cannot be derived. */
    private static @Nullable CokerRecipe recipe(Row row) {
        int amount;
        if (row.amount().isPresent()) {
            amount = row.amount().get();
        } else if (row.solidFuelEnergy().isPresent()) {
            amount = FluidRecipeCodecs.solidFuelAmount(row.solidFuelEnergy().get(), 1D, FluidCombustion.getFlammableEnergy(row.input()));
            if (amount < 0) return null;
            amount = Math.max(amount, 1);
        } else {
            return null;
        }
        // A byproduct type without a stack comes at a tenth of the input amount.
        int byproductAmount = Math.max(1, amount / 10);
        FluidStack byproduct = row.byproduct().orElseGet(() -> row.byproductType()
                .filter(type -> type != Fluids.NONE).map(type -> new FluidStack(type, byproductAmount)).orElse(null));
        return new CokerRecipe(amount, row.output().stack(), byproduct);
    }

    public static Map<FluidType, CokerRecipe> getAll() { return TABLE.all(); }
}
