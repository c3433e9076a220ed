// Stand-in for Minecraft: net.minecraft.resources.RegistryOps, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

public class RegistryOps<T> {}
