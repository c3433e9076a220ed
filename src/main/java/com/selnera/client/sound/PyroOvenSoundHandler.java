/*
 * Keeps at most one PyroOvenLoopSound per oven position on the client. tickLoop starts a loop
 * while the oven is audible and otherwise stops and forgets it; onRemoved does the same at once
 * when an oven goes away, and a client end-tick hook drops entries whose loop ended or is no
 * longer played.
 */
package com.selnera.client.sound;

import com.selnera.tileentity.machine.oil.TileEntityMachinePyroOven;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public final class PyroOvenSoundHandler {
    /**
     * Squared so it compares directly with distanceToSqr: 225 means 15 blocks.
     */
    private static final double RANGE_SQUARED = 15 * 15;

    private static final Map<BlockPos, PyroOvenLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    private PyroOvenSoundHandler() {}

    public static void tickLoop(TileEntityMachinePyroOven oven) {
        Minecraft minecraft = Minecraft.getInstance();
        BlockPos pos = oven.getBlockPos();
        PyroOvenLoopSound loop = LOOPS.get(pos);
        // All four conditions must hold; any one failing leads to the stop branch.
        boolean audible = !oven.isRemoved()
                && oven.isProgressing
                && minecraft.player != null
                && minecraft.player.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) <= RANGE_SQUARED;
        if (audible) {
            // A loop that has stopped is replaced by a new instance rather than reused.
            if (loop == null || loop.isStopped()) {
                loop = new PyroOvenLoopSound(oven);
                // Stored under an immutable key, since a mutable position changed later would
                // leave the entry unreachable.
                LOOPS.put(pos.immutable(), loop);
                minecraft.getSoundManager().play(loop);
            }
        } else if (loop != null) {
            loop.stopLoop();
            LOOPS.remove(pos);
        }
    }

    public static void onRemoved(TileEntityMachinePyroOven oven) {
        PyroOvenLoopSound loop = LOOPS.remove(oven.getBlockPos());
        if (loop != null) {
            loop.stopLoop();
        }
    }
}
