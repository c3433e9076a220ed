// Stand-in for Fabric: net.fabricmc.loader.api.FabricLoader, which no registry serves. Only what the mod calls.
package net.fabricmc.loader.api;

public class FabricLoader {}
