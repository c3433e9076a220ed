/*
 * Lets a Sophisticated Storage block entity report its inventory and upgrade handlers as sources.
 * It also detects when the wrapper has swapped either one out. inventorySources records the
 * handler objects it hands out, and refreshInventorySources compares them by identity. A mismatch
 * reports a storage layout change.
 */
package com.selnera.neoforge.mixin.storage;

import com.selnera.interfaces.StoredItems;
import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.TrackedStorage;

import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = StorageBlockEntity.class, priority = 500, remap = false)
public abstract class MixinStorageBlockEntity implements StoredItems, TrackedStorage {
    @Shadow
    @Final
    private StorageWrapper storageWrapper;

    /**
     * This stays null until inventorySources runs, so a refresh before that call compares against
     * null.
     */
    @Unique
    private Object hbm$inventory;

    @Unique
    private Object hbm$upgrades;

    @Override
    public void inventorySources(Consumer<Object> sources) {
        this.hbm$inventory = this.storageWrapper.getInventoryHandler();
        this.hbm$upgrades = this.storageWrapper.getUpgradeHandler();
        sources.accept(this.hbm$inventory);
        sources.accept(this.hbm$upgrades);
    }

    @Override
    public void refreshInventorySources() {
        // The comparison is by reference. A new handler object counts as a change even when its
        // contents are the same.
        if (this.hbm$inventory != this.storageWrapper.getInventoryHandler() ||
                this.hbm$upgrades != this.storageWrapper.getUpgradeHandler()) {
            InventoryChanges.storageLayoutChanged((BlockEntity) (Object) this);
        }
    }

    @Override
    public void visitStoredItems(Visitor visitor) {
        // Only the main inventory is visited, and upgrade items are left out.
        visitor.visit(this.storageWrapper.getInventoryHandler());
    }
}
