/*
 * Finds the items held inside an item and lets callers test, read or rewrite them. It checks a
 * list of content fields for every item, then the fields of an adapter chosen by the item's class.
 * bootstrap fills the common fields and runs the registrations. Every register call must come
 * before an item class is first looked up, because ClassValue keeps the first adapter it computes
 * for each class. summarize walks the fields recursively to derive the earliest unstable deadline,
 * the interior references and an opaque flag, and caches them on the stack's components or the
 * template.
 */
package com.selnera.inventory;

import com.selnera.blocks.machine.storage.BlockMassStorage;
import com.selnera.items.ModDataComponents;
import com.selnera.items.special.ItemUnstable;
import com.selnera.items.special.UnstableItemData;
import com.selnera.platform.InventoryPlatform;
import com.selnera.platform.Platform;
import com.tiviacz.travelersbackpack.item.TravelersBackpackItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jspecify.annotations.Nullable;

public final class ItemContents {

    private ItemContents() {
    }

    /**
     * Receives each nested item with a quantity that can differ from the item's own count, as with
     * mass storage stockpiles.
     */
    @FunctionalInterface
    public interface Reader {
        void accept(ItemInstance item, long quantity);
    }

    /**
     * Callback that rewrite hands to each present field; selects accepts every item unless
     * overridden.
     */
    public interface Editor {
        boolean visit(ItemStack item);

        default boolean selects(ItemInstance item) {
            return true;
        }
    }

    /**
     * One place where an item can keep nested items; radiation marks the fields that
     * radiation-only walks include.
     */
    public static abstract class Field {
        public final boolean radiation;

        protected Field(boolean radiation) {
            this.radiation = radiation;
        }

        public abstract boolean present(ItemInstance parent);

        public abstract void visit(ItemInstance parent, @Nullable ServerLevel level, Reader reader);

        public abstract boolean rewrite(ItemStack parent, ServerLevel level, Editor editor);

        /**
         * Feeds the nested items into the summary with a null level.
         */
        protected void summarize(ItemInstance parent, Summary summary) {
            visit(parent, null, summary);
        }
    }

    public static class Adapter {

        /**
         * The varargs array is cloned, so later changes to the caller's array do not alter the
         * adapter.
         */
        public Adapter(boolean copiedCarrier, Field... fields) {
            this.copiedCarrier = copiedCarrier;
            this.fields = fields.clone();
        }

        /**
         * Reports unshielded by default; subclasses override it to decide per item.
         */
        public boolean radiationShielded(ItemInstance parent) {
            return false;
        }

        public final Field[] fields;
        public final boolean copiedCarrier;
    }

    /**
     * Fallback for classes with no exact or family registration: no fields, not a copied carrier,
     * never shielded.
     */
    private static final Adapter EMPTY = new Adapter(false);
    private static final Map<Class<?>, Adapter> EXACT = new HashMap<>();
    private static final Map<Class<?>, Adapter> FAMILIES = new HashMap<>();
    // Exact registrations win; otherwise the nearest registered superclass family applies.
    private static final ClassValue<Adapter> ADAPTERS = new ClassValue<>() {
        @Override
        protected Adapter computeValue(Class<?> type) {
            Adapter exact = EXACT.get(type);
            if (exact != null) return exact;

            // Walks up from the class itself, so the nearest registered ancestor wins. A class
            // extending TravelersBackpackItem with no entry of its own gets the backpack adapter.
            // Interfaces are not checked.
            for (Class<?> parent = type; parent != null; parent = parent.getSuperclass()) {
                Adapter family = FAMILIES.get(parent);

                if (family != null) return family;
            }

            return EMPTY;
        }
    };

    /**
     * Components whose changes do not affect metadata; each independentComponent call grows this
     * by one slot.
     */
    private static DataComponentType<?>[] independent = new DataComponentType[0];
    private static Field[] common = new Field[0];
    /**
     * Set by bootstrap. hasContents and visit compare against it by identity, so it must be the
     * same instance that is placed in common.
     */
    public static Field CONTAINER;

    public static void bootstrap() {
        CONTAINER = new ContentFields.Slots(DataComponents.CONTAINER, true) {
            // Slot 1 of a mass storage block holds the stockpiled item; its real amount is kept separately.
            @Override
            protected long quantity(ItemInstance parent, int slot, ItemStackTemplate child) {
                // A mass storage block whose stockpile component is 5000 reports 5000 for slot 1,
                // even if that slot's template has count 1. With no component it reports 0, which
                // Summary then ignores.
                return massStorage(parent) && slot == 1
                        ? parent.getOrDefault(ModDataComponents.MASS_STOCKPILE.get(), 0)
                        : child.count();
            }

            @Override
            protected void removed(ItemStack parent, int slot) {
                // Clears the stored amount together with the slot 1 item, so that amount is not
                // reported for whatever the slot holds next.
                if (massStorage(parent) && slot == 1) {
                    parent.remove(ModDataComponents.MASS_STOCKPILE.get());
                }
            }
        };
        // Checked for every item, in this order, before the adapter's own fields. The cargo and
        // kit fields are not radiation fields, so radiation-only walks skip them.
        common = new Field[] {
                CONTAINER,
                ContentFields.bundle(),
                ContentFields.projectiles(),
                new ContentFields.Scalar(ModDataComponents.ARTY_CARGO.get(), false),
                new ContentFields.Sequence(ModDataComponents.KIT_CONTENTS.get(), false),
                ContentFields.packed(),
                ContentFields.sealed(),
        };
        // These registrations must precede the first adapter lookup for any class they cover.
        VanillaBlockItemLayouts.register();
        InventoryPlatform.registerContents();
        // Traveler is reached only after the isModLoaded check, so the backpack class is needed
        // only when that mod is present.
        if (Platform.isModLoaded("travelersbackpack")) Traveler.register();
    }

    private static final class Traveler {
        static void register() {
            // Registered as a family, so every subclass of the backpack item gets these three slot
            // components, each counted in radiation walks.
            registerFamily(TravelersBackpackItem.class, new Adapter(false,
                    new ContentFields.Slots(Identifier.parse("travelersbackpack:backpack_container"), true),
                    new ContentFields.Slots(Identifier.parse("travelersbackpack:tools_container"), true),
                    new ContentFields.Slots(Identifier.parse("travelersbackpack:upgrades"), true)));
        }
    }

    public static void register(Class<?> type, Adapter adapter) {
        // A second registration for the same class throws and leaves the first one in place.
        if (EXACT.putIfAbsent(type, adapter) != null) {
            throw new IllegalStateException("Duplicate item contents: " + type.getName());
        }
    }

    public static void registerFamily(Class<?> type, Adapter adapter) {
        if (FAMILIES.putIfAbsent(type, adapter) != null) {
            throw new IllegalStateException("Duplicate item contents family: " + type.getName());
        }
    }

    public static void independentComponent(DataComponentType<?> type) {
        // Each call copies the array one slot larger. A type added twice is stored twice, which
        // affectsMetadata tolerates.
        independent = Arrays.copyOf(independent, independent.length + 1);
        independent[independent.length - 1] = type;
    }

    public static boolean affectsMetadata(DataComponentType<?> type) {
        // Compares by identity; any type not registered as independent counts as affecting
        // metadata.
        for (DataComponentType<?> independent : ItemContents.independent) {
            if (independent == type) return false;
        }
        return true;
    }

    public static boolean copiedCarrier(ItemInstance parent) {
        return adapter(parent).copiedCarrier;
    }

    public static boolean radiationShielded(ItemInstance parent) {
        return adapter(parent).radiationShielded(parent);
    }

    private static Adapter adapter(ItemInstance parent) {
        // Keyed by the runtime class of the item type, not of the stack, so all stacks of one item
        // share an adapter.
        return ADAPTERS.get(parent.typeHolder().value().getClass());
    }

    private static boolean massStorage(ItemInstance item) {
        return item.typeHolder().value() instanceof BlockItem block
                && block.getBlock() instanceof BlockMassStorage;
    }

    public static boolean hasContents(ItemInstance parent, boolean radiation) {
        return hasContents(parent, radiation, true);
    }

    public static boolean hasContents(ItemInstance parent, boolean radiation, boolean container) {
        for (Field field : common) {
            // With radiation set, only radiation fields count. With container false, the common
            // CONTAINER field is skipped, but adapter fields are checked regardless.
            if ((!radiation || field.radiation) && (container || field != CONTAINER)
                    && field.present(parent)) {
                return true;
            }
        }

        for (Field field : adapter(parent).fields) {
            if ((!radiation || field.radiation) && field.present(parent)) return true;
        }

        return false;
    }

    public static void visit(ItemInstance parent, @Nullable ServerLevel level, Reader reader,
                             boolean radiation, boolean container) {
        // Filters exactly as hasContents does. Present fields report their nested items to the
        // reader in field order, common fields first.
        for (Field field : common) {
            if ((!radiation || field.radiation) && (container || field != CONTAINER)
                    && field.present(parent)) {
                field.visit(parent, level, reader);
            }
        }

        for (Field field : adapter(parent).fields) {
            if ((!radiation || field.radiation) && field.present(parent)) {
                field.visit(parent, level, reader);
            }
        }
    }

    public static boolean rewrite(ItemStack parent, ServerLevel level, Editor editor) {
        boolean changed = false;
        for (Field field : common) {
            // Every present field is rewritten whatever its radiation flag, and |= keeps going
            // after an earlier field reports a change.
            if (field.present(parent)) changed |= field.rewrite(parent, level, editor);
        }

        for (Field field : adapter(parent).fields) {
            if (field.present(parent)) changed |= field.rewrite(parent, level, editor);
        }

        return changed;
    }

    // Long.MIN_VALUE means no deadline has been cached yet.
    private static long cachedDeadline(ItemInstance item) {
        // Items that are neither live stacks nor templates have nowhere to cache, so they always
        // report no cached deadline.
        return item instanceof ItemStack stack
                ? UnstableItemData.cached(stack.components)
                : item instanceof ItemStackTemplate template
                ? UnstableItemData.cached(template)
                : Long.MIN_VALUE;
    }

    private static void cacheDeadline(ItemInstance item, long deadline) {
        // Other item kinds keep nothing, so they are summarized again on each request.
        if (item instanceof ItemStack stack) UnstableItemData.cache(stack.components, deadline);
        else if (item instanceof ItemStackTemplate template) UnstableItemData.cache(template, deadline);
    }

    public static long minimumDeadline(ItemInstance item) {
        // An empty item holds nothing, so it imposes no deadline.
        if (item.count() == 0) return Long.MAX_VALUE;
        long cached = cachedDeadline(item);
        // A cache miss runs summarize, which stores the result for later calls.
        return cached != Long.MIN_VALUE ? cached : summarize(item).minimum;
    }

    public static Object[] references(ItemInstance item) {
        // Empty items return the shared empty array without touching the cache.
        if (item.count() == 0) return ItemInteriors.EMPTY;

        Object[] cached = ItemInteriorData.cached(item);
        return cached != null ? cached : summarize(item).references;
    }

    public static boolean opaqueReferences(ItemInstance item) {
        if (item.count() == 0) return false;
        // The opaque flag is written only by summarize, so a missing reference cache forces a
        // summary first.
        if (ItemInteriorData.cached(item) == null) summarize(item);

        return ItemInteriorData.opaque(item);
    }

    /**
     * An empty container yields Long.MAX_VALUE.
     */
    public static long minimumDeadline(ItemContainerContents contents) {
        long minimum = Long.MAX_VALUE;
        for (ItemStackTemplate item : contents.nonEmptyItems()) minimum = Math.min(minimum, minimumDeadline(item));

        return minimum;
    }

    public static boolean hasReferences(ItemContainerContents contents) {
        for (ItemStackTemplate item : contents.nonEmptyItems()) {
            // Stops at the first template that has references or opaque references.
            if (references(item).length != 0 || opaqueReferences(item)) return true;
        }

        return false;
    }

    /**
     * Each thread has its own Walk, so walks on different threads never share frames.
     */
    private static final ThreadLocal<Walk> WALKS = ThreadLocal.withInitial(Walk::new);

    // Per-thread stack of reusable summary frames, one per nesting depth of the walk.
    private static final class Walk {
        private Summary[] frames = new Summary[8];
        private int depth;

        Summary push() {
            // Doubles capacity when full; the 8 initial frames grow to 16 at the ninth nesting
            // level.
            if (depth == frames.length) frames = Arrays.copyOf(frames, depth * 2);

            Summary frame = frames[depth];
            // Frames are created lazily and reused at the same depth. A returned Summary therefore
            // stays valid only until another summarize runs at that depth.
            if (frame == null) frames[depth] = frame = new Summary();
            depth++;
            return frame;
        }
    }

    /**
     * Nested items reached through the fields call back into minimumDeadline, references and
     * opaqueReferences. Those calls summarize each child one depth deeper unless its caches are
     * already filled.
     */
    private static Summary summarize(ItemInstance item) {
        Walk walk = WALKS.get();
        Summary summary = walk.push();
        try {
            // Only items whose type is an ItemUnstable contribute their own deadline; a missing
            // component means no deadline of their own.
            Long own = item.typeHolder().value() instanceof ItemUnstable
                    ? item.get(ModDataComponents.UNSTABLE_AT.get())
                    : null;

            // Starts from the item's own values; nested contents can only lower minimum, add
            // references or set opaque.
            summary.minimum = own == null ? Long.MAX_VALUE : own;
            summary.references = ItemInteriors.directReferences(item);
            summary.opaque = false;

            for (Field field : common) {
                if (field.present(item)) field.summarize(item, summary);
            }

            for (Field field : adapter(item).fields) {
                if (field.present(item)) field.summarize(item, summary);
            }

            // The caches are written only after every field has merged, and all three are stored
            // together, so opaqueReferences can rely on the reference cache.
            cacheDeadline(item, summary.minimum);
            ItemInteriorData.opaque(item, summary.opaque);
            ItemInteriorData.cache(item, summary.references);
            return summary;
        } finally {
            // Runs even when a field throws, keeping depth matched to the frames in use.
            walk.depth--;
        }
    }

    /**
     * Reader used by summarize: each nested item folds its cached or freshly computed values into
     * this frame.
     */
    public static final class Summary implements Reader {
        long minimum;
        Object[] references;
        boolean opaque;

        @Override
        public void accept(ItemInstance item, long quantity) {
            // Nested items with no quantity, such as an empty stockpile, contribute nothing.
            if (quantity <= 0L) return;

            minimum = Math.min(minimum, minimumDeadline(item));
            references = ItemInteriors.merge(references, references(item));
            opaque |= opaqueReferences(item);
        }

        /**
         * Lets a field fold in values it already has without going through accept.
         */
        public void merge(long minimum, Object[] references, boolean opaque) {
            this.minimum = Math.min(this.minimum, minimum);
            this.references = ItemInteriors.merge(this.references, references);
            this.opaque |= opaque;
        }
    }
}
