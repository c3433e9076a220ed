// Stand-in for Minecraft: net.minecraft.network.protocol.PacketFlow, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol;

public class PacketFlow {}
