// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.LayeringTransform, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

public class LayeringTransform {}
