// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientLevel, which no registry serves. Only what the mod calls.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
