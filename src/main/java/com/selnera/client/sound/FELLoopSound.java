/*
 * Looping sound for an FEL block entity whose volume and pitch both come from the block entity on
 * each tick through update(). It ends itself once the block entity is removed or reports that
 * audio is not playing. The constructor also calls update() so the first frame already has current
 * values.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityFEL;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

public class FELLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityFEL te;

    public FELLoopSound(TileEntityFEL te) {
        super(ModSounds.FEL.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.te = te;
        BlockPos pos = te.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        update();
    }

    @Override
    public void tick() {
        if (te.isRemoved() || !te.isAudioPlaying()) {
            stop();
            return;
        }
        update();
    }

    /**
     * Shared by the constructor and tick so both set volume and pitch the same way.
     */
    private void update() {
        this.volume = te.getVolume(2.0F);
        this.pitch = te.audioPitch();
    }
}
