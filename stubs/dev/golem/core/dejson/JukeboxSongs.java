// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.JukeboxSongs, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/** Jukebox songs (data/ns/jukebox_song/name.json) and the discs that play them. */
public final class JukeboxSongs {
    private JukeboxSongs() {}

    public static void declare(String ns, String name, String sound, String description, float seconds, int comparator) {
        JsonObject desc = new JsonObject();
        desc.addProperty("translate", description);
        JsonObject json = new JsonObject();
        json.addProperty("sound_event", sound);
        json.add("description", desc);
        json.addProperty("length_in_seconds", seconds);
        json.addProperty("comparator_output", comparator);
        Data.declare(Data.file("data", ns + ":" + name, "jukebox_song"), json);
    }

    /** The disc items, put in the common music disc tag. */
    public static void discs(String... items) { Tags.item("c", "music_discs", items); }
}
