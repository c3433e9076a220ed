/*
 * Holds gated per-channel totals and derives each stage's effective strength by adding halving
 * shares of the earlier stages, capped per stage.
 */
package com.selnera.explosion.assembly;

public record ChargeYield(float conventional, float nuclear, float thermonuclear,
                          float antimatter,
                          float fallout, float schrabidium, float antiMass) {
    /**
     * Zero when the stage itself is zero. Example: nuclear 115 and conventional 30 give 115 + 15 =
     * 130, below the cap of 200.
     */
    public float adjustedNuclear() {
        return nuclear == 0 ? 0.0f : Math.min(nuclear + conventional / 2.0f, 200.0f);
    }

    public float adjustedThermonuclear() {
        return thermonuclear == 0 ? 0.0f
                : Math.min(thermonuclear + nuclear / 2.0f + conventional / 4.0f, 350.0f);
    }

    public float adjustedAntimatter() {
        return antimatter == 0 ? 0.0f : Math.min(
                antimatter + thermonuclear / 2.0f + nuclear / 4.0f + conventional / 8.0f,
                350.0f);
    }

    public float adjustedSchrabidium() {
        return schrabidium == 0 ? 0.0f : Math.min(schrabidium + antimatter / 2.0f
                + thermonuclear / 4.0f + nuclear / 8.0f + conventional / 16.0f, 250.0f);
    }
}
