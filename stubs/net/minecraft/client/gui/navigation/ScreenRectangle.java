// Stand-in for Minecraft: net.minecraft.client.gui.navigation.ScreenRectangle, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.navigation;

public class ScreenRectangle {}
