/*
 * Drives a looping machine sound. The static loop method updates a SoundHandle the caller holds
 * and returns the handle to keep for the next call.
 */
package com.selnera.blockentity;

import com.selnera.sound.SoundHandle;

import org.jspecify.annotations.Nullable;

public interface AudioLoop extends MachineSoundProvider {

    void audioLoop(boolean playing, float maxVolume);

    void audioLoop(boolean playing, float volume, float pitch);

    /**
     * Stopping returns null. Otherwise a missing handle is created and started at the block
     * position, or null is returned if creation fails, and a stopped one is rebuilt by rebootAudio
     * before volume, optional pitch and refresh are applied.
     */
    static @Nullable SoundHandle loop(MachineSoundProvider machine, @Nullable SoundHandle audio, boolean playing, float maxVolume, float pitch, boolean usePitch) {
        if (!playing) {
            if (audio != null)   audio.stop();
            return null;
        }
        if (audio == null) {
            audio = machine.createAudioLoop();
            if (audio == null)   return null;
            audio.start(machine.getBlockPos());
        } else if (!audio.isPlaying()) {
            audio = machine.rebootAudio(audio);
        }
        audio.setVolume(machine.getVolume(maxVolume));
        if (usePitch)   audio.setPitch(pitch);
        audio.refresh();
        return audio;
    }
}
