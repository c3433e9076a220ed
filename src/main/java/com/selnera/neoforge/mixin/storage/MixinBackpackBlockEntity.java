/*
 * Publishes a placed backpack's inventory and upgrade handlers as tracked sources, and its
 * inventory handler for stored-item visits. Linked storage endpoints publish nothing. The handlers
 * published last are remembered so that refreshInventorySources can detect a layout change: either
 * the backpack became an endpoint while sources were published, or either handler was replaced by
 * a different instance.
 */
package com.selnera.neoforge.mixin.storage;

import com.selnera.interfaces.StoredItems;
import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.TrackedStorage;

import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointStackState;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackLifecycle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/** Publishes a placed backpack's inventory and upgrade handlers. */
@Mixin(value = BackpackBlockEntity.class, remap = false, priority = 500)
public abstract class MixinBackpackBlockEntity implements StoredItems, TrackedStorage {
    @Shadow private IBackpackWrapper backpackWrapper;

    /**
     * These hold the handlers from the last inventorySources call. Both are null when nothing was
     * published, and refresh compares them by reference.
     */
    @Unique private Object hbm$inventory;
    @Unique private Object hbm$upgrades;

    @Override public void inventorySources(Consumer<Object> sources) {
        // Resetting first means an endpoint leaves both fields null, so a later refresh sees
        // nothing published.
        hbm$inventory = hbm$upgrades = null;
        // Linked storage endpoints publish no sources.
        if (LinkedStorageStackLifecycle.classifyEndpoint(backpackWrapper.getBackpack()) == LinkedStorageEndpointStackState.ENDPOINT) return;
        hbm$inventory = backpackWrapper.getInventoryHandler();
        hbm$upgrades = backpackWrapper.getUpgradeHandler();
        sources.accept(hbm$inventory);
        sources.accept(hbm$upgrades);
    }

    @Override public void refreshInventorySources() {
        // Becoming an endpoint, or swapping either handler, changes the published layout.
        if (LinkedStorageStackLifecycle.classifyEndpoint(backpackWrapper.getBackpack()) == LinkedStorageEndpointStackState.ENDPOINT) {
            // If sources were published and the backpack has since become an endpoint, the change
            // is reported. An endpoint that never published anything reports nothing.
            if (hbm$inventory != null) InventoryChanges.storageLayoutChanged((BlockEntity) (Object) this);
            return;
        }
        // This compares references, so a handler rebuilt as a new object counts as a change even
        // if its contents are equal.
        if (hbm$inventory != backpackWrapper.getInventoryHandler()
                || hbm$upgrades != backpackWrapper.getUpgradeHandler()) {
            InventoryChanges.storageLayoutChanged((BlockEntity) (Object) this);
        }
    }

    @Override public void visitStoredItems(StoredItems.Visitor saved) {
        // Endpoints contribute no stored items. Otherwise only the inventory handler is visited,
        // not the upgrades.
        if (LinkedStorageStackLifecycle.classifyEndpoint(backpackWrapper.getBackpack()) == LinkedStorageEndpointStackState.ENDPOINT) return;
        saved.visit(backpackWrapper.getInventoryHandler());
    }
}
