package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;

/**
 * Client-side audio driver for the gas turbine.
 */
public final class TurbineGasSound {
    private TurbineGasSound() {}

    public static void tick(TileEntityMachineTurbineGas be) {
        // Below 10 rpm the loop is silent; at 100 rpm the pitch is 0.55 + 1.0 = 1.55.
        boolean running = be.rpm >= 10;
        // Pitch rises with rpm
        be.audioLoop(running && be.state != -1, 2.0f, 0.55f + 0.1f * be.rpm / 10);
    }
}
