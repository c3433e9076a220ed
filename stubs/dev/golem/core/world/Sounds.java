// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Sounds, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

import org.jspecify.annotations.Nullable;

public final class Sounds {
    private Sounds() {}

    /** A vanilla sound by path. */
    public static SoundEvent minecraft(String path) {
        SoundEvent registered = get(Identifier.withDefaultNamespace(path));
        return registered != null ? registered : SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }

    /** The registered sound, or null. */
    public static @Nullable SoundEvent get(Identifier id) { return BuiltInRegistries.SOUND_EVENT.getValue(id); }
}
