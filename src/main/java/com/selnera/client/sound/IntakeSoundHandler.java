package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineIntake;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * One intake loop per position. It is audible within 10 blocks, inclusive, of the block centre.
 */
public final class IntakeSoundHandler {
    private IntakeSoundHandler() {}

    private static final double RANGE_SQUARED = 10.0 * 10.0;

    private static final Map<BlockPos, IntakeLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    // Call every tick for a block entity; the loop is created lazily when audible and stopped and
    // removed from the registry once it no longer is.
    public static void tickLoop(TileEntityMachineIntake intake) {
        Minecraft mc = Minecraft.getInstance();
        BlockPos pos = intake.getBlockPos();
        IntakeLoopSound loop = LOOPS.get(pos);
        // Without a player, the loop counts as inaudible and is stopped.
        boolean audible = intake.isMotorRunning() && mc.player != null
                && mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= RANGE_SQUARED;
        if (audible) {
            // Stopped loops are replaced by new instances, since one cannot be replayed.
            if (loop == null || loop.isStopped()) {
                loop = new IntakeLoopSound(intake);
                LOOPS.put(pos.immutable(), loop);
                mc.getSoundManager().play(loop);
            }
        } else if (loop != null) {
            loop.stopLoop();
            LOOPS.remove(pos);
        }
    }
}
