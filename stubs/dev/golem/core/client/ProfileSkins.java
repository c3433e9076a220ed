// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.ProfileSkins, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Skins of player profiles by id, loaded from the profile service when asked for. */
public final class ProfileSkins {
    private static final Map<UUID, Skin> LOADED = new ConcurrentHashMap<>();
    private static final Set<UUID> REQUESTED = ConcurrentHashMap.newKeySet();

    private ProfileSkins() {}

    /** A loaded skin: its texture and its ARGB pixels. */
    public record Skin(Identifier texture, int[] argb) {}

    /** The skin, once loaded. */
    public static @Nullable Skin get(UUID profile) {
        return LOADED.get(profile);
    }

    /** Asks for the skin to be loaded; the stand-in reaches no profile service, so the request stays open. */
    public static void preload(UUID profile) {
        REQUESTED.add(profile);
    }
}
