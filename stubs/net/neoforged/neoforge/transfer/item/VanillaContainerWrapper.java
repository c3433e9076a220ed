// Stand-in for NeoForge: net.neoforged.neoforge.transfer.item.VanillaContainerWrapper, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** A vanilla {@link Container} seen as an item handler, one index per slot. */
public class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private static final Map<Container, VanillaContainerWrapper> WRAPPERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Container container;
    private final List<SlotJournal> journals = new ArrayList<>();

    protected VanillaContainerWrapper(Container container) {
        this.container = container;
    }

    /** The wrapper of {@code container}; the same container always gets the same wrapper. */
    public static ResourceHandler<ItemResource> of(Container container) {
        return WRAPPERS.computeIfAbsent(container, VanillaContainerWrapper::new);
    }

    private SlotJournal journal(int index) {
        while (journals.size() <= index) {
            journals.add(new SlotJournal(journals.size()));
        }
        return journals.get(index);
    }

    @Override
    public int size() {
        return container.getContainerSize();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(container.getItem(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return container.getItem(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? container.getMaxStackSize()
                : Math.min(container.getMaxStackSize(), resource.getMaxStackSize());
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return container.canPlaceItem(index, resource.toStack());
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        ItemStack current = container.getItem(index);
        if (!current.isEmpty() && !resource.matches(current) || !isValid(index, resource)) {
            return 0;
        }
        int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - current.getCount());
        if (inserted <= 0) {
            return 0;
        }
        journal(index).updateSnapshots(transaction);
        container.setItem(index, resource.toStack(current.getCount() + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        ItemStack current = container.getItem(index);
        if (current.isEmpty() || !resource.matches(current)) {
            return 0;
        }
        int extracted = Math.min(amount, current.getCount());
        if (extracted <= 0) {
            return 0;
        }
        journal(index).updateSnapshots(transaction);
        int left = current.getCount() - extracted;
        container.setItem(index, left > 0 ? resource.toStack(left) : ItemStack.EMPTY);
        return extracted;
    }

    private final class SlotJournal extends SnapshotJournal<ItemStack> {
        private final int slot;

        SlotJournal(int slot) {
            this.slot = slot;
        }

        @Override
        protected ItemStack createSnapshot() {
            return container.getItem(slot).copy();
        }

        @Override
        protected void revertToSnapshot(ItemStack snapshot) {
            container.setItem(slot, snapshot);
        }

        @Override
        protected void onRootCommit(ItemStack originalState) {
            container.setChanged();
        }
    }
}
