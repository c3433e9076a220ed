package com.selnera.client;

import com.selnera.tileentity.machine.oil.TileEntityMachineVacuumDistill;

/**
 * Client-side audio driver for the vacuum refinery.
 */
public final class VacuumDistillSound {
    private VacuumDistillSound() {}

    public static void tick(TileEntityMachineVacuumDistill be) {
        // Whether the loop plays is decided by the block entity's own tickSound.
        be.audioLoop(be.tickSound(), 1.0F);
    }
}
