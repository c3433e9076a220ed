package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityMachineBlastFurnace;
import com.selnera.particle.CoolingTowerParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

/**
 * The blast furnace's smoke plume: a cooling-tower particle emitted each client tick from the top of
 * the shaft, seven blocks above the block entity.
 */
public final class BlastFurnaceTower {

    private BlastFurnaceTower() {}

    public static void tick(TileEntityMachineBlastFurnace be) {
        LocalPlayer me = Minecraft.getInstance().player;
        // Also covers the time before a world has a client player.
        if (me == null) return; // no player, no particles

        BlockPos pos = be.getBlockPos();
        double x = pos.getX() + 0.5, y = pos.getY() + 7, z = pos.getZ() + 0.5;
        // Squared distance compared with 100 squared to avoid a square root.
        if (me.getEyePosition().distanceToSqr(x, y, z) >= 10_000) return; // only within 100 blocks

        CoolingTowerParticleOptions opts = new CoolingTowerParticleOptions.Builder()
                .setLift(10).setBaseScale(0.25F).setMaxScale(2.5F)
                // life of 100 to 119 ticks, dark grey smoke (0x202020)
                .setLife(100 + be.getLevel().getRandom().nextInt(20)).setColor(0x202020).build();
        // Zero velocity; the particle's lift setting makes it rise.
        be.getLevel().addParticle(opts, true, false, x, y, z, 0, 0, 0);
    }
}
