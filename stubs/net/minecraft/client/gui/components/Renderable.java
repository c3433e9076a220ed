// Stand-in for Minecraft: net.minecraft.client.gui.components.Renderable, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.components;

public class Renderable {}
