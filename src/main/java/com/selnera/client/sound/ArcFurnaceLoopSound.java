/*
 * Plays an electric hum loop at the furnace's block centre. The loop refreshes its volume each
 * tick and stops itself once the furnace is removed or stops progressing. The handler drops
 * stopped loops from its map.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/** Looping electric hum for the large arc furnace while it is progressing. */
public class ArcFurnaceLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineArcFurnaceLarge furnace;

    public ArcFurnaceLoopSound(TileEntityMachineArcFurnaceLarge furnace) {
        super(ModSounds.ELECTRIC_HUM.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.furnace = furnace;
        BlockPos pos = furnace.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        // Set here as well as in tick, so the sound already has its volume before the first tick.
        updateProperties();
    }

    @Override
    public void tick() {
        if (furnace.isRemoved() || !furnace.isProgressing) {
            stop();
            return;
        }
        updateProperties();
    }

    /** Stops the loop. */
    public void shutdown() {
        stop();
    }

    private void updateProperties() {
        // The furnace volume is scaled by 1.5, and the pitch stays fixed at 0.75.
        this.volume = 1.5F * furnace.getVolume(1);
        this.pitch = 0.75F;
    }
}
