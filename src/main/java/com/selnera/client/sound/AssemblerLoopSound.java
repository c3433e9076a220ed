package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/**
 * Looping motor sound for the assembly machine, playing while the
 * machine processes and stopping itself once it no longer does.
 *
 * <p>Volume is read from
 * {@link TileEntityMachineAssemblyMachine#getVolume} every tick.</p>
 */
public class AssemblerLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineAssemblyMachine te;

    public AssemblerLoopSound(TileEntityMachineAssemblyMachine te) {
        super(ModSounds.MOTOR.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.te = te;
        BlockPos pos = te.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        this.pitch = 0.75F;
        // 0.5 × getVolume(0.5), so the loop is half as loud as the machine's own value.
        this.volume = 0.5F * te.getVolume(0.5F);
    }

    @Override
    public void tick() {
        // didProcess is the only condition; there is no range check here or in the handler.
        if (te.isRemoved() || !te.didProcess) {
            this.stop();
            return;
        }
        // Volume is refreshed every tick; pitch stays at 0.75 from the constructor.
        this.volume = 0.5F * te.getVolume(0.5F);
    }
}
