package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.ItemStack;

/**
 * The fluid-to-solid table, loaded from the {@code "solidification"} rows.
 * A row is keyed by its input fluid, sets the output with its own count, and either
 * pins the amount with {@code amount} or derives it from {@code solid_fuel_energy}
 * (exactly one of the two).
 */
public final class SolidificationRecipes {

    /**
     * Solid-fuel divisors per fluid family, in the same units as solid_fuel_energy.
     */
    public static final int SF_OIL = 200;
    public static final int SF_CRACK = 200;
    public static final int SF_HEAVY = 150;
    public static final int SF_BITUMEN = 100;
    public static final int SF_COALOIL = 200;
    public static final int SF_CREOSOTE = 200;
    public static final int SF_WOOD = 1000;
    public static final int SF_LUBE = 100;

    public static final SolidificationRecipes INSTANCE = new SolidificationRecipes();

    /** What a fluid solidifies into: {@code amount} mB solidify into {@code output}. */
    public record SolidRecipe(int amount, ItemStack output) implements SolidificationRecipe {

        @Override
        public int fillReq() { return amount; }

        @SuppressWarnings("unchecked")
        @Override
        public WeightedList<ItemStack>[] outputItems() { return new WeightedList[] {WeightedList.of(output)}; }
    }

    public record Row(
            FluidType input,
            Optional<Integer> amount,
            Optional<Long> solidFuelEnergy,
            GenericRecipeCodec.ItemOut output
    ) { }

    /**
     * Rejects a row carrying both amount and solid_fuel_energy, or neither.
     */
    public static final MapCodec<Row> CODEC = FluidRecipeCodecs.checked(RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            Codec.INT.optionalFieldOf("amount").forGetter(Row::amount),
            Codec.LONG.optionalFieldOf("solid_fuel_energy").forGetter(Row::solidFuelEnergy),
            GenericRecipeCodec.ITEM_OUT.fieldOf("output").forGetter(Row::output)
    ).apply(i, Row::new)), row -> row.amount().isPresent() == row.solidFuelEnergy().isPresent()
            ? DataResult.error(() -> "a solidification row has either \"amount\" or \"solid_fuel_energy\"")
            : DataResult.success(row));

    /**
     * Rows are keyed by input fluid and turned into SolidRecipe values by recipe().
     */
    public static final FluidRecipeCodecs.ByFluid<Row, SolidRecipe> TABLE =
            new FluidRecipeCodecs.ByFluid<>("solidification", () -> CODEC, Row::input,
                    SolidificationRecipes::recipe);

    public static void declare() {
    }

    private static SolidRecipe recipe(Row row) {
        if (row.amount().isPresent()) {
            return new SolidRecipe(row.amount().get(), row.output().stack());
        }
        // The amount is derived from the wanted fuel energy, a factor of 1.25 and the fluid's
        // flammable energy per mB.
        int mB = FluidRecipeCodecs.solidFuelAmount(row.solidFuelEnergy().get(), 1.25,
                FluidCombustion.getFlammableEnergy(row.input()));
        // A negative result drops the row, leaving the fluid without a recipe; a result of 0 is
        // raised to 1 mB so every recipe consumes fluid.
        return mB < 0 ? null : new SolidRecipe(Math.max(mB, 1), row.output().stack());
    }

    /** Solidification recipe of {@code type}, or {@code null} when it does not solidify. */
    public static SolidRecipe getOutput(FluidType type) {
        return TABLE.get(type);
    }

    /** All solidification recipes, keyed by input fluid. */
    public static Map<FluidType, SolidRecipe> getAll() {
        return TABLE.all();
    }

    private SolidificationRecipes() { }
}
