// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;

/** The live upgrade slots of a storage, written through to its saved upgrade data. */
public class UpgradeHandler {
    private final ContainerContents.UpgradeData upgradeData;

    public UpgradeHandler(ContainerContents.UpgradeData upgradeData, int slots) {
        this.upgradeData = upgradeData;
        while (upgradeData.stacks().size() < slots) upgradeData.stacks().add(ItemStack.EMPTY);
    }

    /** The saved data this handler reads (the mod's storage mixins add this member). */
    public Object inventoryIdentity() {
        return upgradeData;
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        upgradeData.stacks().set(slot, stack);
    }
}
