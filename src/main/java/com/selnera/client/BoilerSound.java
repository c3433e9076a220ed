package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityHeatBoiler;

/**
 * The fluid boiler's sound loop, played while the block entity reports its tick sound as active.
 */
public final class BoilerSound {

    private BoilerSound() {}

    public static void tick(TileEntityHeatBoiler be) {
        // The loop follows tickSound() every tick, at full volume.
        be.audioLoop(be.tickSound(), 1.0F);
    }
}
