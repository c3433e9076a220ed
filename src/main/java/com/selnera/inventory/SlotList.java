/*
 * Keeps an ArrayList of stacks tied to a source: each stack is bound to the source at its index
 * through InventorySlotBinding, and each slot whose content or index changes is reported through
 * InventoryChanges.slotChanged. Replacements go through replaced; insertions, removals and sorting
 * go through shifted, which rebinds from the first moved index and also reports slots past the new
 * end. Bulk removals snapshot the list and diff it in bulkChanged.
 */
package com.selnera.inventory;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.ItemStack;

public final class SlotList extends ArrayList<ItemStack> {
    private final Object source;

    public SlotList(Object source, Collection<ItemStack> stacks) {
        super(stacks);
        this.source = source;
        for (int i = 0; i < size(); i++) InventorySlotBinding.bind(get(i), source, i);
    }

    @Override
    public ItemStack set(int index, ItemStack stack) {
        ItemStack previous = super.set(index, stack);
        replaced(index, previous, stack);
        return previous;
    }

    private void replaced(int index, ItemStack previous, ItemStack skin) {
        // Compared by identity: setting the same instance again neither rebinds nor reports a
        // change.
        if (previous != skin) {
            InventorySlotBinding.unbind(previous, source, index);
            InventorySlotBinding.bind(skin, source, index);
            InventoryChanges.slotChanged(source, index);
        }
    }

    /**
     * Rebinds and reports every index from from to the current end, then reports indices that no
     * longer exist. Example: 5 stacks, remove(1): indices 1 to 3 are rebound and reported, then
     * index 4 is reported as vacated.
     */
    private void shifted(int from, int oldCount) {
        for (int i = from; i < size(); i++) {
            InventorySlotBinding.bind(get(i), source, i);
            InventoryChanges.slotChanged(source, i);
        }
        for (int i = size(); i < oldCount; i++) InventoryChanges.slotChanged(source, i);
    }

    @Override public boolean add(ItemStack stack) {
        add(size(), stack);
        return true;
    }

    @Override public void add(int index, ItemStack stack) {
        int oldCount = size();
        super.add(index, stack);
        shifted(index, oldCount);
    }

    @Override public boolean addAll(Collection<? extends ItemStack> stacks) {
        return addAll(size(), stacks);
    }

    @Override public boolean addAll(int index, Collection<? extends ItemStack> stacks) {
        int oldCount = size();
        boolean changed = super.addAll(index, stacks);
        // An empty collection changes nothing, so no slot is reported.
        if (changed) shifted(index, oldCount);
        return changed;
    }

    @Override public ItemStack remove(int index) {
        int oldCount = size();
        ItemStack removed = super.remove(index);
        // The removed stack is unbound from the index it held before the later stacks moved down.
        InventorySlotBinding.unbind(removed, source, index);
        shifted(index, oldCount);
        return removed;
    }

    @Override public boolean remove(Object value) {
        int index = indexOf(value);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    @Override protected void removeRange(int from, int to) {
        // Bounds are checked before any unbinding, so an invalid range throws with every binding
        // intact.
        Objects.checkFromToIndex(from, to, size());
        int oldCount = size();
        for (int i = from; i < to; i++) InventorySlotBinding.unbind(get(i), source, i);
        super.removeRange(from, to);
        shifted(from, oldCount);
    }

    @Override public void clear() {
        removeRange(0, size());
    }

    @Override public boolean removeIf(Predicate<? super ItemStack> filter) {
        // The snapshot lets bulkChanged diff old and new contents, since removeIf can drop stacks
        // at any positions.
        ItemStack[] before = toArray(ItemStack[]::new);
        boolean changed = super.removeIf(filter);
        bulkChanged(before);
        return changed;
    }

    @Override public boolean removeAll(Collection<?> values) {
        ItemStack[] before = toArray(ItemStack[]::new);
        try {
            // The finally runs bulkChanged even when removal throws, for instance from
            // values.contains, so whatever changed before the failure is still reconciled.
            return super.removeAll(values);
        } finally {
            bulkChanged(before);
        }
    }

    @Override public boolean retainAll(Collection<?> values) {
        ItemStack[] before = toArray(ItemStack[]::new);
        try {
            return super.retainAll(values);
        } finally {
            bulkChanged(before);
        }
    }

    /**
     * Finds the unchanged prefix by identity, unbinds each old stack after it at its old index,
     * then rebinds the rest. Example: [a,b,c,d] becomes [a,c,d]: the prefix is 1, b, c and d are
     * unbound at 1 to 3, c and d are rebound at 1 and 2, and slot 3 is reported vacated.
     */
    private void bulkChanged(ItemStack[] before) {
        int changed = 0;
        while (changed < before.length && changed < size() && before[changed] == get(changed)) changed++;
        // Same length with the same instances everywhere means nothing changed, so nothing is
        // reported.
        if (changed == before.length && changed == size()) return;
        for (int i = changed; i < before.length; i++) InventorySlotBinding.unbind(before[i], source, i);
        shifted(changed, before.length);
    }

    @Override public List<ItemStack> subList(int from, int to) {
        return new SlotView(super.subList(from, to), from);
    }

    /**
     * set is redirected to the outer replaced with the view's offset added; bulk removals snapshot
     * and diff the whole outer list, since they shift slots beyond the view.
     */
    private final class SlotView extends AbstractList<ItemStack> implements RandomAccess {
        private final List<ItemStack> view;
        private final int offset;

        private SlotView(List<ItemStack> view, int offset) {
            this.view = view;
            this.offset = offset;
        }

        @Override public int size() { return view.size(); }
        @Override public ItemStack get(int index) { return view.get(index); }

        @Override public ItemStack set(int index, ItemStack stack) {
            ItemStack previous = view.set(index, stack);
            SlotList.this.replaced(offset + index, previous, stack);
            return previous;
        }

        @Override public Iterator<ItemStack> iterator() { return view.iterator(); }
        @Override public ListIterator<ItemStack> listIterator(int index) { return view.listIterator(index); }
        @Override public Spliterator<ItemStack> spliterator() { return view.spliterator(); }
        @Override public Object[] toArray() { return view.toArray(); }
        @Override public <T> T[] toArray(T[] array) { return view.toArray(array); }
        @Override public void add(int index, ItemStack stack) { view.add(index, stack); }
        @Override public ItemStack remove(int index) { return view.remove(index); }
        @Override public boolean addAll(Collection<? extends ItemStack> stacks) { return view.addAll(stacks); }
        @Override public boolean addAll(int index, Collection<? extends ItemStack> stacks) { return view.addAll(index, stacks); }
        @Override protected void removeRange(int from, int to) { view.subList(from, to).clear(); }
        /**
         * Offsets add up, so a view of a view still maps to outer slots: offset 2 with from 3
         * gives 5.
         */
        @Override public List<ItemStack> subList(int from, int to) { return new SlotView(view.subList(from, to), offset + from); }

        @Override public boolean removeIf(Predicate<? super ItemStack> filter) {
            ItemStack[] before = SlotList.this.toArray(ItemStack[]::new);
            boolean changed = view.removeIf(filter);
            SlotList.this.bulkChanged(before);
            return changed;
        }

        @Override public boolean removeAll(Collection<?> values) {
            ItemStack[] before = SlotList.this.toArray(ItemStack[]::new);
            try {
                return view.removeAll(values);
            } finally {
                SlotList.this.bulkChanged(before);
            }
        }

        @Override public boolean retainAll(Collection<?> values) {
            ItemStack[] before = SlotList.this.toArray(ItemStack[]::new);
            try {
                return view.retainAll(values);
            } finally {
                SlotList.this.bulkChanged(before);
            }
        }
    }

    // Each replacement goes through set so bindings and change notices follow.
    @Override public void replaceAll(UnaryOperator<ItemStack> operator) {
        for (int i = 0; i < size(); i++) set(i, operator.apply(get(i)));
    }

    @Override public void sort(Comparator<? super ItemStack> comparator) {
        super.sort(comparator);
        // Every index is rebound and reported after sorting, even when the order did not change.
        shifted(0, size());
    }

    @Override public Object clone() {
        // A clone is a plain list, not bound to this source.
        return new ArrayList<>(this);
    }
}
