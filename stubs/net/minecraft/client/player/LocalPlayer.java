// Stand-in for Minecraft: net.minecraft.client.player.LocalPlayer, which no registry serves. Only what the mod calls.
package net.minecraft.client.player;

public class LocalPlayer {}
