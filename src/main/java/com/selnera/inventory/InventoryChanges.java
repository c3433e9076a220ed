/*
 * Tracks which owner each inventory source belongs to and forwards slot changes to the
 * InventorySlotAccess strategy chosen for that source. A block entity records its sources in a
 * field holding either one source or an array. bindBlock rebuilds that record, binds every source
 * to the block, rebuilds the block's fuses and registers a reversible StorageBinding once;
 * unbindBlock releases the sources still owned by that block. Players and menus are bound and
 * unbound through separate calls, with rules per access kind.
 */
package com.selnera.inventory;

import com.selnera.capability.Binding;
import com.selnera.capability.ForeignBridges;
import com.selnera.handler.UnstableFuses;
import com.selnera.hazard.HazardSystem;
import com.selnera.platform.InventoryPlatform;

import java.util.ArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Inventory and fuse ownership bookkeeping for items and containers.
 */
public final class InventoryChanges {
    /**
     * Sentinel slot index that layoutChanged passes to slotChanged to signal a change to the whole
     * layout rather than to one slot.
     */
    public static final int LAYOUT = Integer.MIN_VALUE;

    private InventoryChanges() {}

    public static Object owner(Object source) {
        return InventorySlotAccess.of(source).owner(source);
    }

    public static void slotChanged(Object source, int slot) {
        InventorySlotAccess.of(source).changed(source, slot);
    }

    /**
     * Binds the stack to its source and slot before notifying, so the change handler already sees
     * the stack tied to that position.
     */
    public static void publishedStack(Object source, int slot, ItemStack stack) {
        InventorySlotBinding.bind(stack, source, slot);
        slotChanged(source, slot);
    }

    public static void layoutChanged(Object source) {
        slotChanged(source, LAYOUT);
    }

    /**
     * Detaches a source from its owner in order: its fuses are dropped, each slot's current stack
     * is unbound from this source and slot, and only then is the owner cleared. Sources with no
     * owner are left untouched.
     */
    public static void unbindSource(Object source) {
        InventorySlotAccess access = InventorySlotAccess.of(source);
        Object owner = access.owner(source);
        if (owner == null) return;
        UnstableFuses.removeSource(owner, source);

        int count = access.size(source);
        for (int slot = 0; slot < count; slot++) {
            InventorySlotBinding.unbind(access.read(source, slot), source, slot);
        }
        access.bind(source, null);
    }

    /**
     * Only writes to the array the source currently uses count; writes to any other array are
     * ignored.
     */
    public static void arraySlotChanged(Object source, Object array, int slot) {
        if (((ArraySlotSource) source).inventorySlotArray() == array) {
            slotChanged(source, slot);
        }
    }

    /**
     * Checked only when assertions are enabled, otherwise a no-op.
     */
    public static void fixedOwner(Object expected, Object owner) {
        assert owner == null || owner == expected;
    }

    /**
     * Sources without an owner are not refreshed, and neither are sources owned by a block entity
     * that has no recorded sources.
     */
    public static void listReplaced(Object source) {
        if (source instanceof SlotSource slots) {
            Object owner = slots.inventoryOwner();
            if (owner == null || (owner instanceof BlockEntity block && sources(block) == null)) return;
            slots.refreshInventorySlots();
        }
    }

    /**
     * For players, each equipment slot maps to a fixed index in their Inventory, e.g. OFFHAND to
     * 40, while the main hand follows the currently selected slot; the stack is published against
     * the Inventory. Other living entities publish against themselves, using the slot's enum
     * ordinal.
     */
    public static void equipmentChanged(LivingEntity owner, EquipmentSlot slot, ItemStack stack) {
        if (owner instanceof ServerPlayer player) {
            int inventorySlot = switch (slot) {
                case MAINHAND -> player.getInventory().getSelectedSlot();
                case OFFHAND -> 40;
                case FEET -> 36;
                case LEGS -> 37;
                case CHEST -> 38;
                case HEAD -> 39;
                case BODY -> 41;
                case SADDLE -> 42;
            };
            publishedStack(player.getInventory(), inventorySlot, stack);
            return;
        }
        publishedStack(owner, slot.ordinal(), stack);
    }

    /**
     * Both block hooks act only on blocks that are already bound; an unbound block is ignored
     * rather than bound here.
     */
    public static void blockChanged(BlockEntity owner) {
        if (sources(owner) != null) ((TrackedStorage) owner).refreshInventorySources();
    }

    public static void storageLayoutChanged(BlockEntity owner) {
        if (sources(owner) != null) bindBlock(owner);
    }

    /**
     * Rebinds all of a block's sources. A StorageBinding whose owner is null blocks rebinding
     * until rearm restores that owner. Old sources are released first, then each source the block
     * lists is bound to it; the same source listed twice (by identity) throws
     * IllegalStateException.
     */
    public static void bindBlock(BlockEntity owner) {
        // Unsupported storage stays owner-less and a severed binding is not rebound here.
        if (!BlockStorage.supported(owner)) return;
        StorageBinding binding = StorageBinding.of(owner);
        if (binding != null && binding.owner == null) return;

        unbindBlock(owner);
        ArrayList<Object> collected = new ArrayList<>();
        ((TrackedStorage) owner).inventorySources(source -> {
            for (Object previous : collected) {
                if (previous == source) {
                    throw new IllegalStateException("Duplicate inventory source: " + owner.getBlockPos());
                }
            }
            InventorySlotAccess.of(source).bind(source, owner);
            collected.add(source);
        });

        // A single source is stored directly and any other count as an array, the two shapes
        // unbindBlock handles. With zero sources the array is empty but non-null, so the block
        // still counts as bound.
        Object sources = collected.size() == 1 ? collected.getFirst() : collected.toArray();
        sources(owner, sources);
        UnstableFuses.rebuildBlock(owner);
        // The StorageBinding is registered only on the first bind; later rebinds keep the one
        // found above.
        if (binding == null) ForeignBridges.of(owner).bind(new StorageBinding(owner));
    }

    /**
     * The field is cleared before sources are released, so the block already reads as unbound
     * while release runs.
     */
    public static void unbindBlock(BlockEntity owner) {
        Object sources = sources(owner);
        sources(owner, null);
        if (sources == null) return;
        if (sources instanceof Object[] multiple) {
            for (Object source : multiple) release(source, owner);
            return;
        }
        release(sources, owner);
    }

    /**
     * A source that has since been bound to another owner keeps that owner.
     */
    private static void release(Object source, BlockEntity owner) {
        if (InventorySlotAccess.of(source).owner(source) == owner) {
            InventorySlotAccess.of(source).bind(source, null);
        }
    }

    public static Object sources(BlockEntity owner) {
        return owner.hbm$inventorySources;
    }

    private static void sources(BlockEntity owner, Object sources) {
        owner.hbm$inventorySources = sources;
    }

    /**
     * Wraps the main item list in a tracking StoredInventory; the instanceof check makes repeat
     * calls keep the existing wrapper.
     */
    public static void bindPlayer(ServerPlayer owner) {
        Inventory inventory = owner.getInventory();
        if (!(inventory.getNonEquipmentItems() instanceof StoredInventory)) {
            inventory.items = StoredInventory.track(inventory, inventory.getNonEquipmentItems());
        }
    }

    /**
     * A declared menu inventory is always bound to the player and its layout announced. Slot
     * containers are handled once per run of consecutive slots sharing one container. Non-empty
     * SIMPLE containers are bound only if they have no owner, DECLARED and ITEM_VIEW containers
     * only if this player already owns them, and anything else keeps its owner.
     */
    public static void bindMenu(AbstractContainerMenu menu, ServerPlayer owner) {
        SlotSource declared = InventoryPlatform.menuInventory(menu);
        if (declared != null) {
            InventorySlotAccess.of(declared).bind(declared, owner);
            layoutChanged(declared);
        }

        Object previous = null;
        for (Slot slot : menu.slots) {
            Object source = slot.container;
            if (source == previous) continue;
            previous = source;
            InventorySlotAccess access = InventorySlotAccess.of(source);

            // Empty simple containers are left unbound.
            if (access == InventorySlotAccess.SIMPLE && access.size(source) == 0) continue;

            Object physicalOwner = access.owner(source);
            if ((access == InventorySlotAccess.SIMPLE && physicalOwner == null)
                    || (physicalOwner == owner && (access == InventorySlotAccess.DECLARED
                    || access == InventorySlotAccess.ITEM_VIEW))) {
                access.bind(source, owner);
            }
        }
    }

    /**
     * Unbinds the declared inventory and every SIMPLE container whose fuse owner is a player,
     * except that player's ender chest inventory, which stays bound.
     */
    public static void unbindMenu(AbstractContainerMenu menu) {
        SlotSource declared = InventoryPlatform.menuInventory(menu);
        if (declared != null) unbindSource(declared);

        Object previous = null;
        for (Slot slot : menu.slots) {
            Object source = slot.container;
            if (source == previous) continue;
            previous = source;
            if (InventorySlotAccess.of(source) == InventorySlotAccess.SIMPLE
                    && ((SimpleContainer) source).hbm$fuseOwner() instanceof ServerPlayer player
                    && source != player.getEnderChestInventory()) {
                unbindSource(source);
            }
        }
    }

    /**
     * Reversible storage ownership token.
     */
    private static final class StorageBinding implements Binding {
        /**
         * Null while severed; bindBlock treats a binding with a null owner as a block it must not
         * rebind.
         */
        private @Nullable BlockEntity owner;

        private StorageBinding(BlockEntity owner) {
            this.owner = owner;
        }

        /**
         * Scans the block's bindings from the end, so the most recently issued StorageBinding
         * wins; returns null if there is none.
         */
        static @Nullable StorageBinding of(BlockEntity owner) {
            ArrayList<Binding> issued = ForeignBridges.of(owner).bindings();
            if (issued == null) return null;
            for (int i = issued.size() - 1; i >= 0; i--) {
                if (issued.get(i) instanceof StorageBinding binding) return binding;
            }
            return null;
        }

        /**
         * Clears the owner before notifying fuses, so bindBlock refuses to rebind this block until
         * rearm.
         */
        @Override
        public void sever() {
            BlockEntity owner = this.owner;
            this.owner = null;
            UnstableFuses.removed((ServerLevel) owner.getLevel(), owner);
        }

        /**
         * The owner is restored before bindBlock runs, because bindBlock returns early while this
         * binding's owner is null.
         */
        @Override
        public void rearm(BlockEntity owner) {
            this.owner = owner;
            bindBlock(owner);
        }
    }

    /** Container listener forwarding menu slot changes to hazard and fuse handling. */
    public record MenuWatcher(ServerPlayer player) implements ContainerListener {
        /**
         * Forwards each changed menu slot to hazard handling, then to fuse tracking; data value
         * changes are ignored.
         */
        @Override
        public void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack) {
            Slot slot = menu.getSlot(slotIndex);
            HazardSystem.onSlotChanged(player, slot, stack);
            UnstableFuses.menuSlotChanged(player, slot);
        }

        @Override
        public void dataChanged(AbstractContainerMenu menu, int id, int value) {}
    }
}
