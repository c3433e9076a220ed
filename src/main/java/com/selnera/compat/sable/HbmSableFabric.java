package com.selnera.compat.sable;

import dev.golem.core.platform.ModEntry;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric entrypoint for the Sable integration, guarded by mod id so it only
 * runs when Sable is loaded.
 */
public final class HbmSableFabric implements ModEntry {
    @Override
    public void declare() {
        // The mod-id check keeps Sable-dependent classes from loading when Sable is absent,
        // avoiding class-loading failures.
        if (FabricLoader.getInstance().isModLoaded("sable")) HbmSableIntegration.setup();
    }
}
