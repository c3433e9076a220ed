// Stand-in for Fabric: net.fabricmc.fabric.impl.transfer.item.ItemVariantImpl, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.impl.transfer.item;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The {@link ItemVariant}, kept as a one-item stack. */
public final class ItemVariantImpl implements ItemVariant {
    public static final ItemVariant BLANK = new ItemVariantImpl(ItemStack.EMPTY);

    private final ItemStack prototype;

    private ItemVariantImpl(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static ItemVariant of(ItemStack stack) {
        return stack.isEmpty() ? BLANK : new ItemVariantImpl(stack.copyWithCount(1));
    }

    @Override
    public boolean isBlank() {
        return prototype.isEmpty();
    }

    @Override
    public Item getItem() {
        return prototype.getItem();
    }

    @Override
    public DataComponentPatch getComponents() {
        return prototype.getComponentsPatch();
    }

    @Override
    public boolean matches(ItemStack stack) {
        return isBlank() ? stack.isEmpty() : ItemStack.isSameItemSameComponents(prototype, stack);
    }

    @Override
    public ItemStack toStack(int count) {
        return isBlank() ? ItemStack.EMPTY : prototype.copyWithCount(count);
    }

    public int getMaxStackSize() {
        return prototype.getMaxStackSize();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemVariantImpl other && (isBlank() ? other.isBlank() : matches(other.prototype));
    }

    @Override
    public int hashCode() {
        // Hashes the item alone, so variants of one item with different components share a hash;
        // Fabric's hash also covers the components.
        return isBlank() ? 0 : getItem().hashCode();
    }

    @Override
    public String toString() {
        return isBlank() ? "ItemVariant[blank]" : "ItemVariant[" + getItem() + "]";
    }
}
