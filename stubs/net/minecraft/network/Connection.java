// Stand-in for Minecraft: net.minecraft.network.Connection, which no registry serves. Only what the mod calls.
package net.minecraft.network;

public class Connection {}
