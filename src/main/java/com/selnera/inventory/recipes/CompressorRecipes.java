package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import com.selnera.inventory.recipes.loader.DataRecipeTable;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The compressor's recipes: an amount of a fluid at a pressure turned into another fluid stack. */
public final class CompressorRecipes {

    private CompressorRecipes() {}

    /** A fluid at a pressure. */
    public record Key(FluidType type, int pressure) {}

    /** {@code inputAmount} mB of the key's fluid give {@code output} over {@code duration} ticks. */
    public record CompressorRecipe(int inputAmount, FluidStack output, int duration) {}

    public record Row(FluidType input, int pressure, int amount, FluidStack output, int duration) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            Codec.INT.optionalFieldOf("pressure", 0).forGetter(Row::pressure),
            Codec.INT.fieldOf("amount").forGetter(Row::amount),
            GenericRecipeCodec.FLUID_STACK.fieldOf("output").forGetter(Row::output),
            Codec.INT.fieldOf("duration").forGetter(Row::duration)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("compressor", () -> CODEC);

    public static void declare() {}

    /** Every recipe by its input fluid and pressure. */
    public static Map<Key, CompressorRecipe> getAll() {
        Map<Key, CompressorRecipe> all = new LinkedHashMap<>();
        for (Row row : TABLE.rows()) all.put(new Key(row.input(), row.pressure()), new CompressorRecipe(row.amount(), row.output(), row.duration()));
        return Collections.unmodifiableMap(all);
    }
}
