// Stand-in for Minecraft: net.minecraft.world.item.ItemInstance, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import org.jspecify.annotations.Nullable;

public interface ItemInstance {
    Holder<Item> typeHolder();

    int count();

    <T> @Nullable T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    default Item getItem() { return typeHolder().value(); }

    default boolean is(Item item) { return getItem() == item; }

    default int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
}
