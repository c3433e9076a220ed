// Stand-in for AE2: appeng.menu.slot.AppEngSlot, which no registry serves. Only what the mod calls.
package appeng.menu.slot;

import appeng.api.inventories.InternalInventory;

import net.minecraft.world.inventory.Slot;

/** A menu slot over one slot of a machine's own inventory. */
public class AppEngSlot extends Slot {
    private final InternalInventory inventory;

    public AppEngSlot(InternalInventory inventory, int invSlot) {
        super(inventory.toContainer(), invSlot, 0, 0);
        this.inventory = inventory;
    }

    public InternalInventory getInventory() {
        return inventory;
    }
}
