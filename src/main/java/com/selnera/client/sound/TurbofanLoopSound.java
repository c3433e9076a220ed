/*
 * Looping operate sound centred on a turbofan's block, with volume and pitch set from outside
 * through update, as TurbofanSoundHandler does each tick from momentum and afterburner. It stops
 * itself once the fan is removed or momentum reaches zero; stopLoop lets the handler end it early.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineTurbofan;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

public final class TurbofanLoopSound extends AbstractTickableSoundInstance {
    private final TileEntityMachineTurbofan fan;

    public TurbofanLoopSound(TileEntityMachineTurbofan fan, float volume, float pitch) {
        super(ModSounds.TURBOFAN_OPERATE.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.fan = fan;
        BlockPos pos = fan.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** Sets the loop's current volume and pitch. */
    public void update(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    /** Stops the loop immediately. */
    public void stopLoop() {
        stop();
    }

    @Override
    public void tick() {
        // tick never changes volume or pitch, so without update calls the loop keeps its
        // constructor values.
        if (fan.isRemoved() || fan.momentum <= 0) {
            stop();
        }
    }
}
