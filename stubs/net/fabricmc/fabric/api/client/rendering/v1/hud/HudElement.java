// Stand-in for Fabric: net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement, which no registry serves. Only what the library calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

/** A part of the HUD, drawn each frame. */
@FunctionalInterface
public interface HudElement {
    void render(GuiGraphics graphics, DeltaTracker tickCounter);
}
