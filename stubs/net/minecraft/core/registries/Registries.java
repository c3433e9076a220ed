// Stand-in for Minecraft: net.minecraft.core.registries.Registries, which no registry serves. Only what the mod calls.
package net.minecraft.core.registries;

public class Registries {}
