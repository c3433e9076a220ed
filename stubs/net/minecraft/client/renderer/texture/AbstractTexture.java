// Stand-in for Minecraft: net.minecraft.client.renderer.texture.AbstractTexture, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {}
