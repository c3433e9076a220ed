// Stand-in for Minecraft: net.minecraft.world.item.component.ItemContainerContents, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.item.ItemStackTemplate;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    public final List<Optional<ItemStackTemplate>> items;

    public ItemContainerContents(List<Optional<ItemStackTemplate>> items) { this.items = items; }

    public Iterable<ItemStackTemplate> nonEmptyItems() { return items.stream().flatMap(Optional::stream).toList(); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemContainerContents other && items.equals(other.items); }

    @Override
    public int hashCode() { return items.hashCode(); }
}
