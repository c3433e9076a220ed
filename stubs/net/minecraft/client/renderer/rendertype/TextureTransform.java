// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.TextureTransform, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

public class TextureTransform {}
