package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityHeaterElectric;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * One heater loop per position, with no range check. The loop must stop itself for its entry to be
 * dropped.
 */
public final class HeaterSoundHandler {
    private HeaterSoundHandler() {}

    private static final Map<BlockPos, HeaterLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    // Call every tick for a block entity; the loop is created lazily when needed and removed from
    // the registry once it stops itself (e.g. the block entity was removed.)
    public static void tickLoop(TileEntityHeaterElectric te) {
        BlockPos pos = te.getBlockPos();
        HeaterLoopSound loop = LOOPS.get(pos);
        if (te.isOn) {
            if (loop == null || loop.isStopped()) {
                HeaterLoopSound s = new HeaterLoopSound(te);
                LOOPS.put(pos.immutable(), s);
                Minecraft.getInstance().getSoundManager().play(s);
            }
        } else if (loop != null && loop.isStopped()) {
            LOOPS.remove(pos);
        }
    }
}
