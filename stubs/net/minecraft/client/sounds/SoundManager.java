// Stand-in for Minecraft: net.minecraft.client.sounds.SoundManager, which no registry serves. Only what the mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (sound.canPlaySound() && !this.playing.contains(sound)) this.playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        this.playing.remove(sound);
    }

    public void stop() {
        this.playing.clear();
    }

    public boolean isActive(SoundInstance sound) {
        return this.playing.contains(sound);
    }

    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : List.copyOf(this.playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) this.playing.remove(sound);
            } else if (!sound.isLooping()) {
                this.playing.remove(sound);
            }
        }
    }

    public List<SoundInstance> playing() {
        return new ArrayList<>(this.playing);
    }
}
