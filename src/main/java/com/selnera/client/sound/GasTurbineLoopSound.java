/*
 * Running loop for a gas turbine, centred in its block. Volume and pitch arrive only through the
 * constructor and update, because tick only checks whether the loop should end; without update
 * calls the sound keeps its last values. stopLoop exposes the protected stop so a caller can end
 * the loop early.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/**
 * The gas turbine's running loop. Stops itself when the block entity is removed, its rpm drops
 * below 10 or its state is -1.
 */
public final class GasTurbineLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineTurbineGas turbine;

    public GasTurbineLoopSound(TileEntityMachineTurbineGas turbine, float volume, float pitch) {
        super(ModSounds.TURBINE_GAS_RUNNING.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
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
        // Nothing but the end condition is checked here. Once stop() runs, isStopped() stays true,
        // and only a new instance can play again.
        if (turbine.isRemoved() || turbine.rpm < 10 || turbine.state == -1) {
            stop();
        }
    }
}
