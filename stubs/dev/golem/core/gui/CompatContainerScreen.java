// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.CompatContainerScreen, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A container screen with the same hooks on every host: own tooltips, clicks, keys and scrolling, tried before the host's. */
public abstract class CompatContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    protected CompatContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(menu, playerInventory, title);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        extractOwnTooltip(graphics, mouseX, mouseY);
    }

    /** Tooltips of the screen's own areas, drawn after the slot tooltip. */
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {}

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return mouseClicked(new MouseInput(event), doubleClick) || super.mouseClicked(event, doubleClick);
    }

    /** True when the click was handled here. */
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return keyPressed(new KeyInput(event)) || super.keyPressed(event);
    }

    /** True when the key was handled here. */
    protected boolean keyPressed(KeyInput event) {
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return mouseScrolledCompat(mouseX, mouseY, scrollX, scrollY) || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** True when the scroll was handled here. */
    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
