// Stand-in for NeoForge: net.neoforged.neoforge.registries.NeoForgeRegistries, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.registries;

public class NeoForgeRegistries {
    public static class Keys {}
}
