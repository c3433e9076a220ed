/*
 * Plays a looping motor sound at the centre of a precision assembler's block while that machine
 * exists and its didProcess flag stays set. PrecisionAssemblerSoundHandler creates and plays each
 * instance, and the instance ends itself on tick, which the handler sees through isStopped.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachinePrecAss;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/**
 * Client motor loop for {@link TileEntityMachinePrecAss}. Started by {@link PrecisionAssemblerSoundHandler};
 * stops itself once the machine is removed or stops processing.
 */
public final class PrecisionAssemblerLoopSound extends AbstractTickableSoundInstance {
    private final TileEntityMachinePrecAss te;

    public PrecisionAssemblerLoopSound(TileEntityMachinePrecAss te) {
        super(ModSounds.MOTOR.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.te = te;
        BlockPos pos = te.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.pitch = 0.75F;
        this.volume = te.getVolume(0.5F);
    }

    @Override
    public void tick() {
        // A stopped instance is not restarted here; the handler builds a fresh one once didProcess
        // is set again.
        if (te.isRemoved() || !te.didProcess) {
            this.stop();
            return;
        }
        // Only volume is refreshed each tick, so getVolume changes apply while the loop runs;
        // pitch stays at 0.75.
        volume = te.getVolume(0.5F);
    }
}
