// Stand-in for Minecraft: net.minecraft.client.Screenshot, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public class Screenshot {}
