package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityFEL;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * One FEL loop per position, with no range check. Playback follows isAudioPlaying() only.
 */
public final class FELSoundHandler {
    private FELSoundHandler() {}

    private static final Map<BlockPos, FELLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves (e.g. the block entity
        // was removed) or by the sound engine (e.g. on leaving the world).
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    // Call every tick for a block entity; the loop is created lazily when needed.
    public static void tickLoop(TileEntityFEL te) {
        BlockPos pos = te.getBlockPos();
        FELLoopSound loop = LOOPS.get(pos);
        if (te.isAudioPlaying()) {
            if (loop == null || loop.isStopped()) {
                FELLoopSound s = new FELLoopSound(te);
                LOOPS.put(pos.immutable(), s);
                Minecraft.getInstance().getSoundManager().play(s);
            }
        } else if (loop != null && loop.isStopped()) {
            LOOPS.remove(pos);
        }
    }
}
