package com.selnera.sound;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jspecify.annotations.Nullable;

/**
 * Helper for machine audio: keeps a persistent looping {@link AudioWrapper} in step with what a machine
 * wants playing. Pass what the machine wants playing (and how loud / fast); the loop is started when
 * needed, refreshed on every call while wanted, and stopped once it is no longer wanted.
 */
public final class MachineAudio {

    private MachineAudio() {}

    /**
     * Keeps a looping {@link AudioWrapper} alive for one machine, to be called once per client tick.
     * <ul>
     *   <li>{@code wanted} is false → if a loop exists it's stopped, and {@code null} is returned
     *       (meaning "no loop"): the caller resets its field to this return.</li>
     *   <li>{@code wanted} is true and {@code audio} is null or no longer playing → a fresh
     *       {@link AudioSystem#getLoopedSound} loop is built and started at the centre of {@code pos}.</li>
     *   <li>The current loop (fresh or not) gets its volume + pitch refreshed and its keepAlive bumped.</li>
     * </ul>
     *
     * @param volume passed to {@code updateVolume} unconditionally, so a {@code <= 0} value keeps the loop
     *               running at zero volume.
     */
    public static @Nullable AudioWrapper tick(
            @Nullable AudioWrapper audio,
            boolean wanted,
            SoundEvent sound,
            SoundSource category,
            BlockPos pos,
            float volume,
            float range,
            float pitch,
            int keepAlive) {
        // Centre of the block, e.g. (10, 64, -3) becomes (10.5, 64.5, -2.5).
        return tick(audio, wanted, sound, category, pos.getX() + 0.5F, pos.getY() + 0.5F, pos.getZ() + 0.5F,
                volume, range, pitch, keepAlive);
    }

    /**
     * Overload taking an explicit world position instead of a block position.
     */
    public static @Nullable AudioWrapper tick(
            @Nullable AudioWrapper audio,
            boolean wanted,
            SoundEvent sound,
            SoundSource category,
            float x, float y, float z,
            float volume,
            float range,
            float pitch,
            int keepAlive) {
        if (!wanted) {
            if (audio != null) {
                audio.stopSound();
            }
            return null;
        }
        // A loop that ended on its own is replaced without a stopSound call, and the new one
        // starts at the current volume, range and pitch.
        if (audio == null || !audio.isPlaying()) {
            audio = AudioSystem.getLoopedSound(sound, category, x, y, z, volume, range, pitch, keepAlive);
            // getLoopedSound can return null; null then goes back to the caller and the next
            // wanted tick tries again.
            if (audio != null) {
                audio.startSound();
            }
        }
        // Runs on a fresh loop too, so its first tick sets volume and pitch twice and bumps
        // keepAlive at once.
        if (audio != null) {
            audio.updateVolume(volume);
            audio.updatePitch(pitch);
            audio.keepAlive();
        }
        return audio;
    }
}
