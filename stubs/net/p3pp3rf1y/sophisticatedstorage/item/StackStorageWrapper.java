// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.item.StackStorageWrapper, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.item;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper;

/** The view of a storage item stack onto the contents it carries. */
public class StackStorageWrapper extends StorageWrapper {
    protected final ItemStack stack;
    protected UUID contentsUuid;

    public StackStorageWrapper(ItemStack stack) {
        this.stack = stack;
        this.contentsUuid = stack.get(ModCoreDataComponents.STORAGE_UUID.get());
    }

    @Override
    public ContainerContents getContents() {
        return contentsUuid == null ? new ContainerContents() : ItemContentsStorage.get().getOrCreateContents(contentsUuid);
    }

    @Override
    public int getDefaultNumberOfInventorySlots() {
        return 27;
    }

    @Override
    public int getDefaultNumberOfUpgradeSlots() {
        return 1;
    }
}
