/*
 * Gives the audio code its client-side loops. Each loop call wraps a new AudioDynamic in a Handle,
 * and the owner drives it through that handle: starting it on the sound manager, stopping it,
 * keeping it alive with refresh, and moving or tuning it while it plays. A handle holds one
 * instance at a time and swaps in a copy when it is started after that instance has stopped.
 */
package com.selnera.client.sound;

import com.selnera.sound.AudioSystem;
import com.selnera.sound.AudioWrapper;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** Makes the machines' looped sounds on the client, as {@link AudioDynamic}s played by the sound manager. */
public final class ClientAudioFactory implements AudioSystem.Factory {
    /**
     * The one shared factory; the private constructor keeps it the only one.
     */
    public static final ClientAudioFactory INSTANCE = new ClientAudioFactory();

    private ClientAudioFactory() {}

    @Override
    public AudioWrapper loop(SoundEvent sound, SoundSource category, float x, float y, float z, float volume, float range,
                             float pitch, int keepAlive) {
        // The loop is only built here; nothing plays until the handle's start is called.
        return new Handle(new AudioDynamic(sound, category, x, y, z, volume, range, pitch, keepAlive));
    }

    /** The owner's control of one loop; once the loop stopped, starting it again plays it anew. */
    private static final class Handle implements AudioWrapper {
        private AudioDynamic sound;
        /**
         * Set by start and cleared by stop. It stays true after the loop times out on its own,
         * which is why isPlaying also asks the instance.
         */
        private boolean started;

        private Handle(AudioDynamic sound) {
            this.sound = sound;
        }

        @Override
        public void start() {
            // A second start without a stop in between does nothing.
            if (started) return;
            started = true;
            // A stopped instance can't play again, so a restart plays a fresh one.
            if (sound.isStopped()) sound = sound.copy();
            Minecraft.getInstance().getSoundManager().play(sound);
        }

        @Override
        public void start(BlockPos emitter) {
            // Records the emitter, packed with BlockPos.asLong, before playing, so the sound knows
            // its machine.
            sound.machineCore(emitter.asLong());
            start();
        }

        @Override
        public void stop() {
            // Marking the instance stopped first means the next start sees isStopped and plays a
            // copy instead of this spent instance.
            sound.end();
            Minecraft.getInstance().getSoundManager().stop(sound);
            started = false;
        }

        @Override
        public boolean isPlaying() {
            return started && !sound.isStopped();
        }

        @Override
        public void setTimeout(int ticks) {
            sound.refresh();
        }

        @Override
        public void refresh() {
            sound.refresh();
        }

        @Override
        public void moveTo(float x, float y, float z) {
            sound.moveTo(x, y, z);
        }

        @Override
        public void follow(Entity entity) {
            sound.follow(entity);
        }

        @Override
        public void setVolume(float volume) {
            sound.setVolume(volume);
        }

        @Override
        public void setRange(float range) {
            sound.setRange(range);
        }

        @Override
        public void setPitch(float pitch) {
            sound.setPitch(pitch);
        }

        @Override
        public float getPitch() {
            return sound.getPitch();
        }

        @Override
        public void setLooping(boolean looping) {
            sound.setLooping(looping);
        }

        @Override
        public boolean isLooping() {
            return sound.isLooping();
        }
    }
}
