// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Records, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;

/** Music discs. */
public final class Records {
    private Records() {}

    /** A disc playing the jukebox song ns:song (see the dejson JukeboxSongs declarations). */
    public static Item disc(Item.Properties p, String ns, String song, Supplier<SoundEvent> sound, int comparator, int seconds) {
        return new Disc(p.stacksTo(1), ns + ":" + song, sound, comparator, seconds);
    }

    public static final class Disc extends Item {
        final String song;
        final Supplier<SoundEvent> sound;
        final int comparator;
        final int seconds;

        Disc(Properties p, String song, Supplier<SoundEvent> sound, int comparator, int seconds) {
            super(p);
            this.song = song;
            this.sound = sound;
            this.comparator = comparator;
            this.seconds = seconds;
        }
    }
}
