/*
 * Keeps at most one combustion engine loop per block position on the client and decides on each
 * call whether it should play. tickLoop starts a loop when the engine exists, is running and is
 * within 10 blocks of the player; otherwise it stops the loop and forgets it. onRemoved does the
 * same when the block goes away. A static end-of-tick hook also prunes entries whose sound ended
 * by itself, so the map's cleanup and the sound's own tick checks both keep dead loops from
 * lingering.
 */
package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public final class CombustionEngineSoundHandler {

    /**
     * Squared so it compares directly with distanceToSqr: 100 means a radius of 10 blocks,
     * inclusive.
     */
    private static final double RANGE_SQUARED = 100.0;

    /**
     * Keyed by position, so a block entity placed again at the same spot finds the previous entry
     * and replaces it if it has stopped.
     */
    private static final Map<BlockPos, CombustionEngineLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    private CombustionEngineSoundHandler() {}

    public static void tickLoop(TileEntityMachineCombustionEngine engine) {
        Minecraft mc = Minecraft.getInstance();
        BlockPos pos = engine.getBlockPos();
        CombustionEngineLoopSound loop = LOOPS.get(pos);

        // Distance is measured to the block's corner, matching where the loop sound sits. With no
        // player loaded nothing is audible, so an existing loop is stopped and removed.
        boolean audible = !engine.isRemoved() && engine.wasOn && mc.player != null
                && mc.player.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) <= RANGE_SQUARED;

        if (audible) {
            // A stopped instance cannot play again, so a fresh one replaces it. pos.immutable()
            // keeps a mutable position from changing under the map key.
            if (loop == null || loop.isStopped()) {
                loop = new CombustionEngineLoopSound(engine);
                LOOPS.put(pos.immutable(), loop);
                mc.getSoundManager().play(loop);
            }
        } else if (loop != null) {
            loop.stopLoop();
            LOOPS.remove(pos);
        }
    }

    public static void onRemoved(TileEntityMachineCombustionEngine engine) {
        // The entry is removed before stopping, so a later tickLoop for this position finds
        // nothing and starts a clean loop.
        CombustionEngineLoopSound loop = LOOPS.remove(engine.getBlockPos());
        if (loop != null) {
            loop.stopLoop();
        }
    }
}
