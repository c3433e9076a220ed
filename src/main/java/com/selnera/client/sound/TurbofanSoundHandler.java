package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineTurbofan;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * One loop per fan position; loops are created, updated and stopped only from tickLoop.
 */
public final class TurbofanSoundHandler {
    private TurbofanSoundHandler() {}

    private static final Map<BlockPos, TurbofanLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    /** Adjusts the fan's running loop - start, update, or stop it. */
    public static void tickLoop(TileEntityMachineTurbofan fan) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player no distance can be measured, so the state is left unchanged.
        if (minecraft.player == null) {
            return;
        }
        BlockPos pos = fan.getBlockPos();
        TurbofanLoopSound loop = LOOPS.get(pos);
        double distance = minecraft.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        if (fan.momentum > 0 && distance <= 35.0 * 35.0) {
            // Volume grows with momentum, e.g. momentum 25 asks for 0.5.
            float volume = fan.getVolume(fan.momentum / 50F);
            // E.g. momentum 100 with afterburner 1 gives 0.5 + 0.5 + 0.16 = 1.16.
            float pitch = (fan.momentum / 200F) + 0.5F + (fan.afterburner * 0.16F);
            if (loop == null || loop.isStopped()) {
                loop = new TurbofanLoopSound(fan, volume, pitch);
                LOOPS.put(pos.immutable(), loop);
                minecraft.getSoundManager().play(loop);
            }
            // Runs also on the tick that created the loop; the values are the same.
            loop.update(volume, pitch);
        } else if (loop != null) {
            loop.stopLoop();
            LOOPS.remove(pos);
        }
    }
}
