package com.selnera.client;

import com.selnera.blockentity.machine.CombustionEngineBlockEntity;

public final class CombustionEngineSound {
    private CombustionEngineSound() {
    }

    /**
     * Passes the engine's wasOn flag straight through at a fixed volume of 1.0.
     */
    public static void tick(CombustionEngineBlockEntity combustionEngine) {
        combustionEngine.audioLoop(combustionEngine.wasOn, 1.0F);
    }
}
