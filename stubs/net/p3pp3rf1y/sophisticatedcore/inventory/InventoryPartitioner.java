// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.inventory.InventoryPartitioner, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import net.p3pp3rf1y.sophisticatedcore.upgrades.infinity.InfinityInventoryPart;

/** Finds the part a slot lies in. */
public class InventoryPartitioner {
    private final ContainerContents.PartitionerData data;

    public InventoryPartitioner(ContainerContents.PartitionerData data) {
        this.data = data;
    }

    public IInventoryPartHandler getPartBySlot(int slot) {
        int part = -1;
        for (int i = 0; i < data.baseIndexes().length; i++) if (data.baseIndexes()[i] <= slot) part = i;
        return part >= 0 && InfinityInventoryPart.NAME.equals(data.partNames().get(part)) ? new InfinityInventoryPart() : IInventoryPartHandler.EMPTY;
    }
}
