// Stand-in for Minecraft: net.minecraft.client.gui.screens.MenuScreens, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.screens;

public class MenuScreens {
    public static class ScreenConstructor<T, U> {}
}
