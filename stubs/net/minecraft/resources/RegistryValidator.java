// Stand-in for Minecraft: net.minecraft.resources.RegistryValidator, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

public class RegistryValidator<T> {}
