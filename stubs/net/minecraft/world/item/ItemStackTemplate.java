// Stand-in for Minecraft: net.minecraft.world.item.ItemStackTemplate, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import org.jspecify.annotations.Nullable;

public record ItemStackTemplate(Holder<Item> item, int count, DataComponentPatch components) implements ItemInstance {
    public ItemStackTemplate(Item item) { this(item.builtInRegistryHolder(), 1, DataComponentPatch.EMPTY); }

    public ItemStackTemplate(Item item, int count) { this(item.builtInRegistryHolder(), count, DataComponentPatch.EMPTY); }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack has no template");
        return new ItemStackTemplate(stack.typeHolder(), stack.getCount(), stack.getComponentsPatch());
    }

    public ItemStack create() { return new ItemStack(item, count, components); }

    public ItemStackTemplate withCount(int count) {
        return count == this.count ? this : new ItemStackTemplate(item, count, components);
    }

    @Override
    public Holder<Item> typeHolder() { return item; }

    @Override
    public <T> @Nullable T get(DataComponentType<? extends T> type) { return create().get(type); }
}
