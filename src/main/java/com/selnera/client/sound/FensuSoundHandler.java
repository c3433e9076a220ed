package com.selnera.client.sound;

import com.selnera.tileentity.machine.storage.TileEntityBatteryREDD;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** The Fensu hum: plays while the battery spins and the player is within 30 blocks. */
public final class FensuSoundHandler {
    /**
     * Range is measured from 5 blocks above the block's centre, using a strict under-30-blocks
     * test.
     */
    private FensuSoundHandler() {}

    private static final Map<BlockPos, FensuLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    public static void tickLoop(TileEntityBatteryREDD battery) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player, existing loops are neither updated nor stopped.
        if (mc.player == null) return;
        BlockPos pos = battery.getBlockPos();
        FensuLoopSound loop = LOOPS.get(pos);
        double distance = mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 5.5, pos.getZ() + 0.5);
        if (battery.getSpeed() > 0 && distance < 30D * 30D) {
            float volume = battery.getVolume(1.5F);
            float pitch = 0.5F + battery.getSpeed() / 15.0F * 1.5F;
            if (loop == null || loop.isStopped()) {
                loop = new FensuLoopSound(battery, volume, pitch);
                LOOPS.put(pos.immutable(), loop);
                mc.getSoundManager().play(loop);
            }
            // This runs for new loops too. It duplicates tick's own update with the same formula.
            loop.update(volume, pitch);
        } else if (loop != null) {
            loop.stopLoop();
            LOOPS.remove(pos);
        }
    }
}
