// Stand-in for Minecraft: net.minecraft.client.gui.Hud, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui;

public class Hud {
    private long guiTicks;

    public long getGuiTicks() {
        return this.guiTicks;
    }

    public void tick() {
        this.guiTicks++;
    }
}
