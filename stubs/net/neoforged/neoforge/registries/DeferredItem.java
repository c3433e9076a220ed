// Stand-in for NeoForge: net.neoforged.neoforge.registries.DeferredItem, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.registries;

public class DeferredItem<T> {}
