/*
 * Looping hum for a TileEntityBatteryREDD, placed at the block's corner. Volume and pitch are set
 * both by outside callers through update and by the sound's own tick, which applies the same
 * formulas. Tick ends the loop once the battery is removed or its speed is not positive, and
 * stopLoop lets outside code end it.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.storage.TileEntityBatteryREDD;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/** The Fensu hum, pitched by the battery's spin speed. */
public final class FensuLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityBatteryREDD battery;

    public FensuLoopSound(TileEntityBatteryREDD battery, float volume, float pitch) {
        super(ModSounds.FENSU_HUM.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.battery = battery;
        BlockPos pos = battery.getBlockPos();
        this.x = pos.getX();
        this.y = pos.getY();
        this.z = pos.getZ();
        this.looping = true;
        update(volume, pitch);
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
        if (battery.isRemoved() || battery.getSpeed() <= 0) {
            stop();
            return;
        }
        // Pitch rises linearly with speed: speed 5 gives 0.5 + 5 / 15 × 1.5 = 1.0, and speed 15
        // gives 2.0. The 15.0F divisor keeps the division in floating point.
        update(battery.getVolume(1.5F), 0.5F + battery.getSpeed() / 15.0F * 1.5F);
    }
}
