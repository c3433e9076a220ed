// Stand-in for Minecraft: net.minecraft.world.item.component.BundleContents, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStackTemplate;

public record BundleContents(List<ItemStackTemplate> items, int selectedItem) {
    public int getSelectedItemIndex() { return selectedItem; }
}
