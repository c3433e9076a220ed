/*
 * Exposes the large arc furnace to AE2 as an OwnedMEStorage, delegating every call to a Live store
 * held by the machine's PhysicalOwner. Item keys are inserted through the furnace's input
 * distribution and extracted through its requested-item collection. Any other key type gets 0.
 * Listing goes through AE2StorageQueries.add, so several views of the same furnace can be counted
 * against one owner.
 */
package com.selnera.integration.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ArcFurnaceMEInventory implements OwnedMEStorage {
    private final PhysicalOwner owner;

    public ArcFurnaceMEInventory(TileEntityMachineArcFurnaceLarge machine) {
        // Obtains the PhysicalOwner for this machine, passing Live::new as the way to build its
        // store from the block entity.
        owner = PhysicalOwner.of(machine, Live::new);
    }

    @Override
    public PhysicalOwner physicalOwner() {
        return owner;
    }

    @Override
    public long insertPhysical(AEKey what, long amount, Actionable mode, IActionSource source) {
        assert amount >= 0L;
        // The Actionable mode is reduced to a modulate flag, with SIMULATE mapping to false.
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

    @Override
    public int getEstimatedStackCount() {
        return 23;
    }

    public Component getDescription() {
        return owner.store.description();
    }

    private static final class Live extends PhysicalOwner.Store {
        private final TileEntityMachineArcFurnaceLarge machine;

        Live(BlockEntity be) {
            // The block entity must be a large arc furnace, or the cast throws ClassCastException.
            machine = (TileEntityMachineArcFurnaceLarge) be;
        }

        @Override
        long insert(AEKey what, long amount, boolean modulate) {
            return what instanceof AEItemKey item
                    ? machine.distributeInput(item.getReadOnlyStack(), amount, modulate)
                    : 0;
        }

        @Override
        long extract(AEKey what, long amount, boolean modulate) {
            return what instanceof AEItemKey item
                    ? machine.collectRequested(item.getReadOnlyStack(), amount, modulate)
                    : 0;
        }

        @Override
        void list(OwnedMEStorage view, KeyCounter out) {
            // Slots 0 through 24 inclusive are listed. Each non-empty slot is added separately
            // with its count, so AE2StorageQueries.add sees repeated keys as a running total.
            for (int slot = 0; slot <= 24; slot++) {
                var stack = machine.getAvailableItemFromSlot(slot);
                if (!stack.isEmpty()) {
                    AE2StorageQueries.add(view, out, AEItemKey.of(stack), stack.getCount());
                }
            }
        }

        @Override
        Component description() {
            return machine.getDisplayName();
        }
    }
}
