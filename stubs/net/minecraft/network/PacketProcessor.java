// Stand-in for Minecraft: net.minecraft.network.PacketProcessor, which no registry serves. Only what the mod calls.
package net.minecraft.network;

public class PacketProcessor {}
