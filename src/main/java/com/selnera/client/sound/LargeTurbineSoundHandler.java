package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-only bookkeeping for large turbine loop sounds, keyed by block position so each turbine
 * has at most one live loop.
 */
public final class LargeTurbineSoundHandler {
    private LargeTurbineSoundHandler() {}

    private static final Map<BlockPos, LargeTurbineLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    /** Adjust the turbine's loop sound. */
    public static void tickLoop(TileEntityMachineLargeTurbine turbine) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }
        BlockPos pos = turbine.getBlockPos();
        LargeTurbineLoopSound loop = LOOPS.get(pos);
        double distance = minecraft.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        // Audible only while the fan spins and the player is within 35 blocks; squared distance
        // avoids a square root.
        if (turbine.fanAcceleration > 0 && distance <= 35.0 * 35.0) {
            // Normalizes acceleration to 0..1 for 0..15, e.g. 6 gives 0.4, so volume scale 0.16
            // and pitch 0.55.
            float speed = turbine.fanAcceleration / 15F;
            float volume = turbine.getVolume(0.4F * speed);
            float pitch = 0.25F + 0.75F * speed;
            // A stopped instance cannot be replayed, so a new one replaces it.
            if (loop == null || loop.isStopped()) {
                loop = new LargeTurbineLoopSound(turbine, volume, pitch);
                // The key is made immutable so a mutable position passed in cannot corrupt the
                // map.
                LOOPS.put(pos.immutable(), loop);
                minecraft.getSoundManager().play(loop);
            }
            loop.update(volume, pitch);
        } else if (loop != null) {
            loop.stopLoop();
            LOOPS.remove(pos);
        }
    }
}
