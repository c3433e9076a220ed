/*
 * Accessors for the energy Component attached to a cable and for that cable's transfer rate.
 */
package com.selnera.fabric.energy;

import org.jspecify.annotations.Nullable;

public interface TechRebornCable {
    TechRebornEnergy.@Nullable Component hbm$component();

    void hbm$component(TechRebornEnergy.Component value);

    long hbm$transferRate();
}
