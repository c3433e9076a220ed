package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** Starts and stops one {@link ArcFurnaceLoopSound} per furnace position
 * while the furnace is progressing and the player is within 25 blocks. */
public final class ArcFurnaceSoundHandler {
    private ArcFurnaceSoundHandler() {}

    private static final Map<BlockPos, ArcFurnaceLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    /**
     * Called per furnace; the position key means at most one loop per furnace.
     */
    public static void tickLoop(TileEntityMachineArcFurnaceLarge furnace) {
        BlockPos pos = furnace.getBlockPos();
        Minecraft mc = Minecraft.getInstance();
        boolean inRange = furnace.isProgressing
                && mc.player != null
                && mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 625D;
        ArcFurnaceLoopSound current = LOOPS.get(pos);
        if (inRange) {
            // A loop that stopped itself is replaced, so the hum resumes after a pause.
            if (current == null || current.isStopped()) {
                current = new ArcFurnaceLoopSound(furnace);
                // The key is made immutable because a mutable position would change under the map.
                LOOPS.put(pos.immutable(), current);
                mc.getSoundManager().play(current);
            }
        } else if (current != null) {
            current.shutdown();
            // Removal uses the live position, which equals the stored immutable key.
            LOOPS.remove(pos);
        }
    }
}
