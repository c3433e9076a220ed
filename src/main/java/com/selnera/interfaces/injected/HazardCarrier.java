/*
 * Hazard data for each player. The getter may return null, but the setter takes non-null.
 */
package com.selnera.interfaces.injected;

import com.selnera.hazard.HazardSystem;

import org.jspecify.annotations.Nullable;

public interface HazardCarrier {
    HazardSystem.@Nullable PlayerHazardData hbm$hazardData();
    void hbm$setHazardData(HazardSystem.PlayerHazardData value);
}
