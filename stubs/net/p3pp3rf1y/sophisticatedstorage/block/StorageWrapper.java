// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/** A storage's view onto its contents; the handlers are built on first use, sized by the slot numbers or else the defaults. */
public abstract class StorageWrapper implements IStorageWrapper {
    protected int numberOfInventorySlots;
    protected int numberOfUpgradeSlots;
    private final SettingsHandler settingsHandler = new SettingsHandler();
    private InventoryHandler inventoryHandler;
    private UpgradeHandler upgradeHandler;

    public abstract ContainerContents getContents();

    public abstract int getDefaultNumberOfInventorySlots();

    public abstract int getDefaultNumberOfUpgradeSlots();

    @Override
    public InventoryHandler getInventoryHandler() {
        if (inventoryHandler == null) {
            inventoryHandler = new InventoryHandler(getContents(), numberOfInventorySlots > 0 ? numberOfInventorySlots : getDefaultNumberOfInventorySlots());
        }
        return inventoryHandler;
    }

    @Override
    public UpgradeHandler getUpgradeHandler() {
        if (upgradeHandler == null) {
            upgradeHandler = new UpgradeHandler(getContents().upgrades(), numberOfUpgradeSlots > 0 ? numberOfUpgradeSlots : getDefaultNumberOfUpgradeSlots());
        }
        return upgradeHandler;
    }

    @Override
    public SettingsHandler getSettingsHandler() {
        return settingsHandler;
    }
}
