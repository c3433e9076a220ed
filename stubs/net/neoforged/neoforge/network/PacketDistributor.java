// Stand-in for NeoForge: net.neoforged.neoforge.network.PacketDistributor, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network;

public class PacketDistributor {}
