// Stand-in for Minecraft: net.minecraft.client.gui.screens.Overlay, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
    public boolean isPauseScreen() {
        return true;
    }
}
