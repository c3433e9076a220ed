// Stand-in for Minecraft: net.minecraft.resources.RegistryLoadTask, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

public class RegistryLoadTask {}
