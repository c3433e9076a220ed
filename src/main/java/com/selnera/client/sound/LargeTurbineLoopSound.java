/*
 * Looping sound for a large turbine that reuses the industrial turbine sound event, centred in its
 * block. Volume and pitch come only from the constructor and from update calls made by outside
 * code. Tick only ends the loop, once the block entity is removed or fanAcceleration is zero or
 * negative, and stopLoop exposes the protected stop for ending it early.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

public final class LargeTurbineLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineLargeTurbine turbine;

    public LargeTurbineLoopSound(TileEntityMachineLargeTurbine turbine, float volume, float pitch) {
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
        // fanAcceleration decides the end, so the loop stops as soon as it is at or below 0.
        // Restarting needs a new instance because a stopped one stays stopped.
        if (turbine.isRemoved() || turbine.fanAcceleration <= 0) {
            stop();
        }
    }
}
