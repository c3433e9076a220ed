// Stand-in for Minecraft: net.minecraft.client.renderer.ViewArea, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class ViewArea {}
