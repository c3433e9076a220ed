// Stand-in for NeoForge: net.neoforged.fml.common.Mod, which no registry serves. Only what the mod calls.
package net.neoforged.fml.common;

public @interface Mod {}
