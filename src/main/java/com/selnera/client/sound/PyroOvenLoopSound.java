/*
 * Loops the operate sound at a PyroOven's block while the oven exists and reports isProgressing,
 * re-reading its volume each tick. PyroOvenSoundHandler starts it and can end it early through
 * stopLoop, as when the player leaves range.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.oil.TileEntityMachinePyroOven;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

final class PyroOvenLoopSound extends AbstractTickableSoundInstance {
    private final TileEntityMachinePyroOven oven;

    PyroOvenLoopSound(TileEntityMachinePyroOven oven) {
        super(ModSounds.PYRO_OPERATE.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.oven = oven;
        BlockPos pos = oven.getBlockPos();
        // The source sits on the block's corner coordinates, without a 0.5 offset, the same point
        // the handler measures distance from.
        this.x = pos.getX();
        this.y = pos.getY();
        this.z = pos.getZ();
        this.looping = true;
        this.delay = 0;
        this.pitch = 1.0F;
        this.volume = oven.getVolume(1);
    }

    @Override
    public void tick() {
        if (oven.isRemoved() || !oven.isProgressing) {
            this.stop();
            return;
        }
        this.volume = oven.getVolume(1);
    }

    /** Stops the loop from outside the sound instance. */
    void stopLoop() {
        this.stop();
    }
}
