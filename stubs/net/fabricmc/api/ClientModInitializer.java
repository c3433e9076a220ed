// Stand-in for Fabric: net.fabricmc.api.ClientModInitializer, which no registry serves. Only what the mod calls.
package net.fabricmc.api;

/** A mod's client entrypoint, run by the loader after the common entrypoints on the client. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
