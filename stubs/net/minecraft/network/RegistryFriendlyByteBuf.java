// Stand-in for Minecraft: net.minecraft.network.RegistryFriendlyByteBuf, which no registry serves. Only what the mod calls.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {}
