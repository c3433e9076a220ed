package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityPWRController;

/** Loops the PWR controller sound while anything is loaded. */
public final class PWRControllerSound {

    private PWRControllerSound() {}

    public static void tick(TileEntityPWRController be) {
        // Full volume whenever any amount is loaded. It is silent at zero.
        be.audioLoop(be.amountLoaded > 0, 1.0f);
    }
}
