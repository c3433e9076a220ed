package com.selnera.client;

import com.selnera.blockentity.machine.oil.RefineryBlockEntity;

/** Loops the refinery's sound while the refinery reports it should play. */
public final class RefinerySound {

    private RefinerySound() {
    }

    public static void tick(RefineryBlockEntity be) {
        // The refinery itself decides when the sound plays. Volume is fixed at full.
        be.audioLoop(be.tickSound(), 1.0F);
    }
}
