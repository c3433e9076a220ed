package com.selnera.client;

import com.selnera.tileentity.machine.oil.TileEntityMachineRefinery;

/** Loops the refinery's sound while the refinery reports it should play. */
public final class RefinerySound {

    private RefinerySound() {
    }

    public static void tick(TileEntityMachineRefinery be) {
        // The refinery itself decides when the sound plays. Volume is fixed at full.
        be.audioLoop(be.tickSound(), 1.0F);
    }
}
