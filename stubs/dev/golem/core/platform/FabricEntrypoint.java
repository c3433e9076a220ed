// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.FabricEntrypoint, which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The library's Fabric {@code main} entrypoint: starts every {@link ModEntry} that a mod lists
 * under the {@code golem} entrypoint, in the loader's order.
 */
public final class FabricEntrypoint implements ModInitializer {

    @Override
    public void onInitialize() {
        FabricLoader.getInstance().invokeEntrypoints("golem", ModEntry.class,
                entry -> ModEntries.start(entry, Loader.FABRIC, entry.getClass()));
    }
}
