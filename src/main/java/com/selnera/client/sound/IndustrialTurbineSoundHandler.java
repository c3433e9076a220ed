package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineIndustrialTurbine;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** The industrial turbine loop: plays while the turbine spins and the player is within 35 blocks. */
public final class IndustrialTurbineSoundHandler {
    /**
     * Both checks run before any volume math, so a stopped or distant turbine never creates a
     * loop.
     */
    private IndustrialTurbineSoundHandler() {}

    private static final Map<BlockPos, IndustrialTurbineLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    public static void tickLoop(TileEntityMachineIndustrialTurbine turbine) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        BlockPos pos = turbine.getBlockPos();
        IndustrialTurbineLoopSound loop = LOOPS.get(pos);
        double distance = mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        if (turbine.spin <= 0 || distance > 35.0 * 35.0) {
            if (loop != null) {
                loop.stopLoop();
                LOOPS.remove(pos);
            }
            return;
        }
        // Spin is doubled and capped at 1, so spin 0.5 and above count as full speed. Spin 0.25
        // gives 0.5.
        float spin = Math.min(1, turbine.spin * 2);
        // The base volume runs from 0.25 at rest to 1.0 at full speed before getVolume is applied.
        float volume = turbine.getVolume(0.25F + spin * 0.75F);
        // Pitch runs from 0.5 to 1.0, plus the turbine's own desync offset.
        float pitch = 0.5F + spin * 0.5F + turbine.getAudioDesync();
        if (loop == null || loop.isStopped()) {
            loop = new IndustrialTurbineLoopSound(turbine, volume, pitch);
            LOOPS.put(pos.immutable(), loop);
            mc.getSoundManager().play(loop);
        }
        loop.update(volume, pitch);
    }
}
