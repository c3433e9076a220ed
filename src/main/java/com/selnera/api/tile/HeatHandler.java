/*
 * Stored-heat accessors; drainHeat subtracts with a floor of zero and skips the setter when
 * nothing changes.
 */
package com.selnera.api.tile;

public interface HeatHandler {

    int getHeatStored();

    void setHeatStored(int heat);

    default void drainHeat(int units) {
        int stored = getHeatStored();
        int remaining = Math.max(0, stored - units);
        if (remaining != stored)
            setHeatStored(remaining);
    }
}
