/*
 * Plays the centrifuge operating loop at the block centre. Each tick the volume and pitch follow
 * the tile entity's audioDuration, and the loop stops itself once that value is 10 or less or the
 * tile entity is removed. The handler starts the loop with the same threshold of 10.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/** Centrifuge operating loop; plays {@link ModSounds#CENTRIFUGE_OPERATE}
 * while the tile entity's audioDuration is above 10, with the pitch
 * rising along with it. */
public class CentrifugeLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineCentrifuge te;

    public CentrifugeLoopSound(TileEntityMachineCentrifuge te) {
        super(ModSounds.CENTRIFUGE_OPERATE.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.te = te;
        BlockPos pos = te.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        updateProperties();
    }

    @Override
    public void tick() {
        // The same bound of 10 is used in the handler's range check, so the loop stops exactly
        // when the handler would no longer start it.
        if (te.isRemoved() || te.audioDuration <= 10) {
            this.stop();
            return;
        }
        updateProperties();
    }

    /** Stop the underlying SoundInstance — see {@link ArcFurnaceLoopSound#shutdown}. */
    public void shutdown() {
        stop();
    }

    private void updateProperties() {
        this.volume = te.getVolume(1);
        // The pitch rises by 0.01 for each step above 10. An audioDuration of 10 gives 0.5, 60
        // gives 1.0, and 110 gives 1.5.
        this.pitch = (te.audioDuration - 10) / 100.0F + 0.5F;
    }
}
