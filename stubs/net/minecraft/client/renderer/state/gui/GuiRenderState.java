// Stand-in for Minecraft: net.minecraft.client.renderer.state.gui.GuiRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiRenderState {
    private final List<GuiElementRenderState> elements = new ArrayList<>();

    public void addGuiElement(GuiElementRenderState element) {
        this.elements.add(element);
    }

    public List<GuiElementRenderState> elements() {
        return this.elements;
    }

    public void reset() {
        this.elements.clear();
    }
}
