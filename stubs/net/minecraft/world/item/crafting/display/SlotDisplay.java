// Stand-in for Minecraft: net.minecraft.world.item.crafting.display.SlotDisplay, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Unlike Minecraft's, declares no resolve or type methods, so these records only carry data.
 */
public interface SlotDisplay {
    final class Empty implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();

        private Empty() {}
    }

    record ItemSlotDisplay(Holder<Item> item) implements SlotDisplay {
        public ItemSlotDisplay(Item item) { this(item.builtInRegistryHolder()); }
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {}

    record TagSlotDisplay(TagKey<Item> tag) implements SlotDisplay {}

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {}
}
