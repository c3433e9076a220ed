// Stand-in for Fabric: net.fabricmc.api.ClientModInitializer, which no registry serves. Only what the mod calls.
package net.fabricmc.api;

public interface ClientModInitializer {}
