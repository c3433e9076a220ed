// Stand-in for Minecraft: net.minecraft.client.gui.screens.TitleScreen, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.screens;

public class TitleScreen {}
