package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** Static ticker driver across all live centrifuge tile entities. */
public final class CentrifugeSoundHandler {
    private CentrifugeSoundHandler() {}

    private static final Map<BlockPos, CentrifugeLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    public static void tickLoop(TileEntityMachineCentrifuge te) {
        BlockPos pos = te.getBlockPos();
        CentrifugeLoopSound current = LOOPS.get(pos);
        Minecraft mc = Minecraft.getInstance();
        boolean inRange = te.audioDuration > 10
                && mc.player != null
                && mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 625D;
        if (inRange) {
            if (current == null || current.isStopped()) {
                current = new CentrifugeLoopSound(te);
                LOOPS.put(pos.immutable(), current);
                mc.getSoundManager().play(current);
            }
        } else if (current != null) {
            current.shutdown();
            LOOPS.remove(pos);
        }
    }
}
