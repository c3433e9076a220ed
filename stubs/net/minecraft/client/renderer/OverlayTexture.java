// Stand-in for Minecraft: net.minecraft.client.renderer.OverlayTexture, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class OverlayTexture {}
