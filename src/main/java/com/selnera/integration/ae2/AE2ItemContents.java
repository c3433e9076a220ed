/*
 * Describes to the shared ItemContents registry where nested contents sit inside AE2 items, and
 * keeps bound storage cells saved when sensitive items move. register() hands each
 * item-class-to-adapter entry of SHAPES to ItemContents.register. The adapters are built from
 * field descriptors: upgrade and crafting slots reuse ContentFields.Slots over AE2 components, and
 * STORED reads a cell's stored generic stacks. StorageField lets a reader see those stacks, and
 * lets an editor rewrite item entries in place, merging any that end up equal. persistArmedChange
 * is a separate hook that forces a cell inventory to save after certain committed transfers.
 */
package com.selnera.integration.ae2;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.items.storage.BasicStorageCell;
import appeng.items.storage.ViewCellItem;
import appeng.items.tools.NetworkToolItem;
import appeng.items.tools.powered.ColorApplicatorItem;
import appeng.items.tools.powered.MatterCannonItem;
import appeng.items.tools.powered.PortableCellItem;
import appeng.items.tools.powered.WirelessCraftingTerminalItem;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.me.cells.BasicCellInventory;

import com.selnera.config.BalanceConfig;
import com.selnera.inventory.ContentFields;
import com.selnera.inventory.InventorySlotBinding;
import com.selnera.inventory.ItemContents;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class AE2ItemContents {
    private static final ItemContents.Field STORED = new StorageField();
    private static final ItemContents.Field UPGRADES = new ContentFields.Slots(AEComponents.UPGRADES, true);
    private static final ItemContents.Field CRAFTING = new ContentFields.Slots(AEComponents.CRAFTING_INV, true);

    /**
     * Storage cells and portable cells share this adapter. They report radiation shielding only
     * while both balance options are enabled, and the options are read on every call.
     */
    private static final ItemContents.Adapter CELL = new ItemContents.Adapter(true, UPGRADES, STORED) {
        @Override
        public boolean radiationShielded(ItemInstance parent) {
            return BalanceConfig.enableLBSM && BalanceConfig.enableLBSMSafeMEDrives;
        }
    };
    private static final ItemContents.Adapter TOOL = new ItemContents.Adapter(true, UPGRADES, STORED);
    private static final ItemContents.Adapter CARD = new ItemContents.Adapter(true, UPGRADES);
    /**
     * Each shape lists which content fields an item class carries. For example, a view cell or
     * wireless terminal exposes only its upgrade slots, while the network tool adapter has no
     * fields at all.
     */
    private static final Map<Class<?>, ItemContents.Adapter> SHAPES = Map.ofEntries(
            Map.entry(BasicStorageCell.class, CELL),
            Map.entry(PortableCellItem.class, CELL),
            Map.entry(MatterCannonItem.class, TOOL),
            Map.entry(ColorApplicatorItem.class, TOOL),
            Map.entry(ViewCellItem.class, CARD),
            Map.entry(WirelessTerminalItem.class, CARD),
            Map.entry(WirelessCraftingTerminalItem.class,
                    new ItemContents.Adapter(true, UPGRADES, CRAFTING)),
            Map.entry(NetworkToolItem.class,
                    new ItemContents.Adapter(true)));

    private AE2ItemContents() {
    }

    public static void register() {
        SHAPES.forEach(ItemContents::register);
    }

    private static final class StorageField extends ItemContents.Field {
        private StorageField() {
            super(true);
        }

        @Override
        public boolean present(ItemInstance parent) {
            // A missing component and an empty list both count as no stored contents.
            var contents = parent.get(AEComponents.STORAGE_CELL_INV);
            return contents != null && !contents.isEmpty();
        }

        @Override
        public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
            // Non-positive amounts and non-item keys such as fluids are skipped, so only item
            // entries with real counts reach the reader, each with its long amount.
            for (GenericStack held : parent.get(AEComponents.STORAGE_CELL_INV)) {
                if (held.amount() > 0 && held.what() instanceof AEItemKey item) {
                    reader.accept(item.getReadOnlyStack(), held.amount());
                }
            }
        }

        @Override
        public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
            var contents = parent.get(AEComponents.STORAGE_CELL_INV);
            // Stays null until the editor changes some entry. An untouched cell is therefore never
            // copied or written back, and the method returns false.
            List<GenericStack> replacement = null;
            for (int slot = 0; slot < contents.size(); slot++) {
                GenericStack held = contents.get(slot);
                if (held.amount() <= 0 || !(held.what() instanceof AEItemKey item)
                        || !editor.selects(item.getReadOnlyStack())) {
                    continue;
                }
                // The editor works on a fresh stack built from the key. A stack it empties becomes
                // a null entry, which the merge below drops.
                ItemStack child = item.toStack();
                if (!editor.visit(child)) {
                    continue;
                }
                if (replacement == null) {
                    replacement = new ArrayList<>(contents);
                }
                replacement.set(slot, child.isEmpty()
                        ? null
                        : new GenericStack(AEItemKey.of(child), held.amount()));
            }
            if (replacement == null) {
                return false;
            }

            // Merge entries that now share a key so the cell holds one stack per key
            var amounts = new Object2LongOpenHashMap<AEKey>(replacement.size());
            for (GenericStack held : replacement) {
                if (held != null) {
                    // addExact throws ArithmeticException instead of wrapping when merged amounts
                    // overflow a long. Example: entries A×10 and B×5, with the editor turning B
                    // into A, yield one entry A×15.
                    amounts.mergeLong(held.what(), held.amount(), Math::addExact);
                }
            }
            var compacted = new ArrayList<GenericStack>(amounts.size());
            var iterator = amounts.object2LongEntrySet().fastIterator();
            while (iterator.hasNext()) {
                var held = iterator.next();
                compacted.add(new GenericStack(held.getKey(), held.getLongValue()));
            }
            // The rebuilt list follows the hash map's iteration order, not the original slots. An
            // all-empty result removes the component instead of storing an empty list.
            if (compacted.isEmpty()) {
                parent.remove(AEComponents.STORAGE_CELL_INV);
            } else {
                parent.set(AEComponents.STORAGE_CELL_INV, List.copyOf(compacted));
            }
            return true;
        }
    }

    public static void persistArmedChange(BasicCellInventory inventory, ItemStack cell,
                                          AEKey key, long moved, Actionable mode) {
        // Only a committed (MODULATE), non-zero transfer on a cell bound to an inventory slot can
        // need an immediate save; simulations and no-ops return early.
        if (mode != Actionable.MODULATE || moved == 0 || !InventorySlotBinding.isBound(cell)) {
            return;
        }
        // Because && binds tighter than ||, this reads: the moved key is an item with a deadline
        // other than Long.MAX_VALUE, or with any references or opaque references; or else the cell
        // itself has such a deadline.
        if (key instanceof AEItemKey item
                && (ItemContents.minimumDeadline(item.getReadOnlyStack()) != Long.MAX_VALUE
                || ItemContents.references(item.getReadOnlyStack()).length != 0
                || ItemContents.opaqueReferences(item.getReadOnlyStack()))
                || ItemContents.minimumDeadline(cell) != Long.MAX_VALUE) {
            inventory.persist();
        }
    }
}
