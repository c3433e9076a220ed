package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineChemicalPlant;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public final class ChemPlantSoundHandler {
    private ChemPlantSoundHandler() {}

    private static final Map<BlockPos, ChemPlantLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    /**
     * No distance check; the loop stops itself through tick once didProcess goes false.
     */
    public static void tickLoop(TileEntityMachineChemicalPlant te) {
        BlockPos pos = te.getBlockPos();
        ChemPlantLoopSound current = LOOPS.get(pos);
        if (te.didProcess) {
            if (current == null || current.isStopped()) {
                // A stopped loop is replaced so that processing can start again.
                ChemPlantLoopSound updated = new ChemPlantLoopSound(te);
                LOOPS.put(pos.immutable(), updated);
                Minecraft.getInstance().getSoundManager().play(updated);
            }
        } else if (current != null && current.isStopped()) {
            LOOPS.remove(pos);
        }
    }
}
