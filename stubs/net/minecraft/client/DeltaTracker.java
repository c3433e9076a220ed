// Stand-in for Minecraft: net.minecraft.client.DeltaTracker, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public class DeltaTracker {}
