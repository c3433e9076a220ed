// Stand-in for NeoForge: net.neoforged.neoforge.registries.DeferredRegister, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
    public static class Blocks {}
    public static class Items {}
}
