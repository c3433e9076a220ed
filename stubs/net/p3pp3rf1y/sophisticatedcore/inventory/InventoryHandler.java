// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import net.minecraft.world.item.ItemStack;

/** The live slots of a storage, read and written through to its saved inventory data. */
public class InventoryHandler {
    private final ContainerContents.InventoryData data;
    private final InventoryPartitioner partitioner;

    public InventoryHandler(ContainerContents contents, int slots) {
        this.data = contents.inventory();
        while (data.stacks().size() < slots) data.stacks().add(ItemStack.EMPTY);
        this.partitioner = new InventoryPartitioner(contents.partitioner());
    }

    /** The saved data this handler reads (the mod's storage mixins add this member). */
    public Object inventoryIdentity() {
        return data;
    }

    public int size() {
        return data.stacks().size();
    }

    public InventoryPartitioner getInventoryPartitioner() {
        return partitioner;
    }

    /** Sets a slot without the checks and notifications a player's edit goes through. */
    public void setStackInSlotInternal(int slot, ItemStack stack) {
        data.stacks().set(slot, stack);
    }
}
