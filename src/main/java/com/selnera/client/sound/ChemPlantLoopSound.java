/*
 * Plays the chemical plant loop at the block centre with a fixed pitch. Each tick it re-reads the
 * volume and stops itself once the plant is removed or its didProcess flag clears. The handler
 * then drops the stopped entry.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineChemicalPlant;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/** Chemical plant loop at a fixed pitch of 1.0, playing while the plant processes. */
public class ChemPlantLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineChemicalPlant te;

    public ChemPlantLoopSound(TileEntityMachineChemicalPlant te) {
        super(ModSounds.CHEMICAL_PLANT.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.te = te;
        BlockPos pos = te.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        this.pitch = 1.0F;
        // The volume is half of getVolume(0.5). The same formula is applied again each tick.
        this.volume = 0.5F * te.getVolume(0.5F);
    }

    @Override
    public void tick() {
        if (te.isRemoved() || !te.didProcess) {
            this.stop();
            return;
        }
        this.volume = 0.5F * te.getVolume(0.5F);
    }
}
