/*
 * Adapts each kind of item-held contents (fixed slot containers, a single stored stack, ordered
 * lists, bundles, charged projectiles, packed block inventories and sealed locked contents) to the
 * ItemContents.Field protocol of present, visit, rewrite and, for two of them, summarize. Visiting
 * feeds each child template and a quantity to a Reader without changing the parent. Rewriting
 * turns each child the Editor selects into a live ItemStack and lets the Editor change it. A
 * rebuilt component is written back only if at least one child changed, and the method returns
 * whether anything was written. Emptied children are dropped: slot containers keep their positions
 * but trim trailing gaps, sequences close the gap, and bundles shift their selection to match.
 */
package com.selnera.inventory;

import com.selnera.blockentity.machine.storage.LockedContents;
import com.selnera.items.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jspecify.annotations.Nullable;

/**
 * Concrete descendant bindings.
 */
public final class ContentFields {
    private ContentFields() {}

    /**
     * Builds container contents from a slot list after trimming trailing empty slots, keeping
     * inner gaps so later slots keep their indices. For [A, empty, B, empty, empty] the loop stops
     * at end 3 and stores [A, empty, B]. An empty or all-empty list returns the shared
     * ItemContainerContents.EMPTY instance, which the sealed field compares by identity.
     */
    private static ItemContainerContents slots(List<Optional<ItemStackTemplate>> items) {
        int end = items.size();
        while (end > 0 && items.get(end - 1).isEmpty()) end--;
        return end == 0 ? ItemContainerContents.EMPTY : new ItemContainerContents(List.copyOf(items.subList(0, end)));
    }

    /** Fixed slots. Subclasses may override quantity when their slot occurrence is virtual. */
    public static class Slots extends ItemContents.Field {
        /**
         * Null until first use when built from an Identifier. Volatile so a type resolved on one
         * thread is seen by others; concurrent first calls each resolve the same registry entry.
         */
        private volatile DataComponentType<ItemContainerContents> type;
        private final Identifier deferred;

        public Slots(DataComponentType<ItemContainerContents> type, boolean radiation) {
            super(radiation);
            this.type = type;
            this.deferred = null;
        }

        /**
         * Defers the registry lookup so the field can be created before the component is
         * registered; the type stays null until type() resolves it.
         */
        public Slots(Identifier deferred, boolean radiation) {
            super(radiation);
            this.deferred = deferred;
        }

        /**
         * Resolves the deferred Identifier through the data component registry on first call and
         * caches it, failing with IllegalStateException if the id is not registered at that point.
         * Every member of this class reads the type through here.
         */
        private DataComponentType<ItemContainerContents> type() {
            if (type == null) {
                if (!BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(deferred)) {
                    throw new IllegalStateException("Missing contents component: " + deferred);
                }
                type = (DataComponentType) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(deferred);
            }
            return type;
        }

        @Override
        public boolean present(ItemInstance parent) {
            ItemContainerContents contents = parent.get(type());
            // A component holding no slots counts as absent, so empty containers are not visited.
            return contents != null && !contents.items.isEmpty();
        }

        /**
         * Quantity reported for the occurrence in {@code slot}; defaults to {@code child.count()}.
         * Return zero or less to omit the occurrence.
         */
        protected long quantity(ItemInstance parent, int slot, ItemStackTemplate child) { return child.count(); }

        /** Called after a rewrite has emptied the given slot. */
        protected void removed(ItemStack parent, int slot) {}

        @Override
        public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
            // Walks every slot index in order and skips empty ones; quantity() may suppress an
            // occurrence or report a count other than the stack's own.
            ItemContainerContents contents = parent.get(type());
            for (int slot = 0; slot < contents.items.size(); slot++) {
                Optional<ItemStackTemplate> child = contents.items.get(slot);
                if (child.isPresent()) {
                    long quantity = quantity(parent, slot, child.get());
                    if (quantity > 0L) reader.accept(child.get(), quantity);
                }
            }
        }

        /**
         * Edits each occupied slot that the Editor selects and that quantity() still reports, so
         * occurrences hidden from visit are never edited either. The slot list is copied only on
         * the first change, so an untouched container returns false and the parent keeps its
         * component as it is.
         */
        @Override
        public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
            ItemContainerContents contents = parent.get(type());
            List<Optional<ItemStackTemplate>> replacement = null;
            for (int slot = 0; slot < contents.items.size(); slot++) {
                Optional<ItemStackTemplate> entry = contents.items.get(slot);
                if (entry.isEmpty() || quantity(parent, slot, entry.get()) <= 0L || !editor.selects(entry.get())) continue;
                ItemStack child = entry.get().create();
                // Editor.visit returning false means the child was left unchanged, so the slot is
                // skipped and no copy is made for it.
                if (!editor.visit(child)) continue;
                if (replacement == null) replacement = new ArrayList<>(contents.items);
                replacement.set(slot, child.isEmpty() ? Optional.empty() : Optional.of(ItemStackTemplate.fromNonEmptyStack(child)));
                // The hook runs inside the loop, before the rebuilt contents are stored on the
                // parent.
                if (child.isEmpty()) removed(parent, slot);
            }
            if (replacement == null) return false;
            // Trailing slots emptied by the edit are trimmed here by slots().
            parent.set(type(), ContentFields.slots(replacement));
            return true;
        }
    }

    /** Singleton component content. */
    public static final class Scalar extends ItemContents.Field {
        private final DataComponentType<ItemStackTemplate> type;

        public Scalar(DataComponentType<ItemStackTemplate> type, boolean radiation) {
            super(radiation);
            this.type = type;
        }

        @Override
        public boolean present(ItemInstance parent) {
            return parent.get(type) != null;
        }

        @Override
        public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
            // Reports the single stored stack once, with its own count.
            ItemStackTemplate child = parent.get(type);
            reader.accept(child, child.count());
        }

        /**
         * A selected, changed stack replaces the component. One edited down to empty removes the
         * component entirely, so present() becomes false afterwards.
         */
        @Override
        public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
            ItemStackTemplate original = parent.get(type);
            if (!editor.selects(original)) return false;
            ItemStack child = original.create();
            if (!editor.visit(child)) return false;
            if (child.isEmpty()) parent.remove(type);
            else parent.set(type, ItemStackTemplate.fromNonEmptyStack(child));
            return true;
        }
    }

    /** Ordered sequence content. */
    public static class Sequence extends ItemContents.Field {
        private final DataComponentType<List<ItemStackTemplate>> type;
        public Sequence(DataComponentType<List<ItemStackTemplate>> type, boolean radiation) {
            super(radiation);
            this.type = type;
        }

        @Override
        public boolean present(ItemInstance parent) {
            List<ItemStackTemplate> contents = parent.get(type);
            return contents != null && !contents.isEmpty();
        }

        @Override
        public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
            // Entries are reported in list order, each with its own count.
            for (ItemStackTemplate child : parent.get(type)) reader.accept(child, child.count());
        }

        /**
         * Passes -1 as the selection because plain sequences have none; the returned selection is
         * ignored and only the compacted list is stored.
         */
        @Override
        public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
            Changes changed = ContentFields.sequence(parent.get(type), -1, editor);
            if (changed == null) return false;
            parent.set(type, List.copyOf(changed.items));
            return true;
        }
    }

    /**
     * Result of sequence(): the compacted list and the selection index adjusted to it, with -1
     * meaning no selection.
     */
    private record Changes(List<ItemStackTemplate> items, int selected) {}

    /**
     * Applies the Editor to each selected entry of a list and compacts the result. Emptied entries
     * are first set to null so indices stay stable during the loop, then removed at the end.
     * Selection is compared against original indices: with [A, B, C] and selected 2, emptying B
     * lowers it to 1, which still points at C in [A, C], while emptying C clears it to -1. A
     * selection of -1 never matches, so it passes through. Returns null when nothing changed.
     */
    private static @Nullable Changes sequence(List<ItemStackTemplate> items, int selected, ItemContents.Editor editor) {
        List<ItemStackTemplate> replacement = null;
        int nextSelection = selected;
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStackTemplate original = items.get(slot);
            if (!editor.selects(original)) continue;
            ItemStack child = original.create();
            if (!editor.visit(child)) continue;
            if (replacement == null) replacement = new ArrayList<>(items);
            replacement.set(slot, child.isEmpty() ? null : ItemStackTemplate.fromNonEmptyStack(child));
            if (child.isEmpty()) {
                if (slot < selected) nextSelection--;
                else if (slot == selected) nextSelection = -1;
            }
        }
        if (replacement == null) return null;
        replacement.removeIf(item -> item == null);
        return new Changes(replacement, nextSelection);
    }

    /**
     * Bundle contents are visited in list order. A rewrite keeps the bundle's selected item on the
     * same stack after removals, as traced in sequence().
     */
    public static ItemContents.Field bundle() {
        return new ItemContents.Field(true) {
            @Override
            public boolean present(ItemInstance parent) {
                BundleContents contents = parent.get(DataComponents.BUNDLE_CONTENTS);
                return contents != null && !contents.items().isEmpty();
            }

            @Override
            public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
                for (ItemStackTemplate child : parent.get(DataComponents.BUNDLE_CONTENTS).items()) {
                    reader.accept(child, child.count());
                }
            }

            @Override
            public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
                BundleContents contents = parent.get(DataComponents.BUNDLE_CONTENTS);
                Changes changed = ContentFields.sequence(contents.items(), contents.getSelectedItemIndex(), editor);
                if (changed == null) return false;
                parent.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(changed.items, changed.selected));
                return true;
            }
        };
    }

    /**
     * Charged projectiles have no selection, so rewrite passes -1 and rebuilds the component from
     * the compacted list alone.
     */
    public static ItemContents.Field projectiles() {
        return new ItemContents.Field(true) {
            @Override public boolean present(ItemInstance parent) {
                ChargedProjectiles contents = parent.get(DataComponents.CHARGED_PROJECTILES);
                return contents != null && !contents.isEmpty();
            }
            @Override
            public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
                for (ItemStackTemplate child : parent.get(DataComponents.CHARGED_PROJECTILES).items()) {
                    reader.accept(child, child.count());
                }
            }
            @Override
            public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
                Changes changed = ContentFields.sequence(parent.get(DataComponents.CHARGED_PROJECTILES).items(), -1, editor);
                if (changed == null) return false;
                parent.set(DataComponents.CHARGED_PROJECTILES, new ChargedProjectiles(changed.items));
                return true;
            }
        };
    }

    /**
     * Packed block inventories report each entry's stored amount rather than a template count.
     * They add their minimum deadline and references to the Summary. Rewriting is handed to
     * BlockItemContents together with the level's registry access.
     */
    public static ItemContents.Field packed() {
        return new ItemContents.Field(true) {
            @Override
            public boolean present(ItemInstance parent) {
                return parent.get(ModDataComponents.BLOCK_INVENTORY.get()) != null;
            }

            @Override
            public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
                for (BlockItemContents.Entry entry : parent.get(ModDataComponents.BLOCK_INVENTORY.get()).entries()) {
                    reader.accept(entry.item(), entry.amount());
                }
            }

            @Override
            protected void summarize(ItemInstance parent, ItemContents.Summary summary) {
                BlockItemContents contents = parent.get(ModDataComponents.BLOCK_INVENTORY.get());
                summary.merge(contents.minimumDeadline(), contents.references(), contents.opaqueReferences());
            }

            @Override
            public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
                return BlockItemContents.rewrite(parent, editor, level.registryAccess());
            }
        };
    }

    /**
     * Locked contents pass false to the Field constructor, unlike the other factories here. Their
     * summary is read from the locked record without opening it: ItemInteriors.EMPTY goes in as
     * the references, together with the record's hasReferences flag.
     */
    public static ItemContents.Field sealed() {
        return new ItemContents.Field(false) {
            @Override
            public boolean present(ItemInstance parent) {
                return parent.get(ModDataComponents.LOCKED_CONTENTS.get()) != null;
            }

            @Override
            protected void summarize(ItemInstance parent, ItemContents.Summary summary) {
                LockedContents contents = parent.get(ModDataComponents.LOCKED_CONTENTS.get());
                summary.merge(contents.minimumDeadline(), ItemInteriors.EMPTY, contents.hasReferences());
            }

            @Override
            public void visit(ItemInstance parent, @Nullable ServerLevel level, ItemContents.Reader reader) {
                // open() takes the level and may yield null, in which case nothing is visited;
                // otherwise only non-empty slots are reported, with their own counts.
                ItemContainerContents contents = parent.get(ModDataComponents.LOCKED_CONTENTS.get()).open(level);
                if (contents == null) return;
                for (ItemStackTemplate child : contents.nonEmptyItems()) reader.accept(child, child.count());
            }

            @Override
            public boolean rewrite(ItemStack parent, ServerLevel level, ItemContents.Editor editor) {
                LockedContents original = parent.get(ModDataComponents.LOCKED_CONTENTS.get());
                ItemContainerContents contents = original.open(level);
                // If the contents cannot be opened, the rewrite reports no change.
                if (contents == null) return false;
                // Same copy-on-first-change slot edit as Slots.rewrite, but without the quantity
                // filter or the removed hook.
                List<Optional<ItemStackTemplate>> replacement = null;
                for (int slot = 0; slot < contents.items.size(); slot++) {
                    Optional<ItemStackTemplate> entry = contents.items.get(slot);
                    if (entry.isEmpty() || !editor.selects(entry.get())) continue;
                    ItemStack child = entry.get().create();
                    if (!editor.visit(child)) continue;
                    if (replacement == null) replacement = new ArrayList<>(contents.items);
                    replacement.set(slot, child.isEmpty() ? Optional.empty() : Optional.of(ItemStackTemplate.fromNonEmptyStack(child)));
                }
                if (replacement == null) return false;

                // When every slot ends up empty, slots() returns the shared EMPTY instance, so
                // this identity check removes the component instead of sealing an empty container;
                // otherwise the new contents are sealed again with the level.
                ItemContainerContents changed = ContentFields.slots(replacement);
                if (changed == ItemContainerContents.EMPTY) parent.remove(ModDataComponents.LOCKED_CONTENTS.get());
                else parent.set(ModDataComponents.LOCKED_CONTENTS.get(), LockedContents.seal(level, changed));
                return true;
            }
        };
    }
}
