// Stand-in for Minecraft: net.minecraft.world.item.ItemInstance, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponents;

public interface ItemInstance extends TypedInstance<Item>, DataComponentGetter {
    @Override
    Holder<Item> typeHolder();

    int count();

    default Item getItem() { return typeHolder().value(); }

    default boolean has(net.minecraft.core.component.DataComponentType<?> type) { return get(type) != null; }

    default int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
}
