package com.selnera.blockentity;

import com.selnera.sound.SoundHandle;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

/**
 * A machine that plays a looping sound at its position.
 */
public interface MachineSoundProvider {

    /** Muffled machines play at this fraction of their volume. */
    float MUFFLED_VOLUME = 0.1F;

    /** A new, not yet started loop; null when none can be created. */
    @Nullable SoundHandle createAudioLoop();

    BlockPos getBlockPos();

    /** The volume to play at: {@code base}, lowered while the machine is muffled. */
    default float getVolume(float base) {
        return this instanceof Mufflable mufflable && mufflable.isMuffled() ? base * MUFFLED_VOLUME : base;
    }

    /**
     * Replaces a loop that stopped by itself with a freshly started one; keeps the old handle when no
     * new loop can be created.
     */
    default SoundHandle rebootAudio(SoundHandle audio) {
        audio.stop();
        SoundHandle next = createAudioLoop();
        if (next == null) return audio;
        next.start(getBlockPos());
        return next;
    }
}
