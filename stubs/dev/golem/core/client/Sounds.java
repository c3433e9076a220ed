// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Sounds, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Client sounds played later. */
public final class Sounds {
    private static final class Delayed {
        final SoundInstance sound;
        int ticks;

        Delayed(SoundInstance sound, int ticks) {
            this.sound = sound;
            this.ticks = ticks;
        }
    }

    private static final List<Delayed> DELAYED = new ArrayList<>();

    static {
        ClientTicks.onEndTick(Sounds::tick);
    }

    private Sounds() {}

    /** Plays the sound after the given number of client ticks; at once for none. */
    public static synchronized void playDelayed(SoundInstance sound, int ticks) {
        if (ticks <= 0) Minecraft.getInstance().getSoundManager().play(sound);
        else DELAYED.add(new Delayed(sound, ticks));
    }

    private static synchronized void tick() {
        DELAYED.removeIf(d -> {
            if (--d.ticks > 0) return false;
            Minecraft.getInstance().getSoundManager().play(d.sound);
            return true;
        });
    }
}
