// Stand-in for AE2: appeng.blockentity.inventory.AppEngCellInventory, which no registry serves. Only what the mod calls.
package appeng.blockentity.inventory;

import appeng.api.inventories.InternalInventory;
import appeng.util.inv.AppEngInternalInventory;

import net.minecraft.world.item.ItemStack;

/** The cell slots of a drive or chest. */
public class AppEngCellInventory implements InternalInventory {
    private final AppEngInternalInventory inv;

    public AppEngCellInventory(int size) {
        inv = new AppEngInternalInventory(size);
    }

    @Override
    public int size() {
        return inv.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getStackInSlot(slot);
    }

    @Override
    public void setItemDirect(int slot, ItemStack stack) {
        inv.setItemDirect(slot, stack);
    }
}
