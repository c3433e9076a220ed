// Stand-in for Minecraft: net.minecraft.client.renderer.Rect2i, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class Rect2i {}
