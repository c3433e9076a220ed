/*
 * Registers how four vanilla block entities store their items, so BlockItemContents can copy,
 * list, edit and write back those items. Scalar layouts keep one item tag under a fixed key; the
 * vault's layout keeps the list server_data.items_to_eject. Each layout copies tags out in
 * capture, decodes entries in index, edits the copy in patch, discards the tags from output in
 * strip and writes them back in merge.
 */
package com.selnera.inventory;

import java.util.ArrayList;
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

public final class VanillaBlockItemLayouts {
    private VanillaBlockItemLayouts() {}

    public static void register() {
        BlockItemContents.register(Identifier.withDefaultNamespace("lectern"), new Scalar("Book"));
        BlockItemContents.register(Identifier.withDefaultNamespace("jukebox"), new Scalar("RecordItem"));
        BlockItemContents.register(Identifier.withDefaultNamespace("brushable_block"), new Scalar("item"));
        BlockItemContents.register(Identifier.withDefaultNamespace("vault"), new EjectionQueue());
    }

    private record Scalar(String id) implements BlockItemContents.Layout {
        @Override public CustomData capture(CompoundTag blockEntity) {
            CompoundTag physical = new CompoundTag();
            Tag stack = blockEntity.get(id);
            // A missing key yields an empty tag; the value is copied so edits to the captured data
            // leave the block entity's tag alone.
            if (stack != null) physical.put(id, stack.copy());
            return CustomData.of(physical);
        }

        @Override public List<BlockItemContents.Entry> index(CustomData physical, RegistryOps<Tag> ops) {
            CompoundTag item = physical.copyTag().getCompoundOrEmpty(id);
            // Absent and empty compounds both give no entries; the entry key is the tag name.
            return item.isEmpty() ? List.of() : List.of(entry(item, id, ops));
        }

        @Override public void patch(CompoundTag physical, Object key, ItemStack replacement, long count, RegistryOps<Tag> ops) {
            // An empty replacement deletes the key rather than storing an empty stack.
            if (replacement.isEmpty()) physical.remove(id);
            else physical.put(id, encoded(replacement, count, ops));
        }

        @Override public void strip(ValueOutput blockEntity) {
            blockEntity.discard(id);
        }

        @Override public void merge(CompoundTag blockEntity, CustomData physical) {
            Tag item = physical.copyTag().get(id);
            // A key missing from the captured data is removed from the block entity too, so merge
            // mirrors the capture for that key.
            if (item == null) blockEntity.remove(id);
            else blockEntity.put(id, item.copy());
        }
    }

    private static final class EjectionQueue implements BlockItemContents.Layout {
        @Override public CustomData capture(CompoundTag blockEntity) {
            CompoundTag physical = new CompoundTag();
            Tag items = blockEntity.getCompoundOrEmpty("server_data").get("items_to_eject");
            if (items != null) physical.put("items_to_eject", items.copy());
            return CustomData.of(physical);
        }

        @Override public List<BlockItemContents.Entry> index(CustomData physical, RegistryOps<Tag> ops) {
            ListTag items = physical.copyTag().getListOrEmpty("items_to_eject");
            var result = new ArrayList<BlockItemContents.Entry>(items.size());
            // Entry keys are list positions; each element is cast to a compound.
            for (int i = 0; i < items.size(); i++) result.add(entry((CompoundTag) items.get(i), i, ops));
            return result;
        }

        @Override public void patch(CompoundTag physical, Object key, ItemStack replacement, long count, RegistryOps<Tag> ops) {
            ListTag items = physical.getList("items_to_eject").orElseThrow();
            int slot = (Integer) key;
            // Removal shifts later elements down one position, so keys from an earlier index call
            // that lie past this slot then point one element further on.
            if (replacement.isEmpty()) items.remove(slot);
            else items.set(slot, encoded(replacement, count, ops));
        }

        @Override public void strip(ValueOutput blockEntity) {
            blockEntity.child("server_data").discard("items_to_eject");
        }

        @Override public void merge(CompoundTag blockEntity, CustomData physical) {
            CompoundTag serverData = blockEntity.getCompoundOrEmpty("server_data");
            // The list is written even when empty, and server_data is put back so the change holds
            // even when server_data was absent.
            serverData.put("items_to_eject", physical.copyTag().getListOrEmpty("items_to_eject").copy());
            blockEntity.put("server_data", serverData);
        }
    }

    private static BlockItemContents.Entry entry(CompoundTag tag, Object key, RegistryOps<Tag> ops) {
        ItemStackTemplate template = ItemStackTemplate.MAP_CODEC.codec().parse(ops, tag).getOrThrow();
        // Splits count from the stack: a tag with count 5 gives a count-one prototype and count 5.
        return new BlockItemContents.Entry(template.withCount(1), template.count(), key);
    }

    private static Tag encoded(ItemStack prototype, long count, RegistryOps<Tag> ops) {
        assert prototype.getCount() == 1;
        // The prototype arrives with count one and the real count is applied here; a count beyond
        // int range makes toIntExact throw. Example: count 12 encodes a stack of 12.
        ItemStack stack = prototype.copyWithCount(Math.toIntExact(count));
        return ItemStack.MAP_CODEC.codec().encodeStart(ops, stack).getOrThrow();
    }
}
