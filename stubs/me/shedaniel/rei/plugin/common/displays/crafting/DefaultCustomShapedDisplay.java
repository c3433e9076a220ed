// Stand-in for REI: me.shedaniel.rei.plugin.common.displays.crafting.DefaultCustomShapedDisplay, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.plugin.common.displays.crafting;

import java.util.List;
import java.util.Optional;

import me.shedaniel.rei.api.common.entry.EntryIngredient;

import net.minecraft.resources.Identifier;

/** A shaped crafting display with its own grid size; inputs are row-major. */
public class DefaultCustomShapedDisplay extends DefaultCraftingDisplay {
    private final int width;
    private final int height;

    public DefaultCustomShapedDisplay(List<EntryIngredient> inputs, List<EntryIngredient> outputs, Optional<Identifier> location, int width, int height) {
        super(inputs, outputs, location);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
