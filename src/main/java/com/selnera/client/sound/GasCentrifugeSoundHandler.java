package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineGasCent;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * One centrifuge loop per position. It is audible only with audioDuration above 10 and the player
 * strictly within 25 blocks.
 */
public final class GasCentrifugeSoundHandler {
    private GasCentrifugeSoundHandler() {}

    /** One looping sound per gas centrifuge position. */
    private static final Map<BlockPos, GasCentrifugeLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    // Call every tick for a block entity; the loop is created lazily when audible and stopped and
    // removed from the registry once it no longer is.
    public static void tickLoop(TileEntityMachineGasCent te) {
        BlockPos pos = te.getBlockPos();
        GasCentrifugeLoopSound loop = LOOPS.get(pos);
        Minecraft mc = Minecraft.getInstance();

        // A missing player makes the loop inaudible, which stops and removes any existing one.
        boolean audible = te.audioDuration > 10 && mc.player != null
                && mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 25.0 * 25.0;

        if (audible) {
            if (loop == null || loop.isStopped()) {
                loop = new GasCentrifugeLoopSound(te);
                LOOPS.put(pos.immutable(), loop);
                mc.getSoundManager().play(loop);
            }
        } else if (loop != null) {
            loop.shutdown();
            LOOPS.remove(pos);
        }
    }
}
