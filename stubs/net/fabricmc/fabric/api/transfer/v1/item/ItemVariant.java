// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.item.ItemVariant, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.impl.transfer.item.ItemVariantImpl;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An item with its component patch, without a count; blank for no item. */
public interface ItemVariant {
    static ItemVariant blank() {
        return ItemVariantImpl.BLANK;
    }

    static ItemVariant of(ItemStack stack) {
        return ItemVariantImpl.of(stack);
    }

    static ItemVariant of(ItemLike item) {
        return of(new ItemStack(item));
    }

    boolean isBlank();

    Item getItem();

    DataComponentPatch getComponents();

    boolean matches(ItemStack stack);

    ItemStack toStack(int count);

    default ItemStack toStack() {
        return toStack(1);
    }
}
