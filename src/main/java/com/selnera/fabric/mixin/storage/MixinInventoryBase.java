package com.selnera.fabric.mixin.storage;

import com.selnera.inventory.ListSlotSource;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

import reborncore.api.items.InventoryBase;

/** {@link ListSlotSource} backed by the stack list of a Reborn Core inventory. */
@Mixin(value = InventoryBase.class, priority = 500, remap = false)
public abstract class MixinInventoryBase implements ListSlotSource {

    @Override
    public boolean replaceStoredItem(int slot, ItemStack expected, ItemStack replacement) {
        // Refused when the slot no longer holds the exact expected stack object.
        if (storedItem(slot) != expected) return false;
        inventorySlotList().set(slot, replacement);
        return true;
    }
}
