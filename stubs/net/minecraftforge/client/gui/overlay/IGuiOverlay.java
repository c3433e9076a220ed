// Stand-in for Forge: net.minecraftforge.client.gui.overlay.IGuiOverlay, which no registry serves. Only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

/** One overlay of the in-game HUD. */
@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight);
}
