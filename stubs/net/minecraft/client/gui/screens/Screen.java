// Stand-in for Minecraft: net.minecraft.client.gui.screens.Screen, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.screens;

public class Screen {}
