// Stand-in for Minecraft: net.minecraft.client.renderer.texture.OverlayTexture, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {}
