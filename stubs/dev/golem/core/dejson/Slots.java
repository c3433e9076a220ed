// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Slots, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Texture slots of a model, slot name to texture id; each change gives a new value. */
public final class Slots {
    public static final Slots EMPTY = new Slots(Map.of());

    private final Map<String, String> slots;

    private Slots(Map<String, String> slots) { this.slots = slots; }

    /** Alternating slot and texture. */
    public static Slots of(String... slotThenTexture) {
        Slots out = EMPTY;
        for (int i = 0; i + 1 < slotThenTexture.length; i += 2) out = out.and(slotThenTexture[i], slotThenTexture[i + 1]);
        return out;
    }

    public Slots and(String slot, String texture) {
        Map<String, String> next = new LinkedHashMap<>(slots);
        next.put(slot, texture);
        return new Slots(next);
    }

    JsonObject toJson() {
        JsonObject out = new JsonObject();
        slots.forEach(out::addProperty);
        return out;
    }
}
