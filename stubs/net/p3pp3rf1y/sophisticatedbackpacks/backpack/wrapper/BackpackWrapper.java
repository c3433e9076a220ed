// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/** A backpack stack's view onto its saved contents; the handlers are built on first use. */
public class BackpackWrapper implements IBackpackWrapper {
    private final ItemStack backpack;
    private final SettingsHandler settingsHandler = new SettingsHandler();
    private int inventorySlots;
    private int upgradeSlots;
    private InventoryHandler inventoryHandler;
    private UpgradeHandler upgradeHandler;

    public BackpackWrapper(ItemStack backpack) {
        this.backpack = backpack;
    }

    /** A wrapper of its own, not shared through the wrapper cache. */
    public static IBackpackWrapper fromStackNoUuidCache(ItemStack stack) {
        return new BackpackWrapper(stack);
    }

    private ContainerContents contents() {
        UUID id = backpack.get(ModCoreDataComponents.STORAGE_UUID.get());
        return id == null ? new ContainerContents() : BackpackStorage.get().getOrCreateBackpackContents(id);
    }

    @Override
    public ItemStack getBackpack() {
        return backpack;
    }

    @Override
    public void setSlotNumbers(int inventorySlots, int upgradeSlots) {
        this.inventorySlots = inventorySlots;
        this.upgradeSlots = upgradeSlots;
        inventoryHandler = null;
        upgradeHandler = null;
    }

    @Override
    public InventoryHandler getInventoryHandler() {
        if (inventoryHandler == null) inventoryHandler = new InventoryHandler(contents(), inventorySlots);
        return inventoryHandler;
    }

    @Override
    public UpgradeHandler getUpgradeHandler() {
        if (upgradeHandler == null) upgradeHandler = new UpgradeHandler(contents().upgrades(), upgradeSlots);
        return upgradeHandler;
    }

    @Override
    public SettingsHandler getSettingsHandler() {
        return settingsHandler;
    }
}
