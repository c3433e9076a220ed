// Stand-in for Minecraft: net.minecraft.client.gui.Font, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui;

public class Font {
    public static class DisplayMode {}
}
