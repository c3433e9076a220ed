/*
 * Forwards each engine sound tick to audioLoop, passing the engine's wasOn flag and a fixed 1.0F.
 */
package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

public final class CombustionEngineSound {
    private CombustionEngineSound() {
    }

    public static void tick(TileEntityMachineCombustionEngine combustionEngine) {
        combustionEngine.audioLoop(combustionEngine.wasOn, 1.0F);
    }
}
