package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A fusion torus recipe: a generic recipe that runs once the klystrons give at least
 * {@link #ignitionTemp}, and heats the plasma to {@link #outputTemp} while it runs.
 */
public class FusionRecipe extends GenericRecipe {

    public long ignitionTemp;
    public long outputTemp;

    public FusionRecipe(String name) {
        super(name);
    }

    private record Temps(long ignition, long output) {}

    private static final MapCodec<Temps> TEMPS = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.LONG.optionalFieldOf("ignition_temp", 0L).forGetter(Temps::ignition),
            Codec.LONG.optionalFieldOf("output_temp", 0L).forGetter(Temps::output)
    ).apply(i, Temps::new));

    /** The generic fields plus the optional {@code ignition_temp} and {@code output_temp}. */
    public static MapCodec<FusionRecipe> codec() {
        return GenericRecipeCodec.codec(FusionRecipe::new, TEMPS, r -> new Temps(r.ignitionTemp, r.outputTemp),
                (r, t) -> { r.ignitionTemp = t.ignition(); r.outputTemp = t.output(); });
    }

    @Override
    public String describeExtra() {
        return ignitionTemp != 0 || outputTemp != 0 ? "ignition=" + ignitionTemp + " output=" + outputTemp : "";
    }
}
