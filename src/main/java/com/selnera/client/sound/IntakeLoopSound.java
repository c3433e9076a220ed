/*
 * Sound for one TileEntityMachineIntake, centred in its block. Its volume comes from
 * getVolume(0.25F) at construction and again on every tick while the motor runs. Besides ending by
 * itself, the loop can be ended through stopLoop, which wraps the protected stop.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineIntake;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

/**
 * The intake's looping motor hum with constant pitch. Stops itself when the motor stops or the
 * block entity is removed.
 */
public final class IntakeLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineIntake intake;

    public IntakeLoopSound(TileEntityMachineIntake intake) {
        super(ModSounds.MOTOR.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.intake = intake;
        BlockPos pos = intake.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
        // Uses the same base as tick, so the first tick brings no jump in loudness.
        this.volume = intake.getVolume(0.25F);
        this.pitch = 1.0F;
    }

    @Override
    public void tick() {
        if (intake.isRemoved() || !intake.isMotorRunning()) {
            stop();
            return;
        }
        // Only volume is refreshed; pitch stays at 1.0 for the life of the instance.
        volume = intake.getVolume(0.25F);
    }

    /**
     * stop() is protected in the base class, so this lets code outside the class end the loop
     * before its own tick would.
     */
    public void stopLoop() {
        stop();
    }
}
