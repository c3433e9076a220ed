// Stand-in for Minecraft: net.minecraft.world.item.component.ItemContainerContents, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.ItemStackTemplate;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    public static final Codec<ItemContainerContents> CODEC = Slot.CODEC.listOf().xmap(ItemContainerContents::fromSlots, ItemContainerContents::asSlots);

    public final List<Optional<ItemStackTemplate>> items;

    public ItemContainerContents(List<Optional<ItemStackTemplate>> items) { this.items = items; }

    public Iterable<ItemStackTemplate> nonEmptyItems() { return items.stream().flatMap(Optional::stream).toList(); }

    private static ItemContainerContents fromSlots(List<Slot> slots) {
        List<Optional<ItemStackTemplate>> items = new ArrayList<>();
        for (Slot slot : slots) {
            while (items.size() <= slot.index()) items.add(Optional.empty());
            items.set(slot.index(), Optional.of(slot.item()));
        }
        return items.isEmpty() ? EMPTY : new ItemContainerContents(items);
    }

    private List<Slot> asSlots() {
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int index = i;
            items.get(i).ifPresent(item -> slots.add(new Slot(index, item)));
        }
        return slots;
    }

    private record Slot(int index, ItemStackTemplate item) {
        /**
         * The slot accepts any int here, where the game limits it to 0 through 255; a negative
         * slot makes fromSlots throw at items.set.
         */
        static final Codec<Slot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("slot").forGetter(Slot::index),
                ItemStackTemplate.CODEC.fieldOf("item").forGetter(Slot::item)
        ).apply(i, Slot::new));
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemContainerContents other && items.equals(other.items); }

    @Override
    public int hashCode() { return items.hashCode(); }
}
