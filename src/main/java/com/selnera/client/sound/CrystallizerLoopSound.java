/*
 * Looping chemical-plant sound for a crystallizer, centred in its block and pitched down to 0.75.
 * Its tick follows the block entity: it stops once the block entity is removed or isOn is false,
 * and otherwise refreshes the volume.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineCrystallizer;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

public class CrystallizerLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineCrystallizer te;

    public CrystallizerLoopSound(TileEntityMachineCrystallizer te) {
        super(ModSounds.CHEMICAL_PLANT.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.te = te;
        BlockPos pos = te.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        this.pitch = 0.75F;
        // Half of getVolume(0.5F), the same formula tick uses. If getVolume returns 0.5, the loop
        // plays at 0.25.
        this.volume = 0.5F * te.getVolume(0.5F);
    }

    @Override
    public void tick() {
        if (te.isRemoved() || !te.isOn) {
            stop();
            return;
        }
        this.volume = 0.5F * te.getVolume(0.5F);
    }
}
