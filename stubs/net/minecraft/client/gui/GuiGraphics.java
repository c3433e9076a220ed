// Stand-in for Minecraft: net.minecraft.client.gui.GuiGraphics, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui;

public class GuiGraphics {}
