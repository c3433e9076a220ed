/*
 * Exposes the saved contents of Sophisticated Backpacks and Sophisticated Storage items to
 * ItemInteriors, keyed by the storage UUID on the stack. Each adapter maps a stack to that UUID
 * and builds a backend. The backend reads the ContainerContents held in the mod's saved data and
 * offers its inventory and upgrades as two slot sources. Writes go through a storage wrapper built
 * on demand from the item prototype, and publishStoredChanges marks the saved data dirty and
 * passes the wrapper to the repository's invalidation. Change notices for a UUID reach
 * ItemInteriors only when raised on a server thread.
 */
package com.selnera.neoforge.inventory;

import com.selnera.handler.UnstableFuses;
import com.selnera.inventory.InteriorSlotSource;
import com.selnera.inventory.ItemInteriorAdapter;
import com.selnera.inventory.ItemInteriorBackend;
import com.selnera.inventory.ItemInteriors;
import com.selnera.inventory.SlotSource;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.neoforged.fml.util.thread.SidedThreadGroups;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModDataComponents;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.StorageWrapperRepository;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.infinity.InfinityInventoryPart;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.item.StackStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.item.StorageBlockItem;

import org.jspecify.annotations.Nullable;

/**
 * Contributes Sophisticated Backpacks and Sophisticated Storage as reference-keyed adapters.
 */
public final class SophisticatedItemInteriors {

    private SophisticatedItemInteriors() {}

    public static void registerBackpacks() {
        ItemInteriors.register(Backpacks.ADAPTER);
    }

    public static void registerStorage() {
        ItemInteriors.register(Storage.ADAPTER);
    }

    public static void backpackRecordChanged(UUID id) {
        recordChanged(Backpacks.ADAPTER, id);
    }

    public static void storageRecordChanged(UUID id) {
        recordChanged(Storage.ADAPTER, id);
    }

    private static void recordChanged(ItemInteriorAdapter adapter, UUID id) {
        // Only threads in the server thread group forward the notice, so a change reported on any
        // other thread never reaches ItemInteriors; the running server is taken from
        // ServerLifecycleHooks.
        if (Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER) {
            ItemInteriors.backendChanged(ServerLifecycleHooks.getCurrentServer(), adapter, id);
        }
    }

    /**
     * Claims any item class that is the given type or a subclass of it, and keys a stack by its
     * STORAGE_UUID component, which yields null when the stack has none.
     */
    private abstract static class Adapter implements ItemInteriorAdapter {
        private final Class<?> type;
        private final boolean endpointExclusion;

        Adapter(Class<?> type, boolean endpointExclusion) {
            this.type = type;
            this.endpointExclusion = endpointExclusion;
        }

        @Override
        public boolean handles(Class<?> type) {
            return this.type.isAssignableFrom(type);
        }

        @Override
        public @Nullable UUID reference(ItemInstance stack) {
            // With endpointExclusion set, a stack carrying a linked storage endpoint gets no
            // reference even if it also has a storage UUID; of the two adapters here, only the
            // backpack one sets this.
            if (endpointExclusion && stack.has(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT.get())) return null;
            return stack.get(ModCoreDataComponents.STORAGE_UUID.get());
        }
    }

    /**
     * Holds one UUID's saved ContainerContents and the slot sources over it; sources is either
     * empty or exactly two entries, index 0 the inventory and index 1 the upgrades, and each
     * method checks the length before indexing.
     */
    private abstract static class Backend extends ItemInteriorBackend {
        private static final SlotSource[] EMPTY = new SlotSource[0];

        protected final UUID id;
        protected final ItemStackTemplate prototype;
        private @Nullable ContainerContents contents;
        /**
         * Partition arrays last seen, compared by reference in slotChanged to detect a new
         * inventory layout.
         */
        private int[] partitionBases;
        private List<String> partitionNames;
        private SlotSource[] sources = EMPTY;
        /**
         * Built on demand by wrapper() and set back to null whenever the contents may have moved,
         * so the next write uses a wrapper made from the current state.
         */
        private @Nullable IStorageWrapper wrapper;

        Backend(MinecraftServer server, UUID id, ItemStackTemplate prototype) {
            super(server);
            this.id = id;
            this.prototype = prototype;
            // Running changed() here fills sources and the partition cache before the backend is
            // used; readContents therefore runs before the subclass constructor body, relying only
            // on the id field set above.
            changed();
        }

        protected abstract @Nullable ContainerContents readContents();

        protected abstract IStorageWrapper createWrapper();

        protected abstract void persist(IStorageWrapper wrapper);

        /**
         * May return null when the saved data has no record for the id.
         */
        protected final ContainerContents contents() {
            return contents;
        }

        @Override
        public SlotSource[] inventorySources() {
            return sources;
        }

        @Override
        public void changed() {
            // Contents are compared by reference: the same object keeps the existing sources and
            // partition cache, while a replaced record rebuilds them, and a record gone from the
            // saved data yields null and the empty source array.
            ContainerContents present = readContents();
            if (contents != present) {
                contents = present;
                // The casts rely on the inventory and upgrade handlers inside ContainerContents
                // also being InteriorSlotSource instances.
                sources = present == null ? EMPTY : new SlotSource[] {
                    (InteriorSlotSource) present.inventory(), (InteriorSlotSource) present.upgrades()
                };
                if (present != null) {
                    partitionBases = present.partitioner().baseIndexes();
                    partitionNames = present.partitioner().partNames();
                }
            }
            // The wrapper is dropped on every call, even when the contents object is unchanged, so
            // the next write builds a fresh one against the current record.
            wrapper = null;
        }

        @Override
        public void slotChanged(SlotSource source, int slot) {
            // Only edits to the upgrade source are handled; inventory edits, and any call made
            // while there are no sources, return at once.
            if (sources.length == 0 || source != sources[1]) return;
            wrapper = null;
            ContainerContents.PartitionerData partition = contents.partitioner();
            // The check is by reference, so any new array from the partitioner, even one with
            // equal values, triggers a reindex of the inventory source.
            if (partitionBases != partition.baseIndexes() || partitionNames != partition.partNames()) {
                partitionBases = partition.baseIndexes();
                partitionNames = partition.partNames();
                UnstableFuses.reindexSource(server, sources[0]);
            }
        }

        private IStorageWrapper wrapper() {
            if (wrapper == null) wrapper = createWrapper();
            return wrapper;
        }

        @Override
        public boolean physicalSlot(SlotSource source, int slot) {
            // A slot must lie within the source's stored slot count; every upgrade slot in range
            // then counts as physical.
            if (sources.length == 0 || slot < 0 || slot >= source.storedSlotCount()) return false;
            if (source == sources[1]) return true;
            if (source != sources[0]) return false;
            // An inventory slot also needs the live handler to sit on this backend's inventory
            // object, to fall inside that handler's size, and to belong to a part that is not an
            // InfinityInventoryPart.
            InventoryHandler live = wrapper().getInventoryHandler();
            return live.inventoryIdentity() == contents.inventory() && slot < live.size()
                && !(live.getInventoryPartitioner().getPartBySlot(slot) instanceof InfinityInventoryPart);
        }

        @Override
        public boolean replaceStoredItem(SlotSource source, int slot, ItemStack expected, ItemStack replacement) {
            // Refuses when there is no inventory carrier, inside any transaction, for an
            // out-of-range slot, or when the slot no longer holds the very instance the caller
            // saw; expected is compared by reference, so an equal but distinct stack fails.
            if (inventoryCarrier() == null || Transaction.getLifecycle() != Transaction.Lifecycle.NONE
                || slot < 0 || slot >= source.storedSlotCount() || source.storedItem(slot) != expected) {
                return false;
            }
            // Clearing the wrapper first makes physicalSlot and the write below use a wrapper
            // rebuilt from the current contents.
            wrapper = null;
            if (!physicalSlot(source, slot)) return false;
            IStorageWrapper live = wrapper();
            if (source == sources[0]) {
                live.getInventoryHandler().setStackInSlotInternal(slot, replacement);
            } else {
                UpgradeHandler upgrades = live.getUpgradeHandler();
                // The upgrade handler must wrap this backend's upgrades object; otherwise the
                // write would land elsewhere, so the call reports failure instead.
                if (upgrades.inventoryIdentity() != contents.upgrades()) return false;
                upgrades.setStackInSlot(slot, replacement);
            }
            return true;
        }

        @Override
        public void publishStoredChanges(SlotSource source, int slot) {
            // Persists through the current wrapper, building a new one if it was dropped since the
            // write; source and slot are not used.
            persist(wrapper());
        }
    }

    private static final class Backpacks {
        private static final ItemInteriorAdapter ADAPTER = new Adapter(BackpackItem.class, true) {
            @Override
            public ItemInteriorBackend backend(MinecraftServer server, UUID id, ItemStackTemplate prototype) {
                return new BackpackBackend(server, id, prototype);
            }
        };

        private static final class BackpackBackend extends Backend {
            BackpackBackend(MinecraftServer server, UUID id, ItemStackTemplate prototype) {
                super(server, id, prototype);
            }

            @Override
            protected @Nullable ContainerContents readContents() {
                return BackpackStorage.get().storedContents(id);
            }

            @Override
            protected IStorageWrapper createWrapper() {
                // A throwaway stack from the prototype feeds the wrapper with COLUMNS_TAKEN
                // removed, and the slot counts are set from the saved record so the wrapper's
                // sizes match the stored lists.
                ItemStack temporary = prototype.create();
                temporary.remove(ModDataComponents.COLUMNS_TAKEN.get());
                IBackpackWrapper wrapper = BackpackWrapper.fromStackNoUuidCache(temporary);
                wrapper.setSlotNumbers(contents().inventory().stacks().size(), contents().upgrades().stacks().size());
                return wrapper;
            }

            @Override
            protected void persist(IStorageWrapper wrapper) {
                // Marks the backpack saved data dirty so it is written out, then passes the
                // wrapper to the repository's invalidation for this UUID.
                BackpackStorage.get().setDirty();
                StorageWrapperRepository.invalidateStorageWrapperContents(id, wrapper);
            }
        }
    }

    private static final class Storage {
        private static final ItemInteriorAdapter ADAPTER = new Adapter(StorageBlockItem.class, false) {
            @Override
            public ItemInteriorBackend backend(MinecraftServer server, UUID id, ItemStackTemplate prototype) {
                return new StorageBackend(server, id, prototype);
            }
        };

        private static final class StorageBackend extends Backend {
            StorageBackend(MinecraftServer server, UUID id, ItemStackTemplate prototype) {
                super(server, id, prototype);
            }

            @Override
            protected @Nullable ContainerContents readContents() {
                return ItemContentsStorage.get().storedContents(id);
            }

            @Override
            protected IStorageWrapper createWrapper() {
                // The wrapper is built directly over the cached saved record rather than over the
                // stack's own contents.
                return new SavedStorageWrapper(prototype.create(), id, contents());
            }

            @Override
            protected void persist(IStorageWrapper wrapper) {
                ItemContentsStorage.get().setDirty();
                StorageWrapperRepository.invalidateStorageWrapperContents(id, wrapper);
            }
        }

        /**
         * Stack wrapper pinned to a saved record: its contents, UUID, slot counts and settings all
         * come from saved.
         */
        private static final class SavedStorageWrapper extends StackStorageWrapper {
            private final ContainerContents saved;

            SavedStorageWrapper(ItemStack stack, UUID id, ContainerContents saved) {
                super(stack);
                this.saved = saved;
                contentsUuid = id;
                numberOfInventorySlots = saved.inventory().stacks().size();
                numberOfUpgradeSlots = saved.upgrades().stacks().size();
                // Settings are reloaded from the record so the wrapper starts with the stored
                // settings.
                getSettingsHandler().reloadFrom(saved.settings());
            }

            @Override
            public ContainerContents getContents() {
                return saved;
            }

            @Override
            public int getDefaultNumberOfInventorySlots() {
                return saved.inventory().stacks().size();
            }

            @Override
            public int getDefaultNumberOfUpgradeSlots() {
                return saved.upgrades().stacks().size();
            }
        }
    }
}
