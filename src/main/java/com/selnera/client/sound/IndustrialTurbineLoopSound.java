/*
 * Looping industrial turbine sound, centred in its block, whose volume and pitch are supplied from
 * outside through the constructor and update. Its own tick only decides when to end: once the
 * block entity is removed or spin is zero or negative. stopLoop gives outside code access to the
 * protected stop for ending it early.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineIndustrialTurbine;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

public final class IndustrialTurbineLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineIndustrialTurbine turbine;

    public IndustrialTurbineLoopSound(TileEntityMachineIndustrialTurbine turbine, float volume, float pitch) {
        super(ModSounds.INDUSTRIAL_TURBINE.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.turbine = turbine;
        BlockPos pos = turbine.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.volume = volume;
        this.pitch = pitch;
    }

    public void update(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    public void stopLoop() {
        stop();
    }

    @Override
    public void tick() {
        // A spin of exactly 0 counts as stopped, so a turbine coming to rest ends the loop on its
        // next tick. A new instance is needed to hear it again.
        if (turbine.isRemoved() || turbine.spin <= 0) {
            stop();
        }
    }
}
