package com.selnera.client.sound;

import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** The gas turbine loop: rpm of at least 10, within 35 blocks, state not -1. */
public final class GasTurbineSoundHandler {
    /**
     * Stopping happens at rpm under 10, state -1, or more than 35 blocks (squared distance above
     * 1225).
     */
    private GasTurbineSoundHandler() {}

    private static final Map<BlockPos, GasTurbineLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    public static void tickLoop(TileEntityMachineTurbineGas turbine) {
        Minecraft mc = Minecraft.getInstance();
        // With no player, loops keep their last settings until they stop themselves.
        if (mc.player == null) return;
        BlockPos pos = turbine.getBlockPos();
        GasTurbineLoopSound loop = LOOPS.get(pos);
        double distance = mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        if (turbine.rpm < 10 || turbine.state == -1 || distance > 35.0 * 35.0) {
            if (loop != null) {
                loop.stopLoop();
                LOOPS.remove(pos);
            }
            return;
        }
        // This speed value is computed but not used.
        float speed = turbine.rpm / 100.0F;
        float volume = turbine.getVolume(2.0F);
        // Pitch rises by 0.01 per rpm: rpm 10 gives 0.65 and rpm 100 gives 1.55.
        float pitch = 0.55F + 0.1F * turbine.rpm / 10.0F;
        if (loop == null || loop.isStopped()) {
            loop = new GasTurbineLoopSound(turbine, volume, pitch);
            LOOPS.put(pos.immutable(), loop);
            mc.getSoundManager().play(loop);
        }
        loop.update(volume, pitch);
    }
}
