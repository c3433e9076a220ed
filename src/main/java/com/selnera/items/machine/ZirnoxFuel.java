package com.selnera.items.machine;

import java.util.Locale;

/**
 * Zirnox reactor fuel definitions.
 * <p>
 * Each fuel type tracks: max life, heat output, whether it breeds,
 * base radiation, depleted radiation, and the material key used for its waste sprite.
 */
public enum ZirnoxFuel {
    //         id                  maxLife heat breed baseRad depletedRad  wasteId
    NATURAL_URANIUM ("natural_uranium_fuel",  250000,  30, false, 0.35F, 172.5F,  "natural_uranium"),
    URANIUM         ("uranium_fuel",          200000,  50, false, 0.50F, 150f,    "uranium"),
    /**
     * Breeding fuels produce no heat and have a null wasteId, so wasteTexture() must not be relied
     * on for them. It would yield "waste_null".
     */
    TH232           ("th232_fuel",             20000,   0, true,  0.10F,   1.75F, null),
    THORIUM         ("thorium_fuel",          200000,  40, false, 1.75F, 112.5F,  "thorium"),
    MOX             ("mox_fuel",              165000,  75, false, 2.50F, 150f,    "mox"),
    PLUTONIUM       ("plutonium_fuel",        175000,  65, false, 4.25F, 187.5F,  "plutonium"),
    U233            ("u233_fuel",             150000, 100, false, 5.00F, 150f,    "u233"),
    U235            ("u235_fuel",             165000,  85, false, 1.00F, 165f,    "u235"),
    LES             ("les_fuel",              150000, 150, false, 5.85F, 225f,    "schrabidium"),
    LITHIUM         ("lithium_fuel",           20000,   0, true,  0.00F,   0.001F, null),
    ZFB_MOX         ("zfb_mox_fuel",           50000,  35, false, 2.50F,  75f,     "zfb_mox");

    public final String id;
    public final int maxLife;
    public final int heat;
    public final boolean breeding;
    public final float baseRadiation;
    public final float depletedRadiation;
    /**
     * Ignored by wasteTexture() for natural uranium, U233 and U235, which use the uranium sprite.
     */
    public final String wasteId;     // material key for the waste sprite; null for breeding fuels

    ZirnoxFuel(String id, int maxLife, int heat, boolean breeding, float baseRadiation, float depletedRadiation, String wasteId) {
        this.id = id;
        this.maxLife = maxLife;
        this.heat = heat;
        this.breeding = breeding;
        this.baseRadiation = baseRadiation;
        this.depletedRadiation = depletedRadiation;
        this.wasteId = wasteId;
    }

    /** Legacy upper-case name: the enum name for a few fuels, otherwise the upper-cased id. */
    public String legacyName() {
        // For example, TH232 returns "TH232", while URANIUM returns "URANIUM_FUEL" from its id.
        return switch (this) {
            case TH232, LITHIUM, ZFB_MOX -> name();
            default -> id.toUpperCase(Locale.ROOT);
        };
    }

    /** Waste sprite name; natural uranium, U233 and U235 share the uranium waste sprite. */
    public String wasteTexture() {
        return switch (this) {
            // These three share one sprite, so U233 and U235 do not use "waste_u233" or
            // "waste_u235" even though they have their own wasteId.
            case NATURAL_URANIUM, U233, U235 -> "waste_uranium";
            default -> "waste_" + wasteId;
        };
    }
}
