// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.ViewerCategory, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** How a viewer shows the recipes of one {@link ViewerType}: a titled panel of a fixed size. */
public abstract class ViewerCategory<T> {

    private final ViewerType<T> type;
    private final Component title;
    private final ItemStack icon;
    private final int width;
    private final int height;

    protected ViewerCategory(ViewerType<T> type, Component title, ItemStack icon, int width, int height) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.width = width;
        this.height = height;
    }

    public ViewerType<T> type() { return type; }

    public Component title() { return title; }

    public ItemStack icon() { return icon; }

    public int width() { return width; }

    public int height() { return height; }

    /** Lays out the recipe's slots. */
    public abstract void setRecipe(SlotLayout builder, T recipe);

    /** Draws the panel behind the slots. */
    public void draw(T recipe, GuiGraphicsExtractor g, double mouseX, double mouseY) {}
}
