package com.selnera.lib;

import com.selnera.registration.Registrar;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * UUID to cape-texture registry for addon capes; registration is gated by the Registrar.
 */
public final class CapeRoster {

    private static final Map<UUID, Identifier> ADDON = new HashMap<>();

    private CapeRoster() {}

    /** Registrar-gated; registering a second cape for the same player throws. */
    public static synchronized void addon(UUID uuid, Identifier texture) {
        // Throws once registration is closed.
        Registrar.assertOpen("CapeRoster.addon");
        // putIfAbsent keeps the first texture, so the map is unchanged before the throw.
        if (ADDON.putIfAbsent(uuid, texture) != null)
            throw new IllegalStateException(uuid + " already has a cape");
    }

    /**
     * Not synchronized, unlike the writer; returns null for a player with no addon cape.
     */
    public static @Nullable Identifier addon(UUID uuid) {
        return ADDON.get(uuid);
    }
}
