/*
 * Exposes a mass storage block to AE2 as an OwnedMEStorage that holds only the item type in the
 * machine's slot 1. The Live store, held by the machine's PhysicalOwner, refuses any other key
 * with 0. It converts the machine's add and remove results into accepted and extracted amounts.
 * isPreferredStorageFor reports whether a key matches that item.
 */
package com.selnera.integration.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MassStorageMEInventory implements OwnedMEStorage {
    private final PhysicalOwner owner;

    public MassStorageMEInventory(TileEntityMassStorage machine) {
        owner = PhysicalOwner.of(machine, Live::new);
    }

    @Override
    public PhysicalOwner physicalOwner() {
        return owner;
    }

    public boolean isPreferredStorageFor(AEKey what, IActionSource source) {
        return owner.store.preferred(what);
    }

    @Override
    public long insertPhysical(AEKey what, long amount, Actionable mode, IActionSource source) {
        assert amount >= 0L;
        return owner.store.insert(what, amount, mode == Actionable.MODULATE);
    }

    @Override
    public long extractPhysical(AEKey what, long amount, Actionable mode, IActionSource source) {
        assert amount >= 0L;
        return owner.store.extract(what, amount, mode == Actionable.MODULATE);
    }

    @Override
    public void listPhysical(KeyCounter out) {
        owner.store.list(this, out);
    }

    public Component getDescription() {
        return owner.store.description();
    }

    private static final class Live extends PhysicalOwner.Store {
        private final TileEntityMassStorage machine;

        Live(BlockEntity be) {
            machine = (TileEntityMassStorage) be;
        }

        @Override
        boolean preferred(AEKey what) {
            // AEItemKey.matches compares the key with the stack in slot 1; insert and extract both
            // depend on this check.
            return AEItemKey.matches(what, machine.getItem(1));
        }

        @Override
        long insert(AEKey what, long amount, boolean modulate) {
            if (!preferred(what)) {
                return 0;
            }
            // addStock's result is read as the amount left over, so the difference is what was
            // accepted. Example: inserting 100 with 30 left over returns 70.
            return amount - machine.addStock(amount, modulate);
        }

        @Override
        long extract(AEKey what, long amount, boolean modulate) {
            if (!preferred(what)) {
                return 0;
            }
            // removeStock's result is read as the unmet part of the request. Example: asking for
            // 100 with 40 unmet returns 60.
            return amount - machine.removeStock(amount, modulate);
        }

        @Override
        void list(OwnedMEStorage view, KeyCounter out) {
            // The whole stock is reported as one entry under the slot-1 item's key, and only when
            // it is positive.
            long amount = machine.getTotalStock();
            if (amount > 0) {
                AE2StorageQueries.add(view, out, AEItemKey.of(machine.getItem(1)), amount);
            }
        }

        @Override
        Component description() {
            return machine.getDisplayName();
        }
    }
}
