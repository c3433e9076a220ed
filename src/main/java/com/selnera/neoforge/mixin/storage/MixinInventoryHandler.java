package com.selnera.neoforge.mixin.storage;

import com.selnera.interfaces.StoredItemSlots;
import com.selnera.inventory.InventoryAlias;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** The live slots of a Sophisticated storage as stored item slots, identified by the saved data they read. */
@Mixin(value = InventoryHandler.class, priority = 500, remap = false)
public abstract class MixinInventoryHandler implements StoredItemSlots, InventoryAlias {
    @Shadow
    @Final
    private ContainerContents.InventoryData data;

    @Shadow
    public abstract int size();

    @Shadow
    public abstract void setStackInSlotInternal(int slot, ItemStack stack);

    /** Handlers over the same saved data count as one inventory. */
    @Override
    public Object inventoryIdentity() {
        return this.data;
    }

    @Override
    public int storedSlotCount() {
        return this.size();
    }

    @Override
    public ItemStack storedItem(int slot) {
        return this.data.stacks().get(slot);
    }

    @Override
    public boolean replaceStoredItem(int slot, ItemStack expected, ItemStack replacement) {
        // Refused when the slot no longer holds the exact expected stack object.
        if (this.data.stacks().get(slot) != expected) return false;
        this.setStackInSlotInternal(slot, replacement);
        return true;
    }
}
