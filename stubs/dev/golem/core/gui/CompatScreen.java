// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.CompatScreen, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** A screen with the same hooks on every host: background, foreground, clicks, keys and scrolling, tried before the host's. */
public abstract class CompatScreen extends Screen {
    /** The edit box typed characters go to, if any. */
    protected @Nullable EditBox focusedEditBoxForInput;

    protected CompatScreen(Component title) {
        super(title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        extractBackgroundCompat(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        extractForegroundCompat(graphics, mouseX, mouseY, partialTick);
    }

    /** Drawn below the widgets. */
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    /** Drawn above the widgets. */
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return mouseClickedCompat(new MouseInput(event), doubleClick) || super.mouseClicked(event, doubleClick);
    }

    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return mouseReleasedCompat(new MouseInput(event)) || super.mouseReleased(event);
    }

    protected boolean mouseReleasedCompat(MouseInput event) {
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return mouseScrolledCompat(mouseX, mouseY, scrollX, scrollY) || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return keyPressedCompat(new KeyInput(event)) || super.keyPressed(event);
    }

    protected boolean keyPressedCompat(KeyInput event) {
        return false;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        EditBox box = focusedEditBoxForInput;
        if (box == null) return super.charTyped(event);
        if (!box.isFocused()) setFocused(box);
        return box.charTyped(event);
    }
}
