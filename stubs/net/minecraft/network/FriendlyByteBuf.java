// Stand-in for Minecraft: net.minecraft.network.FriendlyByteBuf, which no registry serves. Only what the mod calls.
package net.minecraft.network;

public class FriendlyByteBuf {}
