// Stand-in for NeoForge: net.neoforged.fml.ModList, which no registry serves. Only what the mod calls.
package net.neoforged.fml;

public class ModList {}
