/*
 * Looping operate sound for a gas centrifuge, centred in its block. While audioDuration stays
 * above 10 the loop lives and audioDuration also sets its pitch. Tick stops the loop once the
 * block entity is removed or audioDuration drops to 10 or below, and shutdown ends it from
 * outside.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineGasCent;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

public class GasCentrifugeLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineGasCent gasCent;

    public GasCentrifugeLoopSound(TileEntityMachineGasCent gasCent) {
        super(ModSounds.CENTRIFUGE_OPERATE.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.gasCent = gasCent;
        BlockPos pos = gasCent.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        updateProperties();
    }

    @Override
    public void tick() {
        // The cutoff of 10 matches the pitch offset, so a live loop always has a pitch above 0.5.
        if (gasCent.isRemoved() || gasCent.audioDuration <= 10) {
            stop();
            return;
        }
        updateProperties();
    }

    public void shutdown() {
        stop();
    }

    private void updateProperties() {
        this.volume = gasCent.getVolume(1.0F);
        // Pitch climbs by 0.01 per unit above 10: audioDuration 60 gives 50 / 100 + 0.5 = 1.0, and
        // 110 gives 1.5. The 100.0F divisor keeps the division in floating point.
        this.pitch = (gasCent.audioDuration - 10) / 100.0F + 0.5F;
    }
}
