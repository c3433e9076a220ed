package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineCrystallizer;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Tracks one crystallizer loop per position. It has no distance check.
 */
public final class CrystallizerSoundHandler {
    private CrystallizerSoundHandler() {}

    private static final Map<BlockPos, CrystallizerLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    // Call every tick for a block entity; the loop is created lazily when needed and removed from
    // the registry once it stops itself (e.g. the block entity was removed.)
    public static void tickLoop(TileEntityMachineCrystallizer te) {
        BlockPos pos = te.getBlockPos();
        CrystallizerLoopSound loop = LOOPS.get(pos);
        if (te.isOn) {
            if (loop == null || loop.isStopped()) {
                CrystallizerLoopSound s = new CrystallizerLoopSound(te);
                LOOPS.put(pos.immutable(), s);
                Minecraft.getInstance().getSoundManager().play(s);
            }
        } else if (loop != null && loop.isStopped()) {
            LOOPS.remove(pos);
        }
    }
}
