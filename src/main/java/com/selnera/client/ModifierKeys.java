package com.selnera.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

/** Client-side held-modifier reads, safe to call from either side. */
public final class ModifierKeys {

    private ModifierKeys() {
    }

    /**
     * Whether the hover-details modifier is currently held. Always false outside the client
     * distribution, without touching the key mapping.
     */
    public static boolean detailsHeld() {
        // Checking the distribution first means the client-only key mapping is never touched on a
        // dedicated server.
        return FMLLoader.getCurrent().getDist() == Dist.CLIENT && Keybinds.DETAILS.isDown();
    }
}
