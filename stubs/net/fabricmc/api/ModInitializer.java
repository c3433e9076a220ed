// Stand-in for Fabric: net.fabricmc.api.ModInitializer, which no registry serves. Only what the mod calls.
package net.fabricmc.api;

/** A mod's common entrypoint, run by the loader on both sides. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
