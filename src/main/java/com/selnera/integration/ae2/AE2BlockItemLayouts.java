/*
 * Bridges the saved data of AE2 block entities to BlockItemContents. register installs a
 * NativeLayout for each StorageLayouts block type in the ae2 namespace. capture copies the
 * declared fields out of a block tag. index parses those fields into entries, each holding a
 * one-count item, an amount and a Path token. patch uses such a token to write a replacement back
 * at the same place, and strip and merge remove or restore the fields.
 */
package com.selnera.integration.ae2;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.selnera.inventory.BlockItemContents;
import com.selnera.inventory.StorageLayouts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public final class AE2BlockItemLayouts {
    private AE2BlockItemLayouts() {
    }

    public static void register() {
        for (var entry : StorageLayouts.BLOCK_TYPES.entrySet()) {
            Identifier type = Identifier.parse(entry.getKey());
            if (type.getNamespace().equals("ae2")) {
                // Only ae2-namespaced declarations are registered; other namespaces are left to
                // other layouts.
                BlockItemContents.register(type, new NativeLayout(type, entry.getValue().packed()));
            }
        }
    }

    /**
     * itemKey is set only for INV_MAP entries (the "itemN" key) and ordinal is then -1. For list
     * formats itemKey is null and ordinal is the list position.
     */
    private record Path(String field, StorageLayouts.Format format, @Nullable String itemKey, int ordinal) {
    }

    /**
     * The token passed to patch is cast to Path, so it has to be one this layout produced in
     * index. Unlike the static strip, this strip discards every declared field without checking
     * the core marker.
     */
    private record NativeLayout(Identifier type, StorageLayouts.Packed definition) implements BlockItemContents.Layout {
        @Override
        public CustomData capture(CompoundTag immutableTag) {
            return AE2BlockItemLayouts.capture(type, immutableTag);
        }

        @Override
        public List<BlockItemContents.Entry> index(CustomData physical, RegistryOps<Tag> ops) {
            return AE2BlockItemLayouts.index(type, physical, ops);
        }

        @Override
        public void patch(CompoundTag physical, Object token, ItemStack virtual, long virtualCount,
                          RegistryOps<Tag> ops) {
            AE2BlockItemLayouts.patch(physical, (Path) token, virtual, virtualCount, ops);
        }

        @Override
        public void strip(ValueOutput mutable) {
            for (StorageLayouts.Field field : definition.fields()) {
                mutable.discard(field.name());
            }
        }

        /**
         * Each field present in physical overwrites the same key in mutable. Absent fields leave
         * mutable's existing value alone.
         */
        @Override
        public void merge(CompoundTag mutable, CustomData physical) {
            CompoundTag payload = physical.copyTag();
            for (StorageLayouts.Field field : definition.fields()) {
                Tag value = payload.get(field.name());
                if (value != null) {
                    mutable.put(field.name(), value.copy());
                }
            }
        }
    }

    /**
     * Gives null for a non-ae2 namespace or an undeclared type, and the callers below treat null
     * as unsupported.
     */
    public static StorageLayouts.@Nullable Packed layout(Identifier type) {
        if (!type.getNamespace().equals("ae2")) {
            return null;
        }
        StorageLayouts.Metadata declaration = StorageLayouts.BLOCK_TYPES.get(type.toString());
        return declaration == null ? null : declaration.packed();
    }

    public static CustomData capture(Identifier type, CompoundTag immutableTag) {
        StorageLayouts.Packed layout = layout(type);
        // A core-only layout captures nothing unless the tag has core set to true. The marker is
        // written back into the payload further down, so index sees it again.
        if (layout == null || layout.coreOnly() && !immutableTag.getBooleanOr("core", false)) {
            return CustomData.EMPTY;
        }
        CompoundTag payload = new CompoundTag();
        for (StorageLayouts.Field field : layout.fields()) {
            Tag data = immutableTag.get(field.name());
            if (data != null) {
                payload.put(field.name(), data.copy());
            }
        }
        // If none of the declared fields are present, the result is EMPTY with no core marker.
        if (payload.isEmpty()) {
            return CustomData.EMPTY;
        }
        if (layout.coreOnly()) {
            payload.putBoolean("core", true);
        }
        return CustomData.of(payload);
    }

    /**
     * Removes the declared fields in place under the same guard as capture; the core key itself
     * stays.
     */
    public static void strip(Identifier type, CompoundTag mutable) {
        StorageLayouts.Packed layout = layout(type);
        if (layout == null || layout.coreOnly() && !mutable.getBooleanOr("core", false)) {
            return;
        }
        for (StorageLayouts.Field field : layout.fields()) {
            mutable.remove(field.name());
        }
    }

    /**
     * Unlike capture and strip, an unsupported type throws here. The payload is copied before
     * reading, and each field's tag is cast by its declared format, so a tag of the wrong kind
     * throws ClassCastException.
     */
    public static List<BlockItemContents.Entry> index(Identifier type, CustomData payload, RegistryOps<Tag> ops) {
        StorageLayouts.Packed layout = layout(type);
        if (layout == null) {
            throw new IllegalArgumentException("Unsupported AE block-item type: " + type);
        }
        CompoundTag data = payload.copyTag();
        if (layout.coreOnly() && !data.getBooleanOr("core", false)) {
            return List.of();
        }

        ArrayList<BlockItemContents.Entry> result = new ArrayList<>();
        for (StorageLayouts.Field field : layout.fields()) {
            Tag contents = data.get(field.name());
            if (contents == null) {
                continue;
            }
            switch (field.format()) {
                case INV_MAP -> indexInventory(field, (CompoundTag) contents, ops, result);
                case ITEM_LIST -> indexItems(field, (ListTag) contents, ops, result);
                case KEY_LIST, KEY_MAP -> indexKeys(field, (ListTag) contents, ops, result);
            }
        }
        // The returned list cannot be modified.
        return List.copyOf(result);
    }

    /**
     * Walks keys itemN from firstSlot up to capacity minus one, e.g. firstSlot 1 and capacity 3
     * read item1 and item2. Missing and empty compounds are skipped.
     */
    private static void indexInventory(StorageLayouts.Field field, CompoundTag inventory, RegistryOps<Tag> ops,
                                       List<BlockItemContents.Entry> result) {
        for (int slot = field.firstSlot(); slot < field.capacity(); slot++) {
            String key = "item" + slot;
            CompoundTag item = inventory.getCompoundOrEmpty(key);
            if (!item.isEmpty()) {
                indexItem(field, key, -1, item, ops, result);
            }
        }
    }

    /**
     * The first pass records, for each Slot in range, the last list position that holds it, and
     * the second pass indexes only that position. Example: Slot 2 at positions 0 and 3 gives
     * last[2] = 3, so only position 3 is indexed. A missing Slot counts as 0, and slots below
     * firstSlot or at or above capacity are ignored.
     */
    private static void indexItems(StorageLayouts.Field field, ListTag inventory, RegistryOps<Tag> ops,
                                   List<BlockItemContents.Entry> result) {
        int[] last = new int[field.capacity()];
        Arrays.fill(last, -1);
        for (int ordinal = 0; ordinal < inventory.size(); ordinal++) {
            if (inventory.get(ordinal) instanceof CompoundTag item) {
                int slot = item.getIntOr("Slot", 0);
                if (slot >= field.firstSlot() && slot < last.length) {
                    last[slot] = ordinal;
                }
            }
        }
        for (int ordinal = 0; ordinal < inventory.size(); ordinal++) {
            if (inventory.get(ordinal) instanceof CompoundTag item) {
                int slot = item.getIntOr("Slot", 0);
                if (slot >= field.firstSlot() && slot < last.length && last[slot] == ordinal) {
                    indexItem(field, null, ordinal, item, ops, result);
                }
            }
        }
    }

    private static void indexItem(StorageLayouts.Field field, @Nullable String key, int ordinal, CompoundTag item,
                                  RegistryOps<Tag> ops, List<BlockItemContents.Entry> result) {
        if (item.isEmpty()) {
            return;
        }
        // A malformed item throws here, and a non-positive count yields no entry. The entry stores
        // a one-count template and carries the real count separately.
        ItemStackTemplate template = ItemStackTemplate.MAP_CODEC.codec().parse(ops, item).getOrThrow();
        if (template.count() <= 0) {
            return;
        }
        result.add(new BlockItemContents.Entry(template.withCount(1), template.count(),
                new Path(field.name(), field.format(), key, ordinal)));
    }

    /**
     * Reads positions from firstSlot up to the smaller of list size and capacity. It skips
     * elements that are not compounds or have no "#t" key, and it keeps only AEItemKey stacks with
     * a positive amount.
     */
    private static void indexKeys(StorageLayouts.Field field, ListTag inventory, RegistryOps<Tag> ops,
                                  List<BlockItemContents.Entry> result) {
        int count = Math.min(inventory.size(), field.capacity());
        for (int ordinal = field.firstSlot(); ordinal < count; ordinal++) {
            if (!(inventory.get(ordinal) instanceof CompoundTag item) || !item.contains("#t")) {
                continue;
            }
            GenericStack generic = GenericStack.CODEC.parse(ops, item).getOrThrow();
            if (generic.amount() > 0 && generic.what() instanceof AEItemKey key) {
                result.add(new BlockItemContents.Entry(ItemStackTemplate.fromNonEmptyStack(key.toStack()),
                        generic.amount(), new Path(field.name(), field.format(), null, ordinal)));
            }
        }
    }

    /**
     * The replacement must be empty, which means removal, or have count 1. Key formats store the
     * encoded AEKey plus a "#" long amount. Item formats store a full stack whose count must fit
     * an int, so an amount above Integer.MAX_VALUE throws ArithmeticException. Example: amount 64
     * gives a stack of 64.
     */
    private static void patch(CompoundTag payload, Path entry, ItemStack replacement, long amount,
                              RegistryOps<Tag> ops) {
        assert replacement.isEmpty() || replacement.getCount() == 1;

        CompoundTag changed;
        if (replacement.isEmpty()) {
            changed = new CompoundTag();
        } else if (entry.format() == StorageLayouts.Format.KEY_LIST
                || entry.format() == StorageLayouts.Format.KEY_MAP) {
            changed = (CompoundTag) AEKey.CODEC.encodeStart(ops, AEItemKey.of(replacement)).getOrThrow();
            changed.putLong("#", Math.multiplyExact(amount, replacement.getCount()));
        } else {
            ItemStack full = replacement.copyWithCount(Math.toIntExact(Math.multiplyExact(amount,
                    replacement.getCount())));
            changed = (CompoundTag) ItemStack.MAP_CODEC.codec().encodeStart(ops, full).getOrThrow();
        }

        // A missing field compound throws. Removal deletes the itemN key, and anything else
        // replaces its compound.
        if (entry.format() == StorageLayouts.Format.INV_MAP) {
            CompoundTag inventory = payload.getCompound(entry.field()).orElseThrow();
            if (replacement.isEmpty()) {
                inventory.remove(entry.itemKey());
            } else {
                inventory.put(entry.itemKey(), changed);
            }
            return;
        }

        ListTag inventory = payload.getList(entry.field()).orElseThrow();
        // For ITEM_LIST and KEY_MAP, removal deletes the list element, which shifts every later
        // element down one position. Other Path ordinals from the same index that lie beyond it
        // then point one element too far. KEY_LIST removal instead falls through and writes an
        // empty compound, so positions are kept.
        if (replacement.isEmpty() && (entry.format() == StorageLayouts.Format.ITEM_LIST
                || entry.format() == StorageLayouts.Format.KEY_MAP)) {
            inventory.remove(entry.ordinal());
            return;
        }
        // The new compound takes over the old element's Slot, e.g. Slot 5 stays 5, so the item
        // keeps its slot.
        if (entry.format() == StorageLayouts.Format.ITEM_LIST) {
            CompoundTag previous = (CompoundTag) inventory.get(entry.ordinal());
            changed.putInt("Slot", previous.getIntOr("Slot", 0));
        }
        inventory.set(entry.ordinal(), changed);
    }
}
