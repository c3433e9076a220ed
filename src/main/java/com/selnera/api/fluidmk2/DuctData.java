package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

/**
 * The data an MK2 fluid graph node holds: the fluid it carries, or the whole smoke family when
 * {@link #smokeAny} is set.
 *
 * <p>Build instances through {@link #of(FluidType)} so the no-fluid form is always the {@link #NONE}
 * singleton ({@code of(null)} returns it). The codec writes the type by registry name, or
 * {@code #smoke_any} for the smoke-any form; old numeric saves are still read.
 */
public record DuctData(FluidType fluid, boolean smokeAny) {

    /** The no-fluid duct. */
    public static final DuctData NONE = new DuctData(Fluids.NONE, false);

    /** Carries the whole smoke family ({@link #isSmokeAny()}). */
    public static final DuctData SMOKE_ANY = new DuctData(Fluids.NONE, true);

    /** A duct carrying {@code type}, or {@link #NONE} for a null / no-fluid type. */
    public static DuctData of(FluidType type) {
        // Null and the no-fluid type both map to the NONE singleton, so isNone and equality checks
        // never meet a second empty form.
        return (type == null || type == Fluids.NONE) ? NONE : new DuctData(type, false);
    }

    /** True for the smoke family ({@link Fluids#SMOKE}, {@link Fluids#SMOKE_LEADED}, {@link Fluids#SMOKE_POISON}). */
    public static boolean isSmoke(FluidType type) {
        return type == Fluids.SMOKE || type == Fluids.SMOKE_LEADED || type == Fluids.SMOKE_POISON;
    }

    /** True if this carries the whole smoke family. */
    public boolean isSmokeAny() { return smokeAny; }

    /**
     * SMOKE_ANY also stores Fluids.NONE, so the smokeAny flag must be tested first or it would
     * read as empty.
     */
    public boolean isNone() { return !smokeAny && fluid == Fluids.NONE; }

    /** A single representative fluid (SMOKE for the smoke-any form). */
    public FluidType type() { return smokeAny ? Fluids.SMOKE : fluid; }

    /** Every fluid this duct can carry: the smoke family for the smoke-any form, otherwise {@code [fluid]}. */
    public FluidType[] types() {
        // A fresh array on each call, so callers may modify the result without touching other
        // ducts.
        return smokeAny ? new FluidType[] { Fluids.SMOKE, Fluids.SMOKE_LEADED, Fluids.SMOKE_POISON }
                        : new FluidType[] { fluid };
    }

    /** True if this duct could carry {@code test}. */
    public boolean carries(FluidType test) {
        // In the smoke-any form only the three smoke types match; the stored fluid is ignored.
        return smokeAny ? isSmoke(test) : fluid == test;
    }

    public static final String SMOKE_ANY_NAME = "#smoke_any";

    /**
     * Reads a registry name, the smoke-any marker, or an old integer id; writes only the string
     * form, so a loaded numeric save is rewritten as a name on the next save.
     */
    public static final Codec<DuctData> CODEC =
            Codec.either(Codec.STRING, Codec.INT).xmap(
                    e -> e.map(n -> SMOKE_ANY_NAME.equals(n) ? SMOKE_ANY : DuctData.of(Fluids.byRegistryName(n)),
                            i -> DuctData.of(Fluids.fromOldNumericSave(i))),
                    d -> Either.left(d.smokeAny ? SMOKE_ANY_NAME : d.fluid.getRegistryName()));
}
