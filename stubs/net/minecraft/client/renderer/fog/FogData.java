// Stand-in for Minecraft: net.minecraft.client.renderer.fog.FogData, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.fog;

public class FogData {}
