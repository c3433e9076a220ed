// Stand-in for Fabric: net.fabricmc.fabric.impl.transfer.item.ContainerStorageImpl, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.impl.transfer.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.transfer.v1.item.ContainerStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SnapshotParticipant;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The {@link ContainerStorage}: one journaled slot storage per container slot. */
public final class ContainerStorageImpl extends CombinedStorage<ItemVariant, SingleSlotStorage<ItemVariant>> implements ContainerStorage {
    private static final Map<Container, ContainerStorageImpl> WRAPPERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Container container;
    private final List<SingleSlotStorage<ItemVariant>> backing = new ArrayList<>();

    private ContainerStorageImpl(Container container) {
        super(new ArrayList<>());
        this.container = container;
    }

    public static ContainerStorage of(Container container, @Nullable Direction direction) {
        // Player inventories get the same wrapper as any other container here; Fabric gives them a
        // player-inventory storage of their own.
        ContainerStorageImpl storage = WRAPPERS.computeIfAbsent(container, ContainerStorageImpl::new);
        storage.resize();
        if (direction == null || !(container instanceof WorldlyContainer worldly)) {
            return storage;
        }
        return new SidedView(storage, worldly, direction);
    }

    private void resize() {
        while (backing.size() < container.getContainerSize()) {
            backing.add(new Slot(backing.size()));
        }
        parts = backing.subList(0, container.getContainerSize());
    }

    @Override
    public List<SingleSlotStorage<ItemVariant>> getSlots() {
        resize();
        return parts;
    }

    private final class Slot extends SnapshotParticipant<ItemStack> implements SingleSlotStorage<ItemVariant> {
        private final int index;

        Slot(int index) {
            this.index = index;
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (resource.isBlank() || maxAmount <= 0) return 0;
            ItemStack current = container.getItem(index);
            if (!current.isEmpty() && !resource.matches(current)) return 0;
            if (!container.canPlaceItem(index, resource.toStack((int) Math.min(maxAmount, Integer.MAX_VALUE)))) return 0;
            int limit = Math.min(container.getMaxStackSize(), resource.toStack().getMaxStackSize());
            int inserted = (int) Math.min(maxAmount, limit - current.getCount());
            if (inserted <= 0) return 0;
            updateSnapshots(transaction);
            container.setItem(index, resource.toStack(current.getCount() + inserted));
            return inserted;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (resource.isBlank() || maxAmount <= 0) return 0;
            ItemStack current = container.getItem(index);
            if (current.isEmpty() || !resource.matches(current)) return 0;
            int extracted = (int) Math.min(maxAmount, current.getCount());
            updateSnapshots(transaction);
            int left = current.getCount() - extracted;
            container.setItem(index, left > 0 ? resource.toStack(left) : ItemStack.EMPTY);
            return extracted;
        }

        @Override
        public boolean isResourceBlank() {
            return container.getItem(index).isEmpty();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(container.getItem(index));
        }

        @Override
        public long getAmount() {
            return container.getItem(index).getCount();
        }

        @Override
        public long getCapacity() {
            ItemStack current = container.getItem(index);
            return current.isEmpty() ? container.getMaxStackSize() : Math.min(container.getMaxStackSize(), current.getMaxStackSize());
        }

        @Override
        protected ItemStack createSnapshot() {
            return container.getItem(index).copy();
        }

        @Override
        protected void readSnapshot(ItemStack snapshot) {
            container.setItem(index, snapshot);
        }

        @Override
        protected void onFinalCommit() {
            container.setChanged();
        }
    }

    /** The slots of a worldly container open on one side, with its insertion and extraction rules. */
    private static final class SidedView extends CombinedStorage<ItemVariant, SingleSlotStorage<ItemVariant>> implements ContainerStorage {
        SidedView(ContainerStorageImpl all, WorldlyContainer container, Direction side) {
            super(new ArrayList<>());
            for (int slot : container.getSlotsForFace(side)) {
                SingleSlotStorage<ItemVariant> backing = all.backing.get(slot);
                parts.add(new SingleSlotStorage<>() {
                    @Override
                    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                        return container.canPlaceItemThroughFace(slot, resource.toStack(), side)
                                ? backing.insert(resource, maxAmount, transaction) : 0;
                    }

                    @Override
                    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                        return container.canTakeItemThroughFace(slot, container.getItem(slot), side)
                                ? backing.extract(resource, maxAmount, transaction) : 0;
                    }

                    @Override public boolean isResourceBlank() { return backing.isResourceBlank(); }
                    @Override public ItemVariant getResource() { return backing.getResource(); }
                    @Override public long getAmount() { return backing.getAmount(); }
                    @Override public long getCapacity() { return backing.getCapacity(); }
                    @Override public StorageView<ItemVariant> getUnderlyingView() { return backing; }
                });
            }
        }

        @Override
        public List<SingleSlotStorage<ItemVariant>> getSlots() {
            return parts;
        }
    }
}
