package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;

/** Loops the large turbine's hum at a volume and pitch tied to the fan speed. */
public final class LargeTurbineSound {

    private LargeTurbineSound() {
    }

    /**
     * Called each client tick. Volume is the fan speed over 15, so a fan at 15 plays at volume 0.4
     * and pitch 1.0, and a fan at 0 plays at pitch 0.25.
     */
    public static void tick(TileEntityMachineLargeTurbine be) {
        // keeps playing while the fan is still spinning, even after the turbine stops
        float volume = be.fanAcceleration / 15F;
        be.audioLoop(be.operational || be.fanAcceleration > 0, 0.4F * volume, 0.25F + 0.75F * volume);
    }
}
