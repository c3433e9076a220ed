// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundBossEventPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

public class ClientboundBossEventPacket {}
