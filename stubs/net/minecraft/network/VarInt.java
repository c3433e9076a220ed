// Stand-in for Minecraft: net.minecraft.network.VarInt, which no registry serves. Only what the mod calls.
package net.minecraft.network;

public class VarInt {}
