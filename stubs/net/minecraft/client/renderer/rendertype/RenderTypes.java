// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.RenderTypes, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {}
