/*
 * Holds the two fluids a fluid identifier names as an immutable record, saved and loaded by fluid
 * registry name, and changed only by building a new record with one fluid replaced.
 */
package com.selnera.items.machine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** The two fluids a fluid identifier names: the primary one it applies and a secondary one to swap in. */
public record FluidIdentifierData(Fluid primary, Fluid secondary) {

    public static final FluidIdentifierData EMPTY = new FluidIdentifierData(Fluids.EMPTY, Fluids.EMPTY);

    /**
     * A missing primary or secondary key decodes as Fluids.EMPTY, so data with neither field gives
     * a value equal to EMPTY.
     */
    public static final Codec<FluidIdentifierData> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.FLUID.byNameCodec().optionalFieldOf("primary", Fluids.EMPTY).forGetter(FluidIdentifierData::primary),
            BuiltInRegistries.FLUID.byNameCodec().optionalFieldOf("secondary", Fluids.EMPTY).forGetter(FluidIdentifierData::secondary)
    ).apply(i, FluidIdentifierData::new));

    /**
     * Returns a fresh record and leaves this one unchanged, so callers must keep the result;
     * withSecondary below works the same way.
     */
    public FluidIdentifierData withPrimary(Fluid fluid) {
        return new FluidIdentifierData(fluid, secondary);
    }

    public FluidIdentifierData withSecondary(Fluid fluid) {
        return new FluidIdentifierData(primary, fluid);
    }
}
