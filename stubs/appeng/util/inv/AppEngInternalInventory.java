// Stand-in for AE2: appeng.util.inv.AppEngInternalInventory, which no registry serves. Only what the mod calls.
package appeng.util.inv;

import appeng.api.inventories.InternalInventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A fixed number of slots held in a list. */
public class AppEngInternalInventory implements InternalInventory {
    private NonNullList<ItemStack> stacks;
    private boolean inTransactionalCode;

    public AppEngInternalInventory(int size) {
        stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int size() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public void setItemDirect(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    /** The list the slots live in (the mod's storage mixins add this member). */
    public NonNullList<ItemStack> inventorySlotList() {
        return stacks;
    }

    /** Puts the slots into another list (the mod's storage mixins add this member). */
    public void inventorySlotList(NonNullList<ItemStack> stacks) {
        this.stacks = stacks;
    }
}
