// Stand-in for Minecraft: net.minecraft.core.registries.codec.RegistryCodecs, which no registry serves. Only what the mod calls.
package net.minecraft.core.registries.codec;

public class RegistryCodecs {}
