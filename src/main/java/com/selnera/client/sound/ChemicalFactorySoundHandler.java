package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** Static registry that lifecycles {@link ChemicalFactoryLoopSound} instances for chemical factory blocks within 50 blocks of a player. */
public final class ChemicalFactorySoundHandler {
    private ChemicalFactorySoundHandler() {}

    private static final Map<BlockPos, ChemicalFactoryLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    /**
     * No range limit on stopping: the handler never stops a loop itself.
     */
    public static void tickLoop(TileEntityMachineChemicalFactory factory) {
        BlockPos pos = factory.getBlockPos();
        ChemicalFactoryLoopSound current = LOOPS.get(pos);
        Minecraft mc = Minecraft.getInstance();
        boolean inRange = mc.player != null
                && mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 2500D;

        // Outside range, or when idle, a running loop is left to stop on its own; only a stopped
        // loop is removed.
        if (factory.isProcessing() && inRange) {
            if (current == null || current.isStopped()) {
                ChemicalFactoryLoopSound updated = new ChemicalFactoryLoopSound(factory);
                LOOPS.put(pos.immutable(), updated);
                Minecraft.getInstance().getSoundManager().play(updated);
            }
        } else if (current != null && current.isStopped()) {
            LOOPS.remove(pos);
        }
    }
}
