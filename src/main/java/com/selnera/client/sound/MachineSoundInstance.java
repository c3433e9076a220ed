package com.selnera.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A looping sound of a machine, centred on its block, that knows the machine's core block (packed). */
public abstract class MachineSoundInstance extends AbstractTickableSoundInstance {
    public final long machineCore;

    protected MachineSoundInstance(SoundEvent sound, BlockPos core) {
        super(sound, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.machineCore = core.asLong();
        this.x = core.getX() + 0.5;
        this.y = core.getY() + 0.5;
        this.z = core.getZ() + 0.5;
        this.looping = true;
        this.delay = 0;
    }
}
