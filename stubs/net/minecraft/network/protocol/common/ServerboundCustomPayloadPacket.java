// Stand-in for Minecraft: net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.common;

public class ServerboundCustomPayloadPacket {}
