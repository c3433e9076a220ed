/*
 * Drives the turbofan's looping sound each client tick from its momentum and afterburner.
 */
package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityMachineTurbofan;

/**
 * Client-side audio driver for the turbofan.
 */
public final class TurbofanSound {
    private TurbofanSound() {}

    public static void tick(TileEntityMachineTurbofan be) {
        boolean running = be.momentum > 0;
        float ratio = be.momentum / 50.0f; // volume
        // Example: momentum 100 and afterburner 1 give 0.5 + 0.5 + 0.16 = 1.16.
        be.audioLoop(running, ratio, be.momentum / 200.0f + 0.5f + be.afterburner * 0.16f);
    }
}
