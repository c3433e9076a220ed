// Stand-in for Minecraft: net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.configuration;

public class ServerConfigurationPacketListener {}
