package com.selnera.client;

import com.selnera.tileentity.machine.oil.TileEntityMachinePyroOven;

/** Loops the oven's hum while it is progressing. */
public final class PyroOvenSound {

    private PyroOvenSound() {
    }

    public static void tick(TileEntityMachinePyroOven be) {
        // Silent whenever the oven is not progressing.
        be.audioLoop(be.isProgressing, 1.0F);
    }
}
