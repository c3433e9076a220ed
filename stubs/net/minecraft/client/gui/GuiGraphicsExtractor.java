// Stand-in for Minecraft: net.minecraft.client.gui.GuiGraphicsExtractor, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {}
