package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/**
 * Looping motor sound for the assembly factory, playing while it is
 * processing and stopping when it stops or the BE is removed.
 *
 * <p>Volume is a raw {@link TileEntityMachineAssemblyFactory#getVolume}
 * read; pitch is fixed at 0.75.</p>
 */
public final class AssemblyFactoryLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineAssemblyFactory factory;

    public AssemblyFactoryLoopSound(TileEntityMachineAssemblyFactory factory) {
        super(ModSounds.MOTOR.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.factory = factory;
        BlockPos pos = factory.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        this.pitch = 0.75F;
        // Raw value with no 0.5 factor, unlike the assembler loop.
        this.volume = factory.getVolume(0.5F);
    }

    @Override
    public void tick() {
        // Stops itself when the factory idles or is removed, even without the handler.
        if (factory.isRemoved() || !factory.isProcessing()) {
            this.stop();
            return;
        }
        this.volume = factory.getVolume(0.5F);
    }

    /** Force-stop, mirroring {@link ArcFurnaceLoopSound#shutdown}. */
    public void stopLoop() { this.stop(); }
}
