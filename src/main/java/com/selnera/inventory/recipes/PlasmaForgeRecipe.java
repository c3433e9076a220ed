package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** A plasma forge recipe: a generic recipe that only runs once the plasma is at least {@link #ignitionTemp}. */
public class PlasmaForgeRecipe extends GenericRecipe {

    public long ignitionTemp;

    public PlasmaForgeRecipe(String name) {
        super(name);
    }

    public PlasmaForgeRecipe setInputEnergy(long ignitionTemp) {
        this.ignitionTemp = ignitionTemp;
        return this;
    }

    /** The generic fields plus the optional {@code ignition_temp}. */
    public static MapCodec<PlasmaForgeRecipe> codec() {
        return GenericRecipeCodec.codec(PlasmaForgeRecipe::new, Codec.LONG.optionalFieldOf("ignition_temp", 0L),
                r -> r.ignitionTemp, (r, v) -> r.ignitionTemp = v);
    }

    @Override
    public String describeExtra() {
        return ignitionTemp != 0 ? "ignition=" + ignitionTemp : "";
    }
}
