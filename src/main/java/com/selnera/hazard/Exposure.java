/*
 * Enumerates hazard exposure kinds, each with a translation key, a lowercase id taken from its
 * constant name, and a one-bit mask from its ordinal, so a set of exposures fits in one int. CODEC
 * writes the id string and reads it back by linear search.
 */
package com.selnera.hazard;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

public enum Exposure {
    GAS_LUNG("hazard.gasChlorine"),
    GAS_MONOXIDE("hazard.gasMonoxide"),
    GAS_INERT("hazard.gasInert"),
    PARTICLE_COARSE("hazard.particleCoarse"),
    PARTICLE_FINE("hazard.particleFine"),
    BACTERIA("hazard.bacteria"),
    GAS_BLISTERING("hazard.corrosive"),
    SAND("hazard.sand"),
    LIGHT("hazard.light");

    private static final Exposure[] ALL = values();

    public static final Codec<Exposure> CODEC = Codec.STRING.comapFlatMap(Exposure::byId, e -> e.id);

    public final String id = name().toLowerCase(Locale.ROOT);
    public final String translationKey;
    public final int bit;

    Exposure(String translationKey) {
        this.translationKey = translationKey;
        // Each ordinal gets its own bit, e.g. SAND (ordinal 7) gets 128; int shifts wrap at 32, so
        // at most 32 constants can have distinct bits.
        this.bit = 1 << ordinal();
    }

    private static DataResult<Exposure> byId(String id) {
        for (Exposure exposure : ALL) {
            if (exposure.id.equals(id)) {
                return DataResult.success(exposure);
            }
        }
        // An unknown id becomes an error result naming the id, not a null.
        return DataResult.error(() -> "unknown hazard exposure '" + id + "'");
    }
}
