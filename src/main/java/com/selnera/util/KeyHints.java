package com.selnera.util;

import com.selnera.client.ClientPlayerAccess;

import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

/**
 * Key-binding labels for text that may also be composed on a dedicated server, where client classes are absent.
 */
public final class KeyHints {

    private KeyHints() {}

    /** The bound key's label on a client; on a server, a translatable fallback from {@code defaultKey}. */
    public static Component key(String mapping, String defaultKey) {
        // The side check comes first, so a dedicated server never touches the client-only class.
        return FMLLoader.getCurrent().getDist() == Dist.CLIENT
                ? ClientPlayerAccess.keyLabel(mapping)
                : Component.translatable(defaultKey);
    }
}
