// Stand-in for Minecraft: net.minecraft.world.item.component.ChargedProjectiles, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStackTemplate;

public record ChargedProjectiles(List<ItemStackTemplate> items) {
    public boolean isEmpty() { return items.isEmpty(); }
}
