// Stand-in for Minecraft: net.minecraft.client.Minecraft, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public class Minecraft {}
