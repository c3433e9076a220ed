// Stand-in for Fabric: net.fabricmc.api.ModInitializer, which no registry serves. Only what the mod calls.
package net.fabricmc.api;

public interface ModInitializer {}
